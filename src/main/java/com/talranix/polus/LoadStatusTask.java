package com.talranix.polus;

import android.os.AsyncTask;
import android.view.View;

import app.api.ProblemApi;
import app.model.RoleNames;
import app.model.UserSession;
import utility.NetworkUtils;

class LoadStatusTask extends AsyncTask<Void, String, String> {
	final LeaveStudentCreateActivity activity;

	LoadStatusTask(LeaveStudentCreateActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		String status = "";
		try
		{
			if(NetworkUtils.isNetworkAvailable(activity))
				status = ProblemApi.getLeaveProcessType();
		}
		catch(Exception e)
		{
		}
		return status;
	}

	@Override
	protected void onProgressUpdate(String... values) {
	}

	@Override
	protected void onPostExecute(String status) {
		super.onPostExecute(status);

		activity.submitButton.setEnabled(true);
		UserSession.role = status;
		if(status.length() > 0)
		{
			if(UserSession.role.equals(RoleNames.roleTeacher))
				activity.setManagerVisible(View.GONE);
			else
			{
				activity.setManagerVisible(View.VISIBLE);
				activity.managerImage.setEnabled(false);
				activity.loadManagerChoices(null, "0");
			}
		}
	}
}
