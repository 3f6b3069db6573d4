/*
 * Click handler that finishes the teacher leave screen, going back to the screen beneath it.
 */
package com.talranix.polus;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final LeaveTeacherActivity activity;

	BackClickListener(LeaveTeacherActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
