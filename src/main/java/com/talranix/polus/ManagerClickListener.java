/*
 * Hides the keyboard and disables managerImage so it cannot be tapped again while the counsellor
 * picker loads or opens, then asks the activity to show it with flag "1".
 */
package com.talranix.polus;

import android.view.View;

class ManagerClickListener implements View.OnClickListener {
	final LeaveStudentCreateActivity activity;

	ManagerClickListener(LeaveStudentCreateActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		activity.managerImage.setEnabled(false);
		// no choices loaded yet: null makes showManagerPicker load them first
		activity.showManagerPicker(activity.managerChoices.managerIds == null ? null : activity.managerChoices, "1");
	}
}
