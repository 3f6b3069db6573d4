/*
 * Keeps at most one class group of the roll call's list open: when a group expands, every other
 * group index the adapter reports is collapsed.
 */
package com.talranix.polus;

import android.widget.ExpandableListView;

/** Expanding a class folds the others. */
class ClassAttendanceGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final ClassAttendanceActivity activity;

	ClassAttendanceGroupExpandListener(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	/** Only one class is open at a time. */
	@Override
	public void onGroupExpand(int groupPosition) {
		for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
			if (i != groupPosition) {
				activity.listView.collapseGroup(i);
			}
		}
	}
}
