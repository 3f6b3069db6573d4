/*
 * Joins the ids of the list passed to execute into one string and asks the server for their
 * status. On the UI thread it copies status, isRead and updateUserId into the matching entries of
 * allProblems and saves each to the local table. Matching is by id, so the list passed to execute
 * may differ from allProblems.
 */
package com.talranix.polus;

import android.os.AsyncTask;
import android.widget.ListView;

import app.api.ProblemApi;
import app.db.ProblemInfoDao;
import app.model.Problem;

import java.util.List;

/**
 * Asks the server for the latest state of the locally stored problems and updates the rows
 * and the table.
 */
class ProblemListLocalTask extends AsyncTask<List, Void, List> {
	final List allProblems;
	final ListView listView;

	ProblemListLocalTask(ProblemListActivity activity) {
		this(activity.allProblems, activity.listView);
	}

	/** The list's problems and its view; ProblemMySelfLocalTask passes those of the own list. */
	ProblemListLocalTask(List allProblems, ListView listView) {
		this.allProblems = allProblems;
		this.listView = listView;
	}

	@Override
	protected List doInBackground(List... params) {
		// For example, ids 5, 8 and 9 give "5,8,9". An empty list makes no request and returns
		// null.
		StringBuilder ids = new StringBuilder();
		for (Object o : params[0]) {
			ids.append(ids.length() == 0 ? "" : ",").append(((Problem) o).id);
		}
		return ids.length() == 0 ? null : ProblemApi.getProblemStatus(ids.toString());
	}

	@Override
	protected void onPostExecute(List result) {
		if (result == null || result.size() == 0) {
			return;
		}
		// Every problem is compared with every result entry. A problem with no matching entry
		// keeps its old values and is not saved.
		for (int i = 0; i < allProblems.size(); i++) {
			Problem p = (Problem) allProblems.get(i);
			for (Object o : result) {
				Problem s = (Problem) o;
				if (s.id.equals(p.id)) {
					p.status = s.status;
					p.isRead = s.isRead;
					p.updateUserId = s.updateUserId;
					ProblemInfoDao.saveProblem(listView.getContext().getApplicationContext(), p);
				}
			}
		}
		// Redraws the rows without rebuilding filteredProblems, which an open detail indexes.
		listView.invalidateViews();
	}
}
