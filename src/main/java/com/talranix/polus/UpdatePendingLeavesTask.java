/*
 * Reloads the attendance records in the background while holding the lock of the records list.
 * Then, on the main thread, it refreshes the list, the counters and the teacher's leave requests.
 */
package com.talranix.polus;

import android.os.AsyncTask;

/** Fetches the marks again and counts the pending leave requests anew. */
class UpdatePendingLeavesTask extends AsyncTask<Void, String, Void> {
	final ClassAttendanceActivity activity;

	UpdatePendingLeavesTask(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		synchronized (activity.records) {
			activity.loadAttendanceRecords(1);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.refreshList(0);
		activity.updateCounters();
		activity.loadTeacherLeaves();
	}
}
