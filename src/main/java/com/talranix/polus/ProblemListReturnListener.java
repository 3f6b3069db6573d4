/*
 * Finishes the activity on click; the own list reuses it through ProblemMySelfReturnListener.
 */
package com.talranix.polus;

import android.app.Activity;
import android.view.View;

class ProblemListReturnListener implements View.OnClickListener {
	final Activity activity;

	ProblemListReturnListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
