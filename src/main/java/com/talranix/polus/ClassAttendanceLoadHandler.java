/*
 * UI-thread end of ClassAttendanceLoadRunnable: it only calls refreshList(0) and updateCounters,
 * touching no dialog and no date line.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;

/** Shows the marks read by ClassAttendanceLoadRunnable. */
class ClassAttendanceLoadHandler extends Handler {
	final ClassAttendanceActivity activity;

	ClassAttendanceLoadHandler(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.refreshList(0);
		activity.updateCounters();
	}
}
