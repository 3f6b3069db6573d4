/*
 * Sends the done request in the background. On success it updates the in-memory problem and the
 * status label and hides the deal controls; on failure it only shows a toast. progressDialog must
 * be set before execute, because onPostExecute dismisses it.
 */
package com.talranix.polus;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import app.api.ProblemApi;
import app.model.UserSession;

/**
 * The reporter marks the problem as dealt with (status "2").
 */
class ProblemDealTask extends AsyncTask<Void, Void, Boolean> {
	final ProblemDetailActivity activity;

	ProblemDealTask(ProblemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return ProblemApi.markProblemDone(activity.problem.id);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		activity.progressDialog.dismiss();
		if (result) {
			activity.problem.status = "2";
			// Not "0", which would read as closed automatically.
			activity.problem.updateUserId = UserSession.userId;
			activity.statusText.setText("已处理");
			activity.statusText.setBackgroundResource(R.drawable.corners_bg_agree);
			activity.dealLayout.setVisibility(View.GONE);
			Toast.makeText(activity, "事故已处理", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "提交失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}
}
