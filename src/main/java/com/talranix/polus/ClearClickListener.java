/*
 * Clear button of LeaveTeacherActivity's name search. It hides the keyboard and the clear icon,
 * empties the keyword and the field and drops focus, then refilters only once an adapter exists.
 */
package com.talranix.polus;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

	final LeaveTeacherActivity activity;

	ClearClickListener(LeaveTeacherActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		activity.clearImage.setVisibility(View.GONE);
		activity.searchKeyword = "";
		activity.nameEdit.setText("");
		activity.nameEdit.clearFocus();

		if(activity.adapter != null)
			activity.applyFilter();
	}

}
