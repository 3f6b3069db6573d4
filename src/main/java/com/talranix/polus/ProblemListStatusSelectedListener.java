/*
 * Maps the chosen spinner position to a status string, stores it in statusFilter and reapplies the
 * filter.
 */
package com.talranix.polus;

import android.view.View;
import android.widget.AdapterView;

/**
 * Status filter: 1 all, 2 handled ("2"), 3 replied ("1"), 4 pending ("0"). Item 0 is blank.
 */
class ProblemListStatusSelectedListener implements AdapterView.OnItemSelectedListener {
	final ProblemListActivity activity;

	ProblemListStatusSelectedListener(ProblemListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Also reached when the spinner is reset to 0 below, so the reset does not filter again.
		if (position == 0) {
			return;
		}
		// Indexed by position: e.g. position 3 gives filters[3] = "1".
		String[] filters = {"", "", "2", "1", "0"};
		activity.statusFilter = filters[position];
		activity.applyFilter();
		// Back to the blank item, so the same choice fires again.
		activity.statusSpinner.setSelection(0);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
