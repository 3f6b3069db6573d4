/*
 * Closes the student's leave list when its back button is tapped, with no result set.
 */
package com.talranix.polus;

import android.view.View;

class LeaveStuMainBackListener implements View.OnClickListener {
	final LeaveStuMainActivity activity;

	LeaveStuMainBackListener(LeaveStuMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
