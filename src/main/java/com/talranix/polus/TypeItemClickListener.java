/*
 * Handles a pick in the leave-type dialog. titles and choices.typeCodes are read at the same
 * index, so both must list the types in the same order; the chosen title and code are set on the
 * source TextView before the dialog closes.
 */
package com.talranix.polus;

import android.content.DialogInterface;
import android.widget.TextView;

class TypeItemClickListener implements DialogInterface.OnClickListener {
	final LeaveStudentCreateActivity activity;
	private final TextView sourceTxtView;
	private final LeaveTypeChoices choices;
	private final String[] titles;

	TypeItemClickListener(LeaveStudentCreateActivity activity, TextView sourceTxtView, LeaveTypeChoices choices, String[] titles)
	{
		this.activity = activity;
		this.sourceTxtView = sourceTxtView;
		this.choices = choices;
		this.titles = titles;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// the tag holds the type code that submitLeaveRequest sends
		sourceTxtView.setText(titles[which]);
		sourceTxtView.setTag(choices.typeCodes[which]);
		dialog.dismiss();
	}
}
