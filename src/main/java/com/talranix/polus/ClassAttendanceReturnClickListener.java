/*
 * Back button of the roll call: it finishes the activity, and marks not yet uploaded stay in
 * AttendanceCache.
 */
package com.talranix.polus;

import android.view.View;

/** Closes the roll call. */
class ClassAttendanceReturnClickListener implements View.OnClickListener {
	final ClassAttendanceActivity activity;

	ClassAttendanceReturnClickListener(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
