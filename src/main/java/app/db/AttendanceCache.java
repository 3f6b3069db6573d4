/*
 * Caches a teacher's roll-call data in four SQLite tables, with every row tagged by user id.
 * saveCourses writes each course, its classes and their students in one transaction, and
 * loadCourses rebuilds that tree with a nested query per course and per class. Marks are read and
 * written only for the course held in the static courseTableId: the key, the inserted values and
 * every query take the course from that field, so it has to be set before any mark call.
 * saveRecords merges fetched marks without overwriting marks still waiting for upload, and query
 * attaches each mark's student number and name. Every method opens and closes its own
 * DatabaseHelper.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.model.AttendanceRecord;
import app.model.CourseSchedule;
import app.model.StudentInfo;
import app.model.UserSession;

/**
 * The teacher's courses (with their classes and students) and the roll-call marks, kept per
 * logged-in user. A mark is keyed by course, class, student and lesson date (yyyyMMdd): a class takes
 * the roll call of each of its courses, and the marks read, written and uploaded are those of the
 * open course.
 */
public class AttendanceCache {
	/**
	 * Table names; each table's columns carry their own prefix (cc, cg, cs, car), which the SQL
	 * strings below spell out by hand.
	 */
	private static final String COURSE = "ClassCourse", GROUP = "ClassCourseGroup", STUDENT = "ClassCourseStudent",
			RECORD = "ClassAttendanceRecord";
	/**
	 * The five placeholders are always bound in this order: course, class, student, date, user. A
	 * mark's identity is that tuple, and the writers below keep at most one row per tuple.
	 */
	private static final String KEY = "carCourseTableID=? and carClassID=? and carStudentID=? and carDate=?"
			+ " and carCurUserID=?";
	/** The course whose roll call is open (set by the roll-call screen). */
	public static String courseTableId = "";

	/**
	 * Drops the four tables before creating them, so any call, DatabaseHelper.onUpgrade included,
	 * discards all cached courses and marks. Every column is text except cgOrder and csOrder,
	 * which hold list positions so reads can sort on them.
	 */
	public static void createTables(SQLiteDatabase db) {
		for (String t : new String[] { COURSE, GROUP, STUDENT, RECORD }) {
			db.execSQL("DROP TABLE IF EXISTS " + t);
		}
		db.execSQL("create table " + COURSE + "(ccCourseTableID varchar(12),ccCourseID varchar(12),ccCourseName varchar(100),"
				+ "ccLessonOfDay varchar(20),ccCredit varchar(10),ccClassRoom varchar(50),ccDayOfWeek varchar(2),"
				+ "ccWeekBits varchar(60),ccPeopleCount varchar(10),ccSemesterName varchar(50),ccCurUserID varchar(12))");
		db.execSQL("create table " + GROUP + "(cgCourseTableID varchar(12),cgClassID varchar(12),cgClassName varchar(100),"
				+ "cgOrder integer,cgCurUserID varchar(12))");
		db.execSQL("create table " + STUDENT + "(csClassID varchar(12),csStudentID varchar(12),csNumber varchar(20),"
				+ "csName varchar(50),csPhoto varchar(200),csOrder integer,csCurUserID varchar(12))");
		db.execSQL("create table " + RECORD + "(carID varchar(12),carCourseTableID varchar(12),carClassID varchar(12),"
				+ "carStudentID varchar(12),carDate varchar(8),carType varchar(2),carIsWhite varchar(1),carSyncFlag varchar(1),"
				+ "carCreateTime varchar(20),carCurUserID varchar(12))");
	}

	/**
	 * Reads the id from UserSession; the context argument is not consulted.
	 */
	public static String getUserId(Context ctx) {
		return UserSession.userId;
	}

	/** Replaces the user's cached courses with these, their classes and students included. */
	public static synchronized void saveCourses(Context ctx, List courses) {
		DatabaseHelper helper = new DatabaseHelper(ctx);
		SQLiteDatabase db = helper.getWritableDatabase();
		String[] user = { UserSession.userId };
		db.beginTransaction();
		try {
			// Only the user's course and class rows are cleared here. Student rows are replaced
			// class by class further down, so the students of a class that no longer appears stay
			// in the table.
			db.delete(COURSE, "ccCurUserID=?", user);
			db.delete(GROUP, "cgCurUserID=?", user);
			for (Object o : courses) {
				CourseSchedule c = (CourseSchedule) o;
				ContentValues v = new ContentValues();
				v.put("ccCourseTableID", c.courseTableId);
				v.put("ccCourseID", c.courseId);
				v.put("ccCourseName", c.courseName);
				v.put("ccLessonOfDay", c.lessonOfDay);
				v.put("ccCredit", c.credit);
				v.put("ccClassRoom", c.classRoom);
				v.put("ccDayOfWeek", c.dayOfWeek);
				v.put("ccWeekBits", c.weekBits);
				v.put("ccPeopleCount", c.peopleCount);
				v.put("ccSemesterName", c.semesterName);
				v.put("ccCurUserID", UserSession.userId);
				db.insert(COURSE, null, v);
				for (int i = 0; i < c.classes.size(); i++) {
					StudentInfo g = (StudentInfo) c.classes.get(i);
					v = new ContentValues();
					v.put("cgCourseTableID", c.courseTableId);
					v.put("cgClassID", g.classId);
					v.put("cgClassName", g.name);
					// The list index becomes cgOrder, which loadCourses sorts on to return the
					// classes in the saved order; csOrder does the same for students.
					v.put("cgOrder", i);
					v.put("cgCurUserID", UserSession.userId);
					db.insert(GROUP, null, v);
					// Clearing the class's students before inserting them means a class listed
					// under two courses ends with one copy of its roster, the one written last,
					// instead of two.
					db.delete(STUDENT, "csClassID=? and csCurUserID=?", new String[] { g.classId, UserSession.userId });
					for (int j = 0; j < g.students.size(); j++) {
						StudentInfo s = (StudentInfo) g.students.get(j);
						v = new ContentValues();
						v.put("csClassID", g.classId);
						v.put("csStudentID", s.id);
						v.put("csNumber", s.number);
						v.put("csName", s.name);
						v.put("csPhoto", s.imageUrl);
						v.put("csOrder", j);
						v.put("csCurUserID", UserSession.userId);
						db.insert(STUDENT, null, v);
					}
				}
			}
			// Without this call endTransaction rolls back, so an exception anywhere, such as a
			// ClassCastException on a list element, leaves the old cache untouched.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			helper.close();
		}
	}

	/** The cached courses of a semester, by weekday and lesson. Never null. */
	public static synchronized List loadCourses(Context ctx, String semesterName) {
		ArrayList ret = new ArrayList();
		DatabaseHelper helper = new DatabaseHelper(ctx);
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			// ccDayOfWeek and ccLessonOfDay are text, so the ordering is by string comparison; for
			// the one-digit weekdays "1" to "7" that matches numeric order.
			Cursor c = db.query(COURSE, new String[] { "ccCourseTableID", "ccCourseID", "ccCourseName", "ccLessonOfDay",
					"ccCredit", "ccClassRoom", "ccDayOfWeek", "ccWeekBits", "ccPeopleCount", "ccSemesterName" },
					"ccSemesterName=? and ccCurUserID=?", new String[] { semesterName, UserSession.userId }, null, null,
					"ccDayOfWeek, ccLessonOfDay");
			while (c.moveToNext()) {
				CourseSchedule s = new CourseSchedule();
				s.courseTableId = c.getString(0);
				s.courseId = c.getString(1);
				s.courseName = c.getString(2);
				s.lessonOfDay = c.getString(3);
				s.credit = c.getString(4);
				s.classRoom = c.getString(5);
				s.dayOfWeek = c.getString(6);
				s.weekBits = c.getString(7);
				s.peopleCount = c.getString(8);
				s.semesterName = c.getString(9);
				// Classes and students are looked up per course and per class under the same user
				// filter, so a course with three classes costs one class query and three student
				// queries.
				Cursor g = db.query(GROUP, new String[] { "cgClassID", "cgClassName" }, "cgCourseTableID=? and cgCurUserID=?",
						new String[] { s.courseTableId, UserSession.userId }, null, null, "cgOrder");
				while (g.moveToNext()) {
					StudentInfo group = new StudentInfo();
					group.classId = g.getString(0);
					group.name = g.getString(1);
					Cursor st = db.query(STUDENT, new String[] { "csStudentID", "csNumber", "csName", "csPhoto" },
							"csClassID=? and csCurUserID=?", new String[] { group.classId, UserSession.userId }, null, null, "csOrder");
					while (st.moveToNext()) {
						StudentInfo p = new StudentInfo();
						p.id = st.getString(0);
						p.number = st.getString(1);
						p.name = st.getString(2);
						p.imageUrl = st.getString(3);
						group.students.add(p);
					}
					st.close();
					s.classes.add(group);
				}
				g.close();
				ret.add(s);
			}
			c.close();
		} finally {
			helper.close();
		}
		return ret;
	}

	/** Stores fetched (uploaded) marks; a mark made here and not uploaded yet is kept instead. */
	public static synchronized void saveRecords(Context ctx, List records, String userId) {
		// Scopes by the userId argument rather than UserSession, while the course still comes from
		// courseTableId.
		DatabaseHelper helper = new DatabaseHelper(ctx);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (Object o : records) {
				AttendanceRecord r = (AttendanceRecord) o;
				String[] key = { courseTableId, r.classId, r.studentId, r.date, userId };
				// Looks for a row with the same key whose carSyncFlag is "0", meaning a mark made
				// here and not uploaded yet.
				Cursor c = db.query(RECORD, new String[] { "carID" }, KEY + " and carSyncFlag=?",
						new String[] { courseTableId, r.classId, r.studentId, r.date, userId, "0" }, null, null, null);
				boolean local = c.moveToFirst();
				c.close();
				// When no such row exists, any stored copy is deleted and the fetched mark is
				// inserted, so fetching again replaces rows rather than duplicating them. Example:
				// an offline mark "2" with flag "0" survives, and a fetched "5" for the same
				// student and date is dropped.
				if (!local) {
					db.delete(RECORD, KEY, key);
					db.insert(RECORD, null, values(r, userId));
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			helper.close();
		}
	}

	/** Keeps the last roll-call date the server gave for each class and lesson date. */
	public static void saveClassRecords(Context ctx, List classes, String lastDate, String date) {
		// Writes to the preferences file ClassAttendanceLastDate under the key
		// userId_classId_date, one entry per class, all holding the same lastDate; commit writes
		// synchronously before returning.
		android.content.SharedPreferences.Editor e = ctx.getSharedPreferences("ClassAttendanceLastDate", Context.MODE_PRIVATE).edit();
		for (Object o : classes) {
			e.putString(UserSession.userId + "_" + ((StudentInfo) o).classId + "_" + date, lastDate);
		}
		e.commit();
	}

	/**
	 * The marks of one class on one lesson date, for the open course and the current user, ordered
	 * by date through query.
	 */
	public static List getRecords(Context ctx, String classId, String date) {
		return query(ctx, "carClassID=? and carDate=?", classId, date);
	}

	/**
	 * Every mark of the open course still flagged "0", across all classes and dates; this is the
	 * list to upload.
	 */
	public static List getUnsyncedRecords(Context ctx) {
		return query(ctx, "carSyncFlag=?", "0");
	}

	/** All marks of a class, any date, each with its student. */
	public static List listByGroup(Context ctx, String classId) {
		return query(ctx, "carClassID=?", classId);
	}

	public static List listByStudent(Context ctx, String studentId, String classId) {
		return query(ctx, "carStudentID=? and carClassID=?", studentId, classId);
	}

	public static synchronized void insertRecord(Context ctx, AttendanceRecord r) {
		DatabaseHelper helper = new DatabaseHelper(ctx);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Deleting first keeps one row per key even when the mark already exists, replacing
			// every column including carID.
			db.delete(RECORD, KEY, new String[] { courseTableId, r.classId, r.studentId, r.date, UserSession.userId });
			db.insert(RECORD, null, values(r, UserSession.userId));
		} finally {
			helper.close();
		}
	}

	/** Writes the state, whitelist flag and sync flag of the mark with the same course, class, student and date. */
	public static synchronized void updateRecord(Context ctx, AttendanceRecord r) {
		DatabaseHelper helper = new DatabaseHelper(ctx);
		try {
			ContentValues v = new ContentValues();
			v.put("carType", r.status);
			v.put("carIsWhite", r.corrected);
			v.put("carSyncFlag", r.syncFlag);
			// Rows are matched by the five-part key only. If no row exists, the update changes
			// nothing and no row is created.
			helper.getWritableDatabase().update(RECORD, v, KEY, new String[] { courseTableId, r.classId, r.studentId, r.date,
					UserSession.userId });
		} finally {
			helper.close();
		}
	}

	/**
	 * Builds a full RECORD row: the course column comes from courseTableId rather than from the
	 * record, and the user comes from the argument.
	 */
	private static ContentValues values(AttendanceRecord r, String userId) {
		ContentValues v = new ContentValues();
		v.put("carID", r.id);
		v.put("carCourseTableID", courseTableId);
		v.put("carClassID", r.classId);
		v.put("carStudentID", r.studentId);
		v.put("carDate", r.date);
		v.put("carType", r.status);
		v.put("carIsWhite", r.corrected);
		v.put("carSyncFlag", r.syncFlag);
		v.put("carCreateTime", r.createTime);
		v.put("carCurUserID", userId);
		return v;
	}

	private static synchronized List query(Context ctx, String where, String... args) {
		List ret = new ArrayList();
		// The caller's arguments go first and the course and user go last, matching the two
		// placeholders appended after the caller's clause, so where must hold exactly args.length
		// placeholders.
		String[] all = new String[args.length + 2];
		System.arraycopy(args, 0, all, 0, args.length);
		all[args.length] = courseTableId;
		all[args.length + 1] = UserSession.userId;
		DatabaseHelper helper = new DatabaseHelper(ctx);
		try {
			// The two correlated subqueries fetch the student's number and name from the cached
			// roster of the same class and user, and yield NULL when the student is not in it.
			// carDate is yyyyMMdd text, so ordering by it is chronological.
			Cursor c = helper.getReadableDatabase().rawQuery("select carID,carClassID,carStudentID,carDate,carType,carIsWhite,"
					+ "carSyncFlag,carCreateTime,(select csNumber from " + STUDENT + " where csClassID=carClassID and "
					+ "csStudentID=carStudentID and csCurUserID=carCurUserID),(select csName from " + STUDENT
					+ " where csClassID=carClassID and csStudentID=carStudentID and csCurUserID=carCurUserID) from " + RECORD
					+ " where " + where + " and carCourseTableID=? and carCurUserID=? order by carDate", all);
			while (c.moveToNext()) {
				AttendanceRecord r = new AttendanceRecord();
				r.id = c.getString(0);
				r.classId = c.getString(1);
				r.studentId = c.getString(2);
				r.date = c.getString(3);
				r.status = c.getString(4);
				r.corrected = c.getString(5);
				r.syncFlag = c.getString(6);
				r.createTime = c.getString(7);
				r.student = new StudentInfo();
				// A missing roster entry becomes "" rather than null, so callers can show these
				// fields without a null check.
				r.student.number = c.isNull(8) ? "" : c.getString(8);
				r.student.name = c.isNull(9) ? "" : c.getString(9);
				ret.add(r);
			}
			c.close();
		} finally {
			helper.close();
		}
		return ret;
	}
}
