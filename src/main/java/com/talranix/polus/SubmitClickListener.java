/*
 * Forwards a click on the submit button to submitLeaveRequest of the LeaveStudentCreateActivity it
 * was built with.
 */
package com.talranix.polus;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final LeaveStudentCreateActivity activity;

	SubmitClickListener(LeaveStudentCreateActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitLeaveRequest();
	}
}
