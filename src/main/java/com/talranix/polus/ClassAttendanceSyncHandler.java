/*
 * UI-thread end of ClassAttendanceSyncRunnable. It closes the progress dialog and resets syncFlag
 * to 0, shows the success toast when arg1 is 1 and the failure toast otherwise, then reloads the
 * cached marks through loadCacheAsync.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** Ends the upload: tells the result and shows the marks again. */
class ClassAttendanceSyncHandler extends Handler {
	final ClassAttendanceActivity activity;

	ClassAttendanceSyncHandler(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		activity.syncFlag = 0;
		Toast.makeText(activity, msg.arg1 == 1 ? "提交成功" : "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
		activity.loadCacheAsync();
	}
}
