package com.talranix.polus;

import android.view.View;

class ProblemMySelfReturnListener implements View.OnClickListener {
	final ProblemMySelfActivity activity;

	ProblemMySelfReturnListener(ProblemMySelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
