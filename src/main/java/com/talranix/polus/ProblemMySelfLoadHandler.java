/*
 * Handles ProblemMySelfLoadTask's message on the UI thread. It dismisses the dialog and applies
 * the filter even after a failure, then either shows a failure toast or, for loadMode 1, calls
 * showImportToast.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the first load of the list.
 */
class ProblemMySelfLoadHandler extends Handler {
	final ProblemMySelfActivity activity;

	ProblemMySelfLoadHandler(ProblemMySelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		activity.applyFilter();
		if (msg.arg1 != 0) {
			Toast.makeText(activity, "加载事故数据失败", Toast.LENGTH_SHORT).show();
		} else if (activity.loadMode == 1) {
			activity.showImportToast();
		}
	}
}
