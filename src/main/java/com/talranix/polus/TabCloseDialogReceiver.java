/*
 * Marks the tab activity for a restart by setting restartState to 1 when a broadcast's "reason"
 * extra is "homekey"; any other reason, or no extra at all, leaves it unchanged.
 */
package com.talranix.polus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** CloseDialogReceiver for the tab screens (BaseTabActivity). */
class TabCloseDialogReceiver extends BroadcastReceiver {
	private final BaseTabActivity activity;

	TabCloseDialogReceiver(BaseTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("homekey".equals(intent.getStringExtra("reason"))) activity.restartState = 1;
	}
}
