/*
 * Closes the student's leave detail screen when its back button is tapped, with no result set.
 */
package com.talranix.polus;

import android.view.View;

class LeaveStuDetailBackListener implements View.OnClickListener {
	final LeaveStuDetailActivity activity;

	LeaveStuDetailBackListener(LeaveStuDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
