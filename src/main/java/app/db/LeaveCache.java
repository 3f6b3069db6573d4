/*
 * Caches the user's leave list in one table. cacheLeaves replaces all of the user's rows in a
 * transaction and stamps each with the given tag, and getCachedLeaves reads them back in insertion
 * order. COLUMNS drives the create statement, the read indexes and the write loop, so all three
 * stay aligned only while the column order and the arrays built from LeaveRequest agree.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.LeaveRequest;
import app.model.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's own leave list (GetStudentLeave), kept so the list shows at once on the next
 * start. Rows are scoped by UserSession.userId and carry the list's latest tag.
 */
public class LeaveCache {
	private static final String TABLE = "leaveInfo";
	/**
	 * Position matters: index i here is cursor column i in getCachedLeaves and values[i] in
	 * cacheLeaves.
	 */
	private static final String[] COLUMNS = { "lvID", "lvState", "lvCreateTime", "lvSemester", "lvManagerName",
			"lvBeginTime", "lvEndTime", "lvLeaveType", "lvDeleteOrNot", "lvTeacherStatus", "lvTeacherCount",
			"lvTeacherAgreedCount", "lvTeacherDisagreedCount" };

	public static void createLeaveTable(SQLiteDatabase db) {
		db.execSQL("drop table if exists " + TABLE);
		// lvSeq grows with each insert, so sorting on it returns the leaves in the order the list
		// was cached.
		StringBuilder sql = new StringBuilder("create table " + TABLE + "(lvSeq INTEGER primary key autoincrement,"
				+ "lvCurUserID varchar(20),lvLatestTag varchar(50)");
		for (String column : COLUMNS)
			sql.append(",").append(column).append(" varchar(50)");
		db.execSQL(sql.append(")").toString());
	}

	/** The cached leaves in their listed order; an empty tag takes the user's rows whatever their tag. */
	public static List getCachedLeaves(Context context, String latestTag) {
		List list = new ArrayList();
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		// An empty latestTag makes "?=''" true and drops the tag filter; any other tag must equal
		// the stored one.
		Cursor c = db.query(TABLE, COLUMNS, "lvCurUserID=? and (?='' or lvLatestTag=?)",
				new String[] { UserSession.userId, latestTag, latestTag }, null, null, "lvSeq");
		while (c.moveToNext()) {
			LeaveRequest lr = new LeaveRequest();
			lr.id = c.getString(0);
			lr.state = c.getString(1);
			lr.createTime = c.getString(2);
			lr.semester = c.getString(3);
			lr.managerName = c.getString(4);
			lr.beginTime = c.getString(5);
			lr.endTime = c.getString(6);
			lr.leaveType = c.getString(7);
			lr.deleteOrNot = c.getString(8);
			lr.teacherStatus = c.getString(9);
			lr.teacherCount = c.getString(10);
			lr.teacherAgreedCount = c.getString(11);
			lr.teacherDisagreedCount = c.getString(12);
			// The tag is copied from the argument rather than read from the row, so with an empty
			// argument every returned leave has the tag "".
			lr.latestTag = latestTag;
			list.add(lr);
		}
		c.close();
		helper.close();
		return list;
	}

	/** Replaces the user's cached leaves by the given list. */
	public static void cacheLeaves(Context context, List leaves, String latestTag) {
		DatabaseHelper helper = new DatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Deletes all of the user's rows whatever their tag, so only one list per user is ever
			// cached.
			db.delete(TABLE, "lvCurUserID=?", new String[] { UserSession.userId });
			for (Object o : leaves) {
				LeaveRequest lr = (LeaveRequest) o;
				String[] values = { lr.id, lr.state, lr.createTime, lr.semester, lr.managerName, lr.beginTime,
						lr.endTime, lr.leaveType, lr.deleteOrNot, lr.teacherStatus, lr.teacherCount,
						lr.teacherAgreedCount, lr.teacherDisagreedCount };
				ContentValues cv = new ContentValues();
				cv.put("lvCurUserID", UserSession.userId);
				cv.put("lvLatestTag", latestTag);
				for (int i = 0; i < COLUMNS.length; i++)
					cv.put(COLUMNS[i], values[i]);
				db.insert(TABLE, null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			helper.close();
		}
	}
}
