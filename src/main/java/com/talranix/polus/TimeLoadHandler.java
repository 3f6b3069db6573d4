/*
 * Takes TimeLoadTask's message and shows the result: it wraps the filled timeSlots list in a new
 * TimeSlotAdapter and scrolls to the chosen date, which does not happen when indexOf returns -1.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;

/** Shows the lesson dates, the chosen one in view. */
class TimeLoadHandler extends Handler {
	final ClassAttendanceRecordTimeActivity activity;

	TimeLoadHandler(ClassAttendanceRecordTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.timeAdapter = new TimeSlotAdapter(activity, activity.timeSlots);
		activity.timeList.setAdapter(activity.timeAdapter);
		int index = activity.timeSlots.indexOf(activity.selectedRecordTime);
		if (index >= 0) {
			activity.timeList.setSelection(index);
		}
	}
}
