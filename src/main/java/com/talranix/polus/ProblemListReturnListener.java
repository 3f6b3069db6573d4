package com.talranix.polus;

import android.view.View;

class ProblemListReturnListener implements View.OnClickListener {
	final ProblemListActivity activity;

	ProblemListReturnListener(ProblemListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
