/*
 * A tapped course opens ClassAttendanceActivity with type 0 and its index among the courses. The
 * list's header rows are subtracted from position, so with one header the first course gets 1 - 1
 * = 0.
 */
package com.talranix.polus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/** A course opens its roll call. */
class CourseItemClickListener implements AdapterView.OnItemClickListener {
	final ClassCourseActivity activity;

	CourseItemClickListener(ClassCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), ClassAttendanceActivity.class);
		intent.putExtra("position", position - ((ListView) parent).getHeaderViewsCount());
		intent.putExtra("type", 0);
		activity.startActivity(intent);
	}
}
