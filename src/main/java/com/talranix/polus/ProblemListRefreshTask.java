/*
 * Runs loadProblems in the background for either direction. On the UI thread it first ends the
 * pull animation, so the animation also stops on failure, then reapplies the filter. loadedCount
 * and pageSize are read after loading to decide whether a pull up can fetch more.
 */
package com.talranix.polus;

import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Pull down (refreshFlag 1, newer problems) or pull up (refreshFlag 0, older problems).
 */
class ProblemListRefreshTask extends AsyncTask<Void, Void, Boolean> {
	final ProblemListActivity activity;

	ProblemListRefreshTask(ProblemListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			activity.loadProblems();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		activity.pullDownList.onRefreshComplete();
		if (!result) {
			Toast.makeText(activity, "加载事故数据失败", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.applyFilter();
		if (activity.loadMode == 1) {
			activity.showImportToast();
		}
		// Fewer older problems than a page: there are no more to load.
		if (activity.refreshFlag == 0 && activity.loadedCount < activity.pageSize) {
			activity.pullDownList.setHasMore(false);
		}
	}
}
