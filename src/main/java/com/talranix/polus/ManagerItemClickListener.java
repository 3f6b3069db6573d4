/*
 * Handles a pick in the counsellor dialog: the chosen title goes into the text field, the id at
 * the same index goes into its tag, and the dialog closes.
 */
package com.talranix.polus;

import android.content.DialogInterface;
import android.widget.EditText;

class ManagerItemClickListener implements DialogInterface.OnClickListener {
	final LeaveStudentCreateActivity activity;
	private final EditText sourceTxtView;
	private final String[] titles;
	private final ManagerChoices choices;

	/**
	 * titles and choices.managerIds must be in the same order, because the tapped index which is
	 * used for both.
	 */
	ManagerItemClickListener(LeaveStudentCreateActivity activity, EditText sourceTxtView, String[] titles, ManagerChoices choices)
	{
		this.activity = activity;
		this.sourceTxtView = sourceTxtView;
		this.titles = titles;
		this.choices = choices;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// the tag holds the counsellor id that SubmitLeaveTask sends
		sourceTxtView.setText(titles[which]);
		sourceTxtView.setTag(choices.managerIds[which]);
		dialog.dismiss();
	}
}
