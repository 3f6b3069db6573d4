/*
 * Return button handler for my records screen; finishing the activity is its only effect.
 */
package com.talranix.polus;

import android.view.View;

/** Closes my records. */
class AttendanceMineReturnListener implements View.OnClickListener {
	final ClassAttendanceMineActivity activity;

	AttendanceMineReturnListener(ClassAttendanceMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
