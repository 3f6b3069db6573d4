/*
 * Keeps attendance statistics rows in the table myClassAttendance and hands them to readers as raw
 * cursors. Every query filters on the session user, an org id and the integer maFlag, which is
 * concatenated into the SQL as a number. The query methods return open cursors and leave closing
 * them, and the helper, to the caller. replaceAttendance merges a fetched batch inside one
 * transaction: it first trims rows whose ids are above a bound, then replaces each record's row
 * and stores it only when its type is not "正常".
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.AttendanceStatRecord;
import app.model.UserSession;

import java.util.List;

/**
 * Attendance rows scoped by current user, org and maFlag (the type argument). Records whose
 * absence type is "正常" are never stored.
 */
public class AttendanceStatTable {
	private static String attendanceTable = "myClassAttendance"; // 获取表名

	/**
	 * Readers fetch these columns by position, so reordering them shifts every index in
	 * AttendanceReader.
	 */
	public static void createAttendanceTable(SQLiteDatabase db) {
		// Dropping first makes this a reset: recreating the table loses every stored row.
		dropAttendanceTable(db);
		String add_gva_Table = "create table "
				+ attendanceTable
				+ "(maID varchar(12),maCourseTableID varchar(12),maCourseTableName varchar(100),"
				+ "maDay varchar(20),maLessonOfDay varchar(20),maStudentID varchar(12),"
				+ "maStudentName varchar(50),maStudentNumber varchar(20),maClassName varchar(100),"
				+ "maSemesterName varchar(50),maTeacherID varchar(12),maTeacherName varchar(50),"
				+ "maAbsenceType varchar(10),maTeachingDept varchar(50),maCampus varchar(50),"
				+ "maCreateTime varchar(20),maOrgID varchar(12),maFlag integer,maIsWhite varchar(1),maCurUserID varchar(12))";
		db.execSQL(add_gva_Table);
	}

	public static void dropAttendanceTable(SQLiteDatabase db) {
		String drop_gva_table = "DROP TABLE IF EXISTS " + attendanceTable;
		db.execSQL(drop_gva_table);
	}

	/**
	 * "''=?" turns an empty string into "match any" for course, semester and org.
	 * String.valueOf(null) yields "null", so a null argument filters on that literal text instead.
	 */
	public static Cursor queryAttendance(DatabaseHelper dbHelper,String courseName,String semesterName,int type,String orgId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The org check is written "?=''" rather than "''=?" but works the same way. Results come
		// newest first by maDay, compared as text.
		Cursor cursor = db.query(attendanceTable, null, "(maCourseTableName=?"
				+ " or ''=?) and (maSemesterName =? or ''=?) and (maOrgID=? or ?='')  and maFlag="+type+" and maCurUserID= ?",
				new String[] { String.valueOf(courseName), String.valueOf(courseName),
						String.valueOf(semesterName), String.valueOf(semesterName),
						String.valueOf(orgId), String.valueOf(orgId),
						String.valueOf(UserSession.userId) },
				null, null, "maDay desc" );
		return cursor;
	}

	public static Cursor queryStudentAttendance(DatabaseHelper dbHelper,String studentID,String semesterName,int type,String orgId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Unlike queryAttendance, this query always requires the org, so an empty orgId matches
		// only rows whose maOrgID is itself empty; the semester stays optional.
		Cursor cursor = db.query(attendanceTable, null, " maStudentID=?"
				+ " and (maSemesterName =? or ''=?) and maOrgID=?  and maFlag="+type+" and maCurUserID= ?",
				new String[] { String.valueOf(studentID),
						String.valueOf(semesterName), String.valueOf(semesterName),
						String.valueOf(orgId), String.valueOf(UserSession.userId) },
				null, null, "maDay desc" );
		return cursor;
	}

	/**
	 * The cast makes "10" rank above "9". The cursor has one row, holding NULL when no row
	 * matches.
	 */
	public static Cursor queryMaxAttendanceId(DatabaseHelper dbHelper,int type,String orgId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select max(cast(maID as integer)) from "
								+ attendanceTable
								+ " where maOrgID=? and maFlag="+type+" and maCurUserID=?",
						new String[] { String.valueOf(orgId), String.valueOf(UserSession.userId) });
		return cursor;
	}
	/**
	 * Distinct course names within the scope; there is no ORDER BY, so they come back in whatever
	 * order SQLite yields.
	 */
	public static Cursor queryCourseNames(DatabaseHelper dbHelper,int type,String orgId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select distinct maCourseTableName from "
								+ attendanceTable
								+ " where maOrgID=? and maFlag="+type+" and maCurUserID=?",
						new String[] { String.valueOf(orgId), String.valueOf(UserSession.userId) });
		return cursor;
	}
	/**
	 * Distinct semester names within the same scope, also unordered.
	 */
	public static Cursor querySemesterNames(DatabaseHelper dbHelper,int type,String orgId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select distinct maSemesterName from "
								+ attendanceTable
								+ " where maOrgID=? and maFlag="+type+" and maCurUserID=?",
						new String[] { String.valueOf(orgId), String.valueOf(UserSession.userId) });
		return cursor;
	}

	public static void replaceAttendance(DatabaseHelper dbHelper,List ret,String maxId,int type,String orgId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		// First drops rows whose id is above maxId, for example maxId "120" removes 121 and up and
		// keeps 120. Then each incoming record deletes the stored row with the same teacher,
		// lesson, day, student, course, org and semester. It is re-inserted only when its type is
		// not "正常", so a record that becomes normal just disappears. Any exception rolls back the
		// whole batch.
		try {
			// maxId is bound as text, so it is cast back to an integer for the comparison
			db.execSQL("delete from " + attendanceTable + " where maOrgID=? and maFlag="+type+" and cast(maID as integer) >"
					+" cast(? as integer) and maCurUserID=?",
					new Object[] { String.valueOf(orgId), String.valueOf(maxId),
							String.valueOf(UserSession.userId) });
			// Here maFlag is compared with the type in quotes. The column's integer affinity turns
			// the quoted digits back into a number, so rows stored by the insert below still
			// match.
			String formatStr = "delete from " + attendanceTable
					+ " where maTeacherID=? and maLessonOfDay=? and maDay=? and maStudentID =? and maFlag='" + type
					+ "' and maCourseTableID=? and maOrgID = ? and maSemesterName=? and maCurUserID=?";
			for (int i = 0; i < ret.size(); i++) {
				AttendanceStatRecord rec = (AttendanceStatRecord) ret
						.get(i);
				// String.valueOf turns a null field into the text "null", so such a delete removes
				// only rows holding that literal text.
				db.execSQL(formatStr, new Object[] { String.valueOf(rec.teacherId),
						String.valueOf(rec.lessonOfDay), String.valueOf(rec.day), String.valueOf(rec.studentId),
						String.valueOf(rec.courseTableId), String.valueOf(orgId), String.valueOf(rec.semesterName),
						String.valueOf(UserSession.userId) });

				// rec.absenceType must be non-null, or the batch rolls back.
				if (!rec.absenceType.trim().equals("正常")) {
					ContentValues att = new ContentValues();
					att.put("maID", rec.recordId);
					att.put("maCourseTableID", rec.courseTableId);
					att.put("maCourseTableName", rec.courseTableName);
					att.put("maDay", rec.day);
					att.put("maLessonOfDay", rec.lessonOfDay);
					att.put("maStudentID", rec.studentId);
					att.put("maStudentName", rec.studentName);
					att.put("maStudentNumber", rec.studentNumber);
					att.put("maClassName", rec.className);
					att.put("maSemesterName", rec.semesterName);
					att.put("maTeacherID", rec.teacherId);
					att.put("maTeacherName", rec.teacherName);
					att.put("maAbsenceType", rec.absenceType);
					att.put("maIsWhite", rec.isWhite);
					// Department and campus are always stored empty, whatever the fetched record
					// carried.
					att.put("maTeachingDept", "");
					att.put("maCampus", "");
					att.put("maCreateTime", rec.createTime);
					// The org comes from the argument, not from rec.orgId, so every row of the
					// batch lands in the caller's scope.
					att.put("maOrgID", orgId);
					att.put("maFlag", type);
					att.put("maCurUserID", UserSession.userId);
					db.insert(attendanceTable, null, att);
				}

			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Removes rows for every user.
	 */
	public static void clearAttendance(SQLiteDatabase db) {  
		db.execSQL("delete from " + attendanceTable);
	}
}
