/*
 * Turns a pick in the week spinner into a filter mode followed by a course reload; position 1 also
 * updates the week before reloading.
 */
package com.talranix.polus;

import android.view.View;
import android.widget.AdapterView;

/** Shows the courses of this week or all of them. */
class WeekSelectListener implements AdapterView.OnItemSelectedListener {
	final ClassCourseActivity activity;

	WeekSelectListener(ClassCourseActivity activity) {
		this.activity = activity;
	}

	/** 1 本周, 2 全部; 0 is the blank item the spinner returns to. */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (position == 1) {
			activity.filterMode = 0;
			CourseLoadHandler.updateWeek(activity);
		} else if (position == 2) {
			activity.filterMode = 1;
		}
		if (position > 0) {
			activity.reloadCourses();
			// Going back to the blank item lets the same choice fire again the next time it is
			// picked; the call this makes with position 0 does nothing.
			activity.weekSpinner.setSelection(0);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
