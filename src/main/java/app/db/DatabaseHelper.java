/*
 * Opens the app database file polus.db at schema version 1 and, when the file is first created,
 * has each store build its own tables.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's one SQLite database: creates every table that the DAOs define. */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		// Raising this version number makes SQLiteOpenHelper call onUpgrade on the next open.
		super(context, "polus.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		UserLoginDao.createUserLoginTable(db);
		AuthorityTable.createTable(db);
		SemesterModelDao.createSemesterTable(db);
		SemesterModelDao.createModelTable(db);
		OrgInfoStore.createOrgTable(db);
		MessageNoticeStore.createNoticeTable(db);
		MessageNoticeStore.createTypeTable(db);
		ProblemTable.createProblemTypeTable(db);
		ProblemTable.createProblemInfoTable(db);
		SignTable.createSignTaskTable(db);
		SignTable.createManageTaskTable(db);
		SignTable.createManageTaskDetailTable(db);
		SignTable.createPlanTable(db);
		CalendarTable.createDaySchTable(db);
		CalendarTable.createMonthSchTable(db);
		CalendarTable.createAllSchTable(db);
		ActivityTableDao.createActivityTable(db);
		ActivityTableDao.createModelTable(db);
		ActivityTableDao.createImageTable(db);
		AttendanceStatTable.createAttendanceTable(db);
		ActivityDetailDao.createNewsTable(db);
		AddressBookStore.createAddressBookTable(db);
		AttendanceCache.createTables(db);
		LeaveCache.createLeaveTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade runs every create method again. Those that drop their tables first, such as
		// AttendanceCache, AttendanceStatTable and LeaveCache, start empty, so their cached data
		// is lost rather than migrated.
		onCreate(db);
	}
}
