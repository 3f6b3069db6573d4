/*
 * Works like the managed list's status filter, except that the extra item opens
 * ProblemCreateActivity instead of filtering. Every path resets the spinner to the blank item.
 */
package com.talranix.polus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Status filter: 1 all, 2 handled ("2"), 3 replied ("1"), 4 pending ("0"); 5 reports a new
 * problem (request code 1, read back in onActivityResult). Item 0 is blank.
 */
class ProblemMySelfStatusSelectedListener implements AdapterView.OnItemSelectedListener {
	final ProblemMySelfActivity activity;

	ProblemMySelfStatusSelectedListener(ProblemMySelfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Also reached when the spinner is reset below, so the reset triggers nothing.
		if (position == 0) {
			return;
		}
		// Checked before filters is indexed, because filters has only five entries.
		if (position == 5) {
			activity.startActivityForResult(new Intent(activity, ProblemCreateActivity.class), 1);
		} else {
			String[] filters = {"", "", "2", "1", "0"};
			activity.statusFilter = filters[position];
			activity.applyFilter();
		}
		// Back to the blank item, so the same choice fires again.
		activity.statusSpinner.setSelection(0);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
