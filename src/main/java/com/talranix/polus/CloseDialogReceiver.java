/*
 * One receiver class serves both base activity kinds: each constructor fills one reference and
 * leaves the other null, and onReceive sets restartState on whichever one is set.
 */
package com.talranix.polus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Notes a Home-key press (ACTION_CLOSE_SYSTEM_DIALOGS, reason "homekey") so that onRestart refreshes the data. */
class CloseDialogReceiver extends BroadcastReceiver {
	private BaseFragmentActivity fragmentActivity;
	private BaseActivity activity;

	CloseDialogReceiver(BaseFragmentActivity fragmentActivity) {
		this.fragmentActivity = fragmentActivity;
	}

	CloseDialogReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Calling equals on the literal means a missing reason extra simply does not match.
		if ("homekey".equals(intent.getStringExtra("reason"))) {
			if (fragmentActivity != null) fragmentActivity.restartState = 1;
			if (activity != null) activity.restartState = 1;
		}
	}
}
