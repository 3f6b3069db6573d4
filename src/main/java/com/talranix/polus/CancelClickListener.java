/*
 * Dialog button handler for the leave creation screen that only dismisses the dialog, leaving the
 * screen and its input as they were.
 */
package com.talranix.polus;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final LeaveStudentCreateActivity activity;

	CancelClickListener(LeaveStudentCreateActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
