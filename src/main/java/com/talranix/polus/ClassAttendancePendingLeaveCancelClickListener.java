/*
 * Negative button of the pending-leave dialog: it only dismisses the dialog, so the count in
 * tvTitleStatus stays and the title link can still open the requests.
 */
package com.talranix.polus;

import android.content.DialogInterface;

/** Leaves the pending leave requests for later. */
class ClassAttendancePendingLeaveCancelClickListener implements DialogInterface.OnClickListener {
	final ClassAttendanceActivity activity;

	ClassAttendancePendingLeaveCancelClickListener(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
