/*
 * Hides the soft keyboard when the watched view loses focus; gaining focus does nothing.
 */
package com.talranix.polus;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
	final LeaveTeacherActivity activity;

	SearchFocusListener(LeaveTeacherActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if(hasFocus == false)
			activity.hideKeyboard();
	}
}
