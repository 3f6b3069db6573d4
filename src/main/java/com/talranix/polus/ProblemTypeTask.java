/*
 * Fetches the types in the background and stores them only when the list is non-empty, so an empty
 * fetch never replaces stored types. On the UI thread an empty list shows a failure toast but is
 * still set, which leaves the spinner empty.
 */
package com.talranix.polus;

import android.os.AsyncTask;
import android.widget.Toast;

import app.api.ProblemApi;
import app.db.SchoolDataCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the problem types, stores them and shows them in the type list.
 */
class ProblemTypeTask extends AsyncTask<Void, Void, List> {
	final ProblemCreateActivity activity;

	ProblemTypeTask(ProblemCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List doInBackground(Void... params) {
		List types = ProblemApi.getProblemTypes();
		if (types.size() > 0) {
			SchoolDataCache.saveProblemTypes(activity.getApplicationContext(), types);
		}
		return types;
	}

	@Override
	protected void onPostExecute(List result) {
		if (result.size() == 0) {
			Toast.makeText(activity, "获取事故类型失败", Toast.LENGTH_SHORT).show();
		}
		activity.typeAdapter.setItems(new ArrayList(result));
	}
}
