/*
 * Title's leave link: the same openLeaveActivity call as the positive button of the pending-leave
 * dialog, so both reach the teacher's leave requests.
 */
package com.talranix.polus;

import android.view.View;

/** The title's leave link opens the teacher's leave requests. */
class ClassAttendanceTitleLeaveClickListener implements View.OnClickListener {
	final ClassAttendanceActivity activity;

	ClassAttendanceTitleLeaveClickListener(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openLeaveActivity();
	}
}
