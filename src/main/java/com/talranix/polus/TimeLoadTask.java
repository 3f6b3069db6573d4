/*
 * Rebuilds activity.timeSlots from the start date in TextHolder.secondaryText, the day number in
 * selectedWeek and the week mask in weekRange. It always messages loadHandler afterwards, so the
 * list is shown even when it is empty.
 */
package com.talranix.polus;

import java.util.Date;
import app.model.TextHolder;
import utility.DateUtils;

/** Lists the lesson dates of the course up to today (yyyy-MM-dd). */
class TimeLoadTask implements Runnable {
	final ClassAttendanceRecordTimeActivity activity;

	TimeLoadTask(ClassAttendanceRecordTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.timeSlots.clear();
		Date start = DateUtils.parseDate("yyyy-MM-dd", TextHolder.secondaryText);
		if (start != null && activity.selectedWeek != null && activity.selectedWeek.length() > 0 && activity.weekRange != null) {
			// monday lies weekdayToIndex days before the start date. Each '1' at index i of
			// weekRange gives monday + 7*i + selectedWeek - 1, so selectedWeek must be a decimal
			// number: "3" with weekRange "011" gives monday+9 and monday+16.
			Date monday = DateUtils.addDays(start, -DateUtils.weekdayToIndex(DateUtils.getWeekdayName(start)));
			String today = DateUtils.getCurrentDate("yyyy-MM-dd");
			for (int i = 0; i < activity.weekRange.length(); i++) {
				if (activity.weekRange.charAt(i) == '1') {
					String day = DateUtils.formatDate(DateUtils.addDays(monday, 7 * i + Integer.parseInt(activity.selectedWeek) - 1), "yyyy-MM-dd");
					// Zero-padded yyyy-MM-dd strings sort in date order, so this keeps only dates
					// up to and including today.
					if (day.compareTo(today) <= 0) {
						activity.timeSlots.add(day);
					}
				}
			}
		}
		activity.loadHandler.obtainMessage().sendToTarget();
	}
}
