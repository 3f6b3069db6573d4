/*
 * Opens the screen for creating a leave when the student's add button is tapped.
 */
package com.talranix.polus;

import android.content.Intent;
import android.view.View;

class LeaveStuAddClickListener implements View.OnClickListener {
	final LeaveStuMainActivity activity;

	LeaveStuAddClickListener(LeaveStuMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// request 1: onActivityResult refreshes the list after a created leave
		activity.startActivityForResult(new Intent(activity, LeaveStudentCreateActivity.class), 1);
	}
}
