/*
 * UI-thread end of ClassAttendanceLeaveRunnable. A positive pendingLeaveCount is written into
 * tvTitleStatus and shown, and then the dialog offering to handle the requests opens. A count of
 * zero hides the badge without a dialog.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** Shows the count of pending leave requests and offers to handle them. */
class ClassAttendancePendingLeaveHandler extends Handler {
	final ClassAttendanceActivity activity;

	ClassAttendancePendingLeaveHandler(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.pendingLeaveCount > 0) {
			activity.tvTitleStatus.setText(String.valueOf(activity.pendingLeaveCount));
			activity.tvTitleStatus.setVisibility(View.VISIBLE);
			activity.showPendingLeaveDialog();
		} else {
			activity.tvTitleStatus.setVisibility(View.GONE);
		}
	}
}
