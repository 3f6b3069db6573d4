/*
 * Button handler that opens the submit dialog in mode 1; choosing and submitting the marks is left
 * to showSubmitDialog.
 */
package com.talranix.polus;

import android.view.View;

/** 全勤: asks to mark every student present and submit. */
class ClassAttendanceAllClickListener implements View.OnClickListener {
	final ClassAttendanceActivity activity;

	ClassAttendanceAllClickListener(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSubmitDialog(1);
	}
}
