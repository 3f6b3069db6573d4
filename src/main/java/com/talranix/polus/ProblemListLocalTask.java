package com.talranix.polus;

import android.os.AsyncTask;

import app.api.ProblemApi2;
import app.db.ProblemInfoDao;
import app.model.Problem;

import java.util.List;

/**
 * Asks the server for the latest state of the locally stored problems and updates the rows
 * and the table.
 */
class ProblemListLocalTask extends AsyncTask<List, Void, List> {
	final ProblemListActivity activity;

	ProblemListLocalTask(ProblemListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List doInBackground(List... params) {
		StringBuilder ids = new StringBuilder();
		for (Object o : params[0]) {
			ids.append(ids.length() == 0 ? "" : ",").append(((Problem) o).id);
		}
		return ids.length() == 0 ? null : ProblemApi2.getProblemStatus(ids.toString());
	}

	@Override
	protected void onPostExecute(List result) {
		if (result == null || result.size() == 0) {
			return;
		}
		for (int i = 0; i < activity.allProblems.size(); i++) {
			Problem p = (Problem) activity.allProblems.get(i);
			for (Object o : result) {
				Problem s = (Problem) o;
				if (s.id.equals(p.id)) {
					p.status = s.status;
					p.isRead = s.isRead;
					p.updateUserId = s.updateUserId;
					ProblemInfoDao.saveProblem(activity.getApplicationContext(), p);
				}
			}
		}
		// Redraws the rows without rebuilding filteredProblems, which an open detail indexes.
		activity.listView.invalidateViews();
	}
}
