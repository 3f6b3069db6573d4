/*
 * Runs the name search of LeaveTeacherActivity on a tap. It hides the keyboard, stores the trimmed
 * input as searchKeyword and shows the clear icon only for non-empty input. It filters only when
 * an adapter exists.
 */
package com.talranix.polus;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final LeaveTeacherActivity activity;

	SearchClickListener(LeaveTeacherActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.hideKeyboard();
		String strInput = activity.nameEdit.getText().toString().trim();

		activity.searchKeyword = strInput;

		if(strInput.length() > 0)
			activity.clearImage.setVisibility(View.VISIBLE);
		else
			activity.clearImage.setVisibility(View.GONE);

		// With no adapter yet there is nothing to filter, but the keyword has still been stored
		// above.
		if(activity.adapter != null)
			activity.applyFilter();
	}
}
