/*
 * Reloads the student's leaves off the main thread, then, on the main thread, clears
 * activity.refreshFlag and rebinds the list.
 */
package com.talranix.polus;

import android.os.AsyncTask;

class LeaveStuRefreshTask extends AsyncTask<Void, Void, Void> {
	final LeaveStuMainActivity activity;

	LeaveStuRefreshTask(LeaveStuMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		activity.loadLeaves();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.refreshFlag = 0;
		activity.setupAdapter();
	}
}
