/*
 * Runs loadAttendance(1) off the main thread. Then onPostExecute, back on the main thread, rebinds
 * the list adapter and recomputes the statistics, so views are touched only after loading ends.
 */
package com.talranix.polus;

import android.os.AsyncTask;

/** Pull-down: fetches my new records. */
class RefreshTask extends AsyncTask<Void, String, Void> {
	final ClassAttendanceMineActivity activity;

	RefreshTask(ClassAttendanceMineActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		activity.loadAttendance(1);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.bindAdapter();
		activity.updateStatistics();
	}
}
