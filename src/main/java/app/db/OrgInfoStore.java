/*
 * Keeps per-user organisation rows in one SQLite table. When the type is 0, it also deletes
 * SignTable task rows whose organisation is no longer listed. replaceOrgs does all deletes and
 * inserts in one transaction, so an exception leaves the previous rows in place.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.CourseInfo;
import app.model.UserSession;

import java.util.List;

public class OrgInfoStore {
	private static String orgTable = "OrgInfo"; // 获取表名

	public static void createOrgTable(SQLiteDatabase db) {

		dropOrgTable(db);
		String add_gva_Table = "create table "
				+ orgTable
				+ "(orgID VARCHAR(12), orgName varchar(30),orgCurUserID varchar(12),orgType varchar(12),orgTypeName varchar(50),orgFlag integer)";
		db.execSQL(add_gva_Table);
	}

	public static void dropOrgTable(SQLiteDatabase db) {
		String drop_gva_table = "DROP TABLE IF EXISTS " + orgTable;
		db.execSQL(drop_gva_table);
	}

	/**
	 * Filters rows by orgFlag and the current user and sorts them by orgID as text. All columns
	 * are returned in table order, which the column indexes in OrgInfoReader depend on.
	 */
	public static Cursor queryOrgRows(DatabaseHelper dbHelper, int type) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Cursor cursor = db
				.rawQuery(
						"select distinct * from "
								+ orgTable
								+ " where orgFlag = "+type+" and orgCurUserID=?"
								+ " order by orgID asc",
						new String[] { String.valueOf(UserSession.userId) });
		return cursor;
	}

	public static void replaceOrgs(DatabaseHelper dbHelper,
			List orgs, int type) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			if (type == 0) {
				String ids = "";
				int idCount = orgs.size();
				// Arguments follow the placeholders in order. For orgs with ids 5 and 7, ids
				// becomes "?,?" once the trailing comma is cut, detailArgs is {5, 7, user, user}
				// and taskArgs is {5, 7, user}.
				Object[] detailArgs = new Object[idCount + 2];
				Object[] taskArgs = new Object[idCount + 1];
				int idIndex = 0;
				for (Object org : orgs) {
					ids += "?,";
					String orgId = String.valueOf(((CourseInfo) org).courseId);
					detailArgs[idIndex] = orgId;
					taskArgs[idIndex] = orgId;
					idIndex++;
				}
				if (ids.length() > 0) {
					ids = ids.substring(0, ids.length() - 1);
					detailArgs[idCount] = String.valueOf(UserSession.userId);
					detailArgs[idCount + 1] = String.valueOf(UserSession.userId);
					taskArgs[idCount] = String.valueOf(UserSession.userId);
					// Details are deleted first because they are found through a subquery on the
					// task table. Deleting the tasks first would leave that subquery empty and the
					// details would remain.
					db.execSQL("delete from " + SignTable.manageTaskDetailTable
							+ " where smtdTaskID in(select t1.smtID from "
							+ SignTable.manageTaskTable + " t1 where t1.smtOrgID not in ("
							+ ids + ") and t1.smtCurUserID=?) and smtdCurUserID=?",
							detailArgs);

					db.execSQL("delete from " + SignTable.manageTaskTable + " where smtOrgID not in ("
							+ ids + ") and smtCurUserID=?",
							taskArgs);
				} else {
					// An empty list means no organisation remains, so every task and detail of the
					// current user is deleted.
					db.execSQL("delete from " + SignTable.manageTaskDetailTable
							+ " where smtdCurUserID=?",
							new Object[] { String.valueOf(UserSession.userId) });

					db.execSQL("delete from " + SignTable.manageTaskTable + " where smtCurUserID=?",
							new Object[] { String.valueOf(UserSession.userId) });
				}

			}
			// Rows are deleted by the type argument, but each inserted orgFlag comes from the
			// item's weekIndex, so queryOrgRows with this type finds only items whose weekIndex
			// equals it.
			db.execSQL("delete from " + orgTable + " where orgFlag="+type+" and orgCurUserID=?",
					new Object[] { String.valueOf(UserSession.userId) });
			for (int i = 0; i < orgs.size(); i++) {
				CourseInfo org = (CourseInfo) orgs.get(i);
				ContentValues language = new ContentValues();
				language.put("orgID", org.courseId);
				language.put("orgName", org.courseName);
				language.put("orgCurUserID", UserSession.userId);
				language.put("orgType", org.teacherName);
				language.put("orgTypeName", org.classroom);
				language.put("orgFlag", org.weekIndex);
				db.insert(orgTable, null, language);
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Removes the rows of every user and every flag.
	 */
	public static void clearOrgs(SQLiteDatabase db) {  
		db.execSQL("delete from " + orgTable);
	}
}
