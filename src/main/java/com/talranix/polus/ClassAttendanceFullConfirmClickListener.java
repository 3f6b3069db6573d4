/*
 * Positive button of the 全勤 confirmation. Every student of every class group gets a record for the
 * shown date with status "5" and syncFlag "0", created or updated in AttendanceCache. Then the
 * unsynced records are read again, the list and counters are redrawn, and the upload starts with a
 * progress dialog.
 */
package com.talranix.polus;

import android.content.DialogInterface;
import java.util.List;
import app.db.AttendanceCache;
import app.model.AttendanceRecord;
import app.model.StudentInfo;
import utility.DateUtils;

/** Marks every student of the lesson present (正常) and submits. */
class ClassAttendanceFullConfirmClickListener implements DialogInterface.OnClickListener {
	final ClassAttendanceActivity activity;

	ClassAttendanceFullConfirmClickListener(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// studentLists and course.classes are parallel lists: the students of group g belong to
		// the class at index g.
		for (int g = 0; g < activity.studentLists.size(); g++) {
			String classId = ((StudentInfo) activity.course.classes.get(g)).classId;
			for (Object o : (List) activity.studentLists.get(g)) {
				StudentInfo student = (StudentInfo) o;
				AttendanceRecord found = null;
				// The loop has no break, so if one student has duplicate records, the last match
				// is the one updated.
				for (Object r : activity.records) {
					AttendanceRecord record = (AttendanceRecord) r;
					if (record.classId.equals(classId) && record.studentId.equals(student.id)) {
						found = record;
					}
				}
				// A missing record is created with id "-1", inserted into the cache and appended
				// to records.
				if (found == null) {
					found = new AttendanceRecord();
					found.id = "-1";
					found.status = "5";
					found.syncFlag = "0";
					found.corrected = activity.isStudentInCourse(student.id) ? "1" : "0";
					found.classId = classId;
					found.createTime = DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
					found.date = DateUtils.formatDate(activity.currentDate, "yyyyMMdd");
					found.studentId = student.id;
					AttendanceCache.insertRecord(activity.getApplicationContext(), found);
					activity.records.add(found);
				} else if (!found.status.equals("5")) {
					found.status = "5";
					found.syncFlag = "0";
					AttendanceCache.updateRecord(activity.getApplicationContext(), found);
				}
			}
		}
		activity.cachedRecords = AttendanceCache.getUnsyncedRecords(activity.getApplicationContext());
		activity.refreshList(0);
		activity.updateCounters();
		activity.syncRecordsWithProgress();
	}
}
