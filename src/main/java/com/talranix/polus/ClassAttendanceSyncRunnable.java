/*
 * Background upload. It sets the activity's syncFlag to 1, reads every unsynced record from
 * AttendanceCache and submits them with the cached user id and the course table id. On success it
 * writes syncFlag "1" back to each record, and the outcome goes to handlerSync as arg1.
 */
package com.talranix.polus;

import android.os.Message;
import java.util.List;
import app.api.AttendanceDataSource;
import app.db.AttendanceCache;
import app.model.AttendanceRecord;

/** Uploads the marks not uploaded yet and marks them uploaded. */
class ClassAttendanceSyncRunnable implements Runnable {
	final ClassAttendanceActivity activity;

	ClassAttendanceSyncRunnable(ClassAttendanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.syncFlag = 1;
		List records = AttendanceCache.getUnsyncedRecords(activity.getApplicationContext());
		boolean ok = AttendanceDataSource.submitRecords(AttendanceCache.getUserId(activity.getApplicationContext()),
				activity.course.courseTableId, records);
		// A failed submit leaves every record unsynced.
		if (ok) {
			for (Object o : records) {
				AttendanceRecord record = (AttendanceRecord) o;
				record.syncFlag = "1";
				AttendanceCache.updateRecord(activity.getApplicationContext(), record);
			}
		}
		Message message = activity.handlerSync.obtainMessage(ClassAttendanceActivity.SYNC_ACTION_SUBMIT);
		message.arg1 = ok ? 1 : 0;
		message.sendToTarget();
	}
}
