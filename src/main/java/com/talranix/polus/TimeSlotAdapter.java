/*
 * Supplies the lesson-date list with one TextView per date, using the position as the item id.
 * getView compares each date with the activity's selectedRecordTime on every call, so after a new
 * choice a notifyDataSetChanged is enough to move the mark.
 */
package com.talranix.polus;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import java.util.List;
import utility.DateUtils;

/** The lesson dates, the chosen one marked. */
class TimeSlotAdapter extends BaseAdapter {
	final ClassAttendanceRecordTimeActivity activity;
	final List timeSlots;

	TimeSlotAdapter(ClassAttendanceRecordTimeActivity activity, List timeSlots) {
		this.activity = activity;
		this.timeSlots = timeSlots;
	}

	@Override
	public int getCount() {
		return timeSlots.size();
	}

	@Override
	public Object getItem(int position) {
		return timeSlots.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row gets its text and colour set again below, so no mark is left over from
		// the date it showed before.
		TextView view = convertView == null ? new TextView(activity) : (TextView) convertView;
		String day = (String) timeSlots.get(position);
		boolean selected = day.equals(activity.selectedRecordTime);
		view.setPadding(24, 24, 24, 24);
		view.setTextSize(16);
		view.setText(day + " " + DateUtils.getWeekdayName(DateUtils.parseDate("yyyy-MM-dd", day)) + (selected ? "  √" : ""));
		view.setTextColor(selected ? Color.BLUE : Color.BLACK);
		return view;
	}
}
