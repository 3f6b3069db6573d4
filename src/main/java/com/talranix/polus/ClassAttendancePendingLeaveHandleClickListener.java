/*
 * Positive button of the pending-leave dialog; it takes the same path as the title's leave link,
 * activity.openLeaveActivity().
 */
package com.talranix.polus;

import android.content.DialogInterface;

/** Opens the pending leave requests. */
class ClassAttendancePendingLeaveHandleClickListener implements DialogInterface.OnClickListener {
	final ClassAttendanceActivity activity;

	ClassAttendancePendingLeaveHandleClickListener(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openLeaveActivity();
	}
}
