package com.talranix.polus;

import android.view.View;

/** Closes my records. */
class ReturnClickListener2 implements View.OnClickListener {
	final ClassAttendanceMineActivity activity;

	ReturnClickListener2(ClassAttendanceMineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
