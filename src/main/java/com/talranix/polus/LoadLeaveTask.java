/*
 * Appends requests off the main thread, then refreshes the list on the main thread. For
 * loadDirection 0 it also resets the pull-down state, updates load-more and scrolls to the first
 * new row.
 */
package com.talranix.polus;

import android.os.AsyncTask;

class LoadLeaveTask extends AsyncTask<Void, String, Void> {
	final LeaveTeacherActivity activity;
	int count = 0;

	LoadLeaveTask(LeaveTeacherActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {

		if(activity.loadDirection == 0)
		{
			// The row count before appending is where the new rows begin.
			if(activity.visibleRequests != null)
				count = activity.visibleRequests.size();
		}
		activity.appendRequests();
		return null;
	}

	@Override
	protected void onProgressUpdate(String... values) {
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		if(activity.loadDirection == 0) {
			activity.pullDownListView.reset();
			if (activity.loadedCount < activity.pageSize)
				activity.pullDownListView.setHasMore(false);
			else
				activity.pullDownListView.setHasMore(true);
		}

		activity.applyFilter();
		activity.pullDownListView.onRefreshComplete();

		if(activity.loadDirection == 0)
		{
			// With 20 rows before the append, setSelection(20) shows the first appended row.
			if(count - 1 < activity.visibleRequests.size())
				activity.listView.setSelection(count);
		}
	}
}
