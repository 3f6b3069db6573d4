/*
 * Back button of the student's leave form: it hides the soft keyboard before finishing the
 * activity.
 */
package com.talranix.polus;

import android.view.View;

class CreateLeaveBackListener implements View.OnClickListener {
	final LeaveStudentCreateActivity activity;

	CreateLeaveBackListener(LeaveStudentCreateActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		activity.finish();
	}
}
