/*
 * Reads and writes locally cached attendance data for one record type and organisation id through
 * AttendanceStatTable, turning each query cursor into plain Java lists or a string. Every method
 * builds its own DatabaseHelper and closes it in a finally block, so no connection is shared
 * between calls. Exceptions are printed and swallowed, so callers get back a list (possibly
 * partial or empty) or a string instead of an exception. saveAttendance passes its maxId straight
 * to AttendanceStatTable.replaceAttendance along with the list.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;

import app.model.AttendanceStatRecord;

import java.util.ArrayList;
import java.util.List;

public class AttendanceReader {

	/**
	 * Returns the first column of each row from queryCourseNames in cursor order. moveToFirst
	 * returns false on an empty result, so no matching rows give an empty list rather than an
	 * error.
	 */
	public static List listCourseNames(Context ctx, int type, String orgId) {  //  课程名列表
		List ret = new ArrayList();
		DatabaseHelper dbHelper = new DatabaseHelper(ctx);
		try {
			Cursor cursor = AttendanceStatTable.queryCourseNames(dbHelper, type, orgId);
			if (cursor.moveToFirst()) {
				int nameCol = 0;
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String name = cursor.getString(nameCol);
					ret.add(name);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e1) {
			// On failure the names read so far are still returned, so the caller cannot tell a
			// failed read from a short one.
			e1.printStackTrace();
		} finally {
			dbHelper.close();
		}
		return ret;
	}

	/**
	 * A null list is skipped without touching the database. Otherwise the list, maxId, type and
	 * orgId go unchanged to AttendanceStatTable.replaceAttendance, and any exception it throws is
	 * only printed.
	 */
	public static void saveAttendance(Context ctx, List lis, String maxId,
			int type, String orgId) {

		DatabaseHelper dbHelper = new DatabaseHelper(ctx);
		try {
			if (lis != null) {
				AttendanceStatTable.replaceAttendance(dbHelper, lis, maxId, type, orgId);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			dbHelper.close();
		}
	}

	/**
	 * These indexes follow the column order of the create statement in AttendanceStatTable, since the
	 * query selects every column. Indexes 13, 14, 17 and 19 are not read here. Reordering the
	 * table columns breaks this mapping. An empty courseName or semesterName disables that filter.
	 */
	public static List listAttendance(Context ctx, String courseName,
			String semesterName, int type, String orgId) {  // 课程签到列表
		List ret = new ArrayList();
		DatabaseHelper dbHelper = new DatabaseHelper(ctx);
		try {
			Cursor cursor = AttendanceStatTable.queryAttendance(dbHelper, courseName,
					semesterName, type, orgId);
			if (cursor.moveToFirst()) {
				int recordIDCol = 0;
				int courseIDCol = 1;
				int courseNameCol = 2;
				int dayCol = 3;
				int dayOfTimeSlotCol = 4;
				int studentIDCol = 5;
				int studentNameCol = 6;
				int studentNumberCol = 7;
				int adminClassNameCol = 8;
				int semesterNameCol = 9;
				int teacherIDCol = 10;
				int teacherNameCol = 11;
				int recordTypeCol = 12;
				int createTimeCol = 15;
				int orgIDCol = 16;
				int iswhitecol = 18;
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					AttendanceStatRecord rec = new AttendanceStatRecord();
					rec.recordId = cursor.getString(recordIDCol);
					rec.courseTableId = cursor.getString(courseIDCol);
					rec.courseTableName = cursor.getString(courseNameCol);
					rec.day = cursor.getString(dayCol);
					rec.lessonOfDay = cursor.getString(dayOfTimeSlotCol);
					rec.studentId = cursor.getString(studentIDCol);
					rec.studentName = cursor.getString(studentNameCol);
					rec.studentNumber = cursor.getString(studentNumberCol);
					rec.className = cursor.getString(adminClassNameCol);
					rec.semesterName = cursor.getString(semesterNameCol);
					rec.teacherId = cursor.getString(teacherIDCol);
					rec.teacherName = cursor.getString(teacherNameCol);
					rec.absenceType = cursor.getString(recordTypeCol);
					rec.createTime = cursor.getString(createTimeCol);
					rec.orgId = cursor.getString(orgIDCol);
					// A null isWhite column becomes the empty string, so callers can compare
					// isWhite without a null check. The other fields stay null when their column
					// is null.
					String iswhite = cursor.getString(iswhitecol);
					rec.isWhite = iswhite == null ? "" : iswhite;
					ret.add(rec);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			dbHelper.close();
		}
		return ret;
	}

	/**
	 * Builds records for one student with the same column indexes as listAttendance, so both must
	 * change together if the table's column order changes.
	 */
	public static List listStudentAttendance(Context ctx, String studentId,
			String semesterName, int type, String orgId) {  //  获取个人签到明细
		List ret = new ArrayList();
		DatabaseHelper dbHelper = new DatabaseHelper(ctx);
		try {
			Cursor cursor = AttendanceStatTable.queryStudentAttendance(dbHelper, studentId,
					semesterName, type, orgId);
			if (cursor.moveToFirst()) {
				int recordIDCol = 0;
				int courseIDCol = 1;
				int courseNameCol = 2;
				int dayCol = 3;
				int dayOfTimeSlotCol = 4;
				int studentIDCol = 5;
				int studentNameCol = 6;
				int studentNumberCol = 7;
				int adminClassNameCol = 8;
				int semesterNameCol = 9;
				int teacherIDCol = 10;
				int teacherNameCol = 11;
				int recordTypeCol = 12;
				int createTimeCol = 15;
				int orgIDCol = 16;

				int iswhitecol = 18;
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					AttendanceStatRecord record = new AttendanceStatRecord();
					record.recordId = cursor.getString(recordIDCol);
					record.courseTableId = cursor.getString(courseIDCol);
					record.courseTableName = cursor.getString(courseNameCol);
					record.day = cursor.getString(dayCol);
					record.lessonOfDay = cursor.getString(dayOfTimeSlotCol);
					record.studentId = cursor.getString(studentIDCol);
					record.studentName = cursor.getString(studentNameCol);
					record.studentNumber = cursor.getString(studentNumberCol);
					record.className = cursor.getString(adminClassNameCol);
					record.semesterName = cursor.getString(semesterNameCol);
					record.teacherId = cursor.getString(teacherIDCol);
					record.teacherName = cursor.getString(teacherNameCol);
					record.absenceType = cursor.getString(recordTypeCol);
					
					String iswhite = cursor.getString(iswhitecol);
					record.isWhite = iswhite == null ? "" : iswhite;
					record.createTime = cursor.getString(createTimeCol);
					record.orgId = cursor.getString(orgIDCol);
					ret.add(record);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			dbHelper.close();
		}
		return ret;
	}

	/**
	 * Follows the same pattern as listCourseNames: it takes the first column of each row from
	 * querySemesterNames, in cursor order, and returns an empty list when nothing matches.
	 */
	public static List listSemesterNames(Context ctx, int type, String orgId) {  //  签到学期列表
		List ret = new ArrayList();
		DatabaseHelper dbHelper = new DatabaseHelper(ctx);
		try {
			Cursor cursor = AttendanceStatTable.querySemesterNames(dbHelper, type, orgId);
			if (cursor.moveToFirst()) {
				int nameCol = 0;
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String name = cursor.getString(nameCol);
					ret.add(name);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			dbHelper.close();
		}
		return ret;
	}

	/**
	 * Returns "0" when the query yields no row, when its first column is null, or when an
	 * exception occurs before a value is read, so the result is never null.
	 */
	public static String getMaxAttendanceId(Context ctx, int type, String orgId) {   // 最大Id
		String ret = "0";
		DatabaseHelper dbHelper = new DatabaseHelper(ctx);
		try {
			Cursor cursor = AttendanceStatTable.queryMaxAttendanceId(dbHelper, type, orgId);
			if (cursor.moveToFirst()) {
				cursor.moveToFirst();
				ret = cursor.getString(0);
				ret = (ret == null ? "0" : ret);
			}
			cursor.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			dbHelper.close();
		}
		return ret;
	}

}
