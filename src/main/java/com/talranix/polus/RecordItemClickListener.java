/*
 * Turns a tap on one of my attendance records into a new ClassAttendanceMineActivity. That
 * record's course table and semester go to it as the CourseTableName and Semester extras.
 */
package com.talranix.polus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import app.model.AttendanceStatRecord;

/** A record opens the records of its course. */
class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final ClassAttendanceMineActivity activity;

	RecordItemClickListener(ClassAttendanceMineActivity activity) {
		this.activity = activity;
	}

	/** Opens my records of that record's course and semester. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows take list positions before the data, so their count is subtracted. For
		// example, one header and a tap at position 3 give record index 2.
		int index = position - ((ListView) parent).getHeaderViewsCount();
		// Taps on a header (negative index) or on any row past the last record are ignored.
		if (index >= 0 && index < activity.records.size()) {
			AttendanceStatRecord record = (AttendanceStatRecord) activity.records.get(index);
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(), ClassAttendanceMineActivity.class);
			intent.putExtra("CourseTableName", record.courseTableName);
			intent.putExtra("Semester", record.semesterName);
			activity.startActivity(intent);
		}
	}
}
