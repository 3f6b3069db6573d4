/*
 * Uses ClassAttendanceMineActivity's attendanceSpinner as a menu. Items 1 and 2 build an option
 * list with "全部" first and open the matching dialog, and item 3 refreshes. After any of these the
 * spinner goes back to item 0, so picking the same item again fires again.
 */
package com.talranix.polus;

import android.view.View;
import android.widget.AdapterView;
import java.util.ArrayList;
import java.util.List;
import app.db.AttendanceReader;

/** The menu of my records: choose a semester or a course, or refresh. */
class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	final ClassAttendanceMineActivity activity;

	SpinnerSelectListener(ClassAttendanceMineActivity activity) {
		this.activity = activity;
	}

	/** 1 选择学期, 2 选择课程, 3 刷新; 0 is the blank item the spinner returns to. */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (position == 1) {
			activity.semesterOptions.options = withAll(AttendanceReader.listSemesterNames(activity.getApplicationContext(), 0, ""));
			activity.showOptionDialog(activity.semesterOptions, "选择学期", activity.semesterText, 0);
		} else if (position == 2) {
			// Course names are read from the store only once and kept in courseNames, while
			// semesters are reread every time.
			if (activity.courseNames.size() == 0) {
				activity.courseNames.addAll(AttendanceReader.listCourseNames(activity.getApplicationContext(), 0, ""));
			}
			activity.courseOptions.options = withAll(activity.courseNames);
			activity.showOptionDialog(activity.courseOptions, "选择课程", activity.courseText, 1);
		} else if (position == 3) {
			activity.onRefresh();
		}
		if (position > 0) {
			activity.attendanceSpinner.setSelection(0);
		}
	}

	private static String[] withAll(List names) {
		List items = new ArrayList();
		items.add("全部");
		items.addAll(names);
		// "全部" stays at index 0, so dialog choice 0 means all and choice i maps to names[i-1].
		return (String[]) items.toArray(new String[items.size()]);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
