/*
 * Finishes the given ClassAttendanceRemarkActivity on a tap and does nothing else before it
 * closes.
 */
package com.talranix.polus;

import android.view.View;

/** Closes the remark screen without a mark. */
class RemarkBackClickListener implements View.OnClickListener {
	final ClassAttendanceRemarkActivity activity;

	RemarkBackClickListener(ClassAttendanceRemarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
