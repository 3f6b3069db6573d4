/*
 * Runs queryOrgs in the AsyncTask background, then calls OrgLoadHandler.show on the UI thread, so
 * no message is needed.
 */
package com.talranix.polus;

import android.os.AsyncTask;

/** Pull-down: fetches the current level again. */
class OrgLoadTask extends AsyncTask<Void, String, Void> {
	final ClassSignControlOrgActivity activity;

	OrgLoadTask(ClassSignControlOrgActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		activity.queryOrgs();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		OrgLoadHandler.show(activity);
	}
}
