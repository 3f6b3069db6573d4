/*
 * The detail screen's back button leaves through activity.finishWithResult instead of a plain
 * finish.
 */
package com.talranix.polus;

import android.view.View;

class LeaveManagerReturnClickListener implements View.OnClickListener {
	final LeaveManagerDetailActivity activity;

	LeaveManagerReturnClickListener(LeaveManagerDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithResult();
	}
}
