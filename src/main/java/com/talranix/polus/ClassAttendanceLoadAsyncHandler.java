/*
 * UI-thread end of ClassAttendanceLoadAsyncRunnable: it closes the progress dialog, clears
 * isLoading, calls refreshList(0) and updateCounters, and writes the shown date and its weekday
 * into tvInfo.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;
import utility.DateUtils;

/** Shows the marks read by ClassAttendanceLoadAsyncRunnable. */
class ClassAttendanceLoadAsyncHandler extends Handler {
	final ClassAttendanceActivity activity;

	ClassAttendanceLoadAsyncHandler(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		activity.isLoading = false;
		activity.refreshList(0);
		activity.updateCounters();
		activity.tvInfo.setText(DateUtils.formatDate(activity.currentDate, "yyyy-MM-dd") + " "
				+ DateUtils.getWeekdayName(activity.currentDate));
	}
}
