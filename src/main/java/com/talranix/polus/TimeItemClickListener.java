/*
 * Stores the tapped row's date as the activity's selectedRecordTime and asks the adapter to
 * redraw, so TimeSlotAdapter moves its check mark and blue colour to that row.
 */
package com.talranix.polus;

import android.view.View;
import android.widget.AdapterView;

/** Chooses a lesson date. */
class TimeItemClickListener implements AdapterView.OnItemClickListener {
	final ClassAttendanceRecordTimeActivity activity;

	TimeItemClickListener(ClassAttendanceRecordTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedRecordTime = (String) activity.timeSlots.get(position);
		activity.timeAdapter.notifyDataSetChanged();
	}
}
