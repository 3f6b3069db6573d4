package com.talranix.polus;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
	final LeaveTeacherActivity activity;

	SearchFocusListener(LeaveTeacherActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View arg0, boolean arg1) {
		if(arg1 == false)
			activity.hideKeyboard();
	}
}
