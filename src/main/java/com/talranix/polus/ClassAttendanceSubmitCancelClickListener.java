/*
 * Negative button of the submit confirmation: it dismisses the dialog, so nothing is uploaded and
 * the unsynced marks wait for the next submit.
 */
package com.talranix.polus;

import android.content.DialogInterface;

/** Cancels the submit. */
class ClassAttendanceSubmitCancelClickListener implements DialogInterface.OnClickListener {
	final ClassAttendanceActivity activity;

	ClassAttendanceSubmitCancelClickListener(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
