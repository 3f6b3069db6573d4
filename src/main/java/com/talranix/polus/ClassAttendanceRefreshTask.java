/*
 * In the background it reloads records under the records lock with the activity's refreshMode;
 * onPostExecute then redraws the list and counters on the UI thread.
 */
package com.talranix.polus;

import android.os.AsyncTask;

/** Pull-down: fetches the marks again. */
class ClassAttendanceRefreshTask extends AsyncTask<Void, String, Void> {
	final ClassAttendanceActivity activity;

	ClassAttendanceRefreshTask(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		synchronized (activity.records) {
			activity.loadAttendanceRecords(activity.refreshMode);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.refreshList(0);
		activity.updateCounters();
	}
}
