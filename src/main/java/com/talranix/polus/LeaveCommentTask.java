/*
 * Sends the close request for activity.leave, with the comment passed as the only execute
 * argument. On success it shows the closed state and the comment the server returned.
 */
package com.talranix.polus;

import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Map;

import app.api.LeaveApi;

/**
 * Closes (销假) an agreed leave with the counsellor's comment.
 */
class LeaveCommentTask extends AsyncTask<String, String, Map> {
	final LeaveManagerDetailActivity activity;

	LeaveCommentTask(LeaveManagerDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected Map doInBackground(String... params) {
		return LeaveApi.deleteLeaveByManager(activity.leave.id, params[0]);
	}

	@Override
	protected void onPostExecute(Map result) {
		activity.progressDialog.dismiss();
		// Any isSuccess value other than "1" is a failure, and the screen and typed comment are
		// left untouched.
		if (!"1".equals(result.get("isSuccess"))) {
			Toast.makeText(activity, "操作失败，请稍后再试...", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.refreshFlag = 1;
		activity.showState("3");
		activity.commentLayout.setVisibility(LinearLayout.VISIBLE);
		// The comment shown is the server's copy, not the typed text.
		activity.commentText.setText((String) result.get("comment"));
		activity.commentEdit.setText("");
		Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
	}
}
