/*
 * Under the records lock it loads with mode 1 only when the network is up. The handler message is
 * sent either way, so the list is redrawn even offline.
 */
package com.talranix.polus;

import utility.NetworkUtils;

/** Fetches the course's marks from the server, then reads the lesson date's. */
class ClassAttendanceLoadRunnable implements Runnable {
	final ClassAttendanceActivity activity;

	ClassAttendanceLoadRunnable(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		synchronized (activity.records) {
			if (NetworkUtils.isNetworkAvailable(activity)) {
				activity.loadAttendanceRecords(1);
			}
		}
		activity.handlerLoad.obtainMessage().sendToTarget();
	}
}
