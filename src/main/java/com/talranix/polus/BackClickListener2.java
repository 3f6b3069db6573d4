package com.talranix.polus;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
	final LeaveStudentCreateActivity activity;

	BackClickListener2(LeaveStudentCreateActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		activity.finish();
	}
}
