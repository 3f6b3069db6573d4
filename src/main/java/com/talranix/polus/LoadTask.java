/*
 * Loads my records through the activity, then posts to loadHandler to show them.
 */
package com.talranix.polus;

/** Fetches my records and reads them back. */
class LoadTask implements Runnable {
	final ClassAttendanceMineActivity activity;

	LoadTask(ClassAttendanceMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadAttendance(1);
		activity.loadHandler.obtainMessage().sendToTarget();
	}
}
