/*
 * Maps a clicked row to its index in filteredProblems and starts ProblemDetailActivity with that
 * index and the flag. It uses request code 0, so the caller's onActivityResult runs when the
 * detail returns. filteredProblems is held by reference, so the index matches the caller's current
 * filtered list.
 */
package com.talranix.polus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

/**
 * Opens the detail of a row; the detail finds the problem by its position in filteredProblems.
 */
class ProblemListItemClickListener implements AdapterView.OnItemClickListener {
	final Activity activity;
	final ListView listView;
	final List filteredProblems;
	/** The detail's "flag": 1 a managed problem, 0 (ProblemMySelfItemClickListener) an own one. */
	final int flag;

	ProblemListItemClickListener(ProblemListActivity activity) {
		// The managed list always opens the detail with flag 1.
		this(activity, activity.listView, activity.filteredProblems, 1);
	}

	ProblemListItemClickListener(Activity activity, ListView listView, List filteredProblems, int flag) {
		this.activity = activity;
		this.listView = listView;
		this.filteredProblems = filteredProblems;
		this.flag = flag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-down header rows come before the problems.
		int index = position - listView.getHeaderViewsCount();
		// Header and footer rows fall outside the range and are ignored. For example, with one
		// header, position 3 opens index 2.
		if (index >= 0 && index < filteredProblems.size()) {
			Intent intent = new Intent(activity, ProblemDetailActivity.class);
			intent.putExtra("position", index);
			intent.putExtra("flag", flag);
			activity.startActivityForResult(intent, 0);
		}
	}
}
