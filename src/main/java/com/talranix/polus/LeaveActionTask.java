/*
 * Sends a decision on activity.leave from a background thread, then updates the detail screen with
 * the returned state. execute takes the decision as its first string and the comment as its
 * second, and activity.flag chooses which API pair is called. onPostExecute dismisses
 * activity.progressDialog whether or not the action succeeded.
 */
package com.talranix.polus;

import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.api.LeaveApi;

/**
 * Agrees ("1") or refuses ("0") the leave with a comment, as counsellor (flag 0) or teacher
 * (flag 1); the server answers the new state.
 */
class LeaveActionTask extends AsyncTask<String, String, String> {
	final LeaveManagerDetailActivity activity;
	private String comment = "";

	LeaveActionTask(LeaveManagerDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		comment = params[1];
		String id = activity.leave.id;
		// Any decision other than exactly "1" counts as a refusal.
		boolean agree = params[0].equals("1");
		if (activity.flag == 0)
			return agree ? LeaveApi.agreeLeaveByManager(id, comment) : LeaveApi.refuseLeaveByManager(id, comment);
		return agree ? LeaveApi.agreeLeaveByTeacher(id, comment) : LeaveApi.refuseLeaveByTeacher(id, comment);
	}

	@Override
	protected void onPostExecute(String state) {
		activity.progressDialog.dismiss();
		// A null or empty state is a failure. The screen and the typed comment stay as they were,
		// so the user can retry.
		if (state == null || state.length() == 0) {
			Toast.makeText(activity, "操作失败，请稍后再试...", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.refreshFlag = 1;
		activity.commentLayout.setVisibility(LinearLayout.VISIBLE);
		activity.commentText.setText(comment);
		activity.commentEdit.setText("");
		if (activity.flag == 0)
			activity.showState(state);
		else
			activity.showTeacherState(state, "");
		Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
	}
}
