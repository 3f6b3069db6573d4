/*
 * UI-thread step after the cached courses load: it updates the week and redraws through
 * applyFilter, and starts a server load when the filter leaves nothing. CourseLoadTask and
 * CourseRefreshHandler reuse updateWeek.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;
import app.model.TextHolder;
import utility.DateUtils;

/** Shows the cached courses; with none to show, fetches them. */
class CourseLoadHandler extends Handler {
	final ClassCourseActivity activity;

	CourseLoadHandler(ClassCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		updateWeek(activity);
		activity.applyFilter();
		if (activity.filteredCourses.size() == 0) {
			activity.startLoad();
		}
	}

	/** The current teaching week, once the semester's dates are known. */
	static void updateWeek(ClassCourseActivity activity) {
		// Both TextHolder texts must be non-empty; otherwise weekFilter and the label keep their
		// old values, and a week of 0 or less clears the label.
		if (TextHolder.secondaryText.length() > 0 && TextHolder.tertiaryText.length() > 0) {
			activity.weekFilter = DateUtils.getWeekNumber(DateUtils.getCurrentDate("yyyy-MM-dd"));
			activity.weekText.setText(activity.weekFilter > 0 ? "第" + activity.weekFilter + "周" : "");
		}
	}
}
