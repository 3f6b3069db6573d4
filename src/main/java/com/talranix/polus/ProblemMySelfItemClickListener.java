package com.talranix.polus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the detail of a row; the detail finds the problem by its position in filteredProblems.
 */
class ProblemMySelfItemClickListener implements AdapterView.OnItemClickListener {
	final ProblemMySelfActivity activity;

	ProblemMySelfItemClickListener(ProblemMySelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-down header rows come before the problems.
		int index = position - activity.listView.getHeaderViewsCount();
		if (index >= 0 && index < activity.filteredProblems.size()) {
			Intent intent = new Intent(activity, ProblemDetailActivity.class);
			intent.putExtra("position", index);
			intent.putExtra("flag", 0);
			activity.startActivityForResult(intent, 0);
		}
	}
}
