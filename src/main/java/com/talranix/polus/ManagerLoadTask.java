/*
 * Fetches the counsellors from LeaveApi off the main thread, then hands them and the flag given to
 * execute to applyManagerChoices and re-enables managerImage.
 */
package com.talranix.polus;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.api.LeaveApi;

class ManagerLoadTask extends AsyncTask<String, String, List> {

	final LeaveStudentCreateActivity activity;
	/**
	 * Passed unchanged to applyManagerChoices; it stays "0" unless exactly one parameter is given.
	 */
	String dataFlag = "0";

	ManagerLoadTask(LeaveStudentCreateActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected List doInBackground(String... params) {
		List result = null;

		try
		{
			if(params != null && params.length == 1)
				this.dataFlag = params[0];
			result = LeaveApi.getManagers();
		}
		catch(Exception e)
		{
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(String... values) {
	}

	@Override
	protected void onPostExecute(List result) {
		super.onPostExecute(result);

		// A failed fetch arrives as an empty list, so applyManagerChoices always gets a list and
		// the image is always re-enabled.
		if(result == null)
			result = new ArrayList();
		activity.applyManagerChoices(result, this.dataFlag);
		activity.managerImage.setEnabled(true);
	}
}
