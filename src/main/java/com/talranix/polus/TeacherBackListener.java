package com.talranix.polus;

import android.view.View;

class TeacherBackListener implements View.OnClickListener {

	final LeaveTeacherActivity activity;

	TeacherBackListener(LeaveTeacherActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
