/*
 * Fetches the leave process type in the background when the network is available. On the UI thread
 * it enables the submit button and stores any non-empty result in UserSession.role. A teacher role
 * hides the manager picker. Any other non-empty role shows the picker with its image disabled and
 * calls showManagerPicker(null, "0").
 */
package com.talranix.polus;

import android.os.AsyncTask;
import android.view.View;

import app.api.ProblemApi;
import app.model.RoleNames;
import app.model.UserSession;
import utility.NetworkUtils;

class ProcessTypeLoadTask extends AsyncTask<Void, String, String> {
	final LeaveStudentCreateActivity activity;

	ProcessTypeLoadTask(LeaveStudentCreateActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Stays "" when offline or when the request throws.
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
		// An empty status (the request failed) keeps the process type fetched at login.
		if(status.length() > 0)
			UserSession.role = status;
		// With neither a fetched nor a stored role, the manager row is left as it is.
		if(UserSession.role.length() > 0)
		{
			if(UserSession.role.equals(RoleNames.roleTeacher))
				activity.setManagerVisibility(View.GONE);
			else
			{
				activity.setManagerVisibility(View.VISIBLE);
				activity.managerImage.setEnabled(false);
				activity.showManagerPicker(null, "0");
			}
		}
	}
}
