/*
 * Negative button of the 全勤 confirmation: it only dismisses the dialog, and no record or cache
 * entry changes.
 */
package com.talranix.polus;

import android.content.DialogInterface;

/** Cancels 全勤. */
class ClassAttendanceFullCancelClickListener implements DialogInterface.OnClickListener {
	final ClassAttendanceActivity activity;

	ClassAttendanceFullCancelClickListener(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
