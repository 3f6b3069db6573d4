/*
 * Owns the semester and module tables: creation, dropping, bulk replacement and per-user queries.
 * The insert methods delete every existing row of their table, for all users, and insert the new
 * list in one transaction, tagging each row with UserSession.userId. The query methods filter by
 * that same ID and return open cursors for the caller to close.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.AddressInfo;
import app.model.SchoolInfo;
import app.model.UserSession;

import java.util.List;

public class SemesterModelDao {

	private static String semesterTable = "SemesterInfo";// 学期表
	private static String modelTable = "ModelInfo";// 模块表

	/**
	 * 查询当前学期
	 * 
	 */
	public static Cursor querySemesterInfo(DatabaseHelper helper) {
		// Only rows flagged current for this user are returned, newest begin date first. A begin
		// date that SQLite's date() cannot parse becomes NULL and sorts last.
		String sql = "select * from " + semesterTable + " where sIsCurrent=1 and sCurUserID=? order by date(sBeginDate) desc";
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cu = db.rawQuery(sql, new String[] { String.valueOf(UserSession.userId) });
		return cu;
	}
	
	/**
	 * 查询模块信息
	 * 
	 */
	public static Cursor queryModelByEnum(DatabaseHelper helper,String enumName) {
		String sql = "select * from " + modelTable + " where mEnumName=? and mCurUserID=?";
		SQLiteDatabase db = helper.getReadableDatabase();
		// String.valueOf turns a null enum name into the text "null", which is then matched
		// literally.
		Cursor cu = db.rawQuery(sql, new String[] { String.valueOf(enumName), String.valueOf(UserSession.userId) });
		return cu;
	}

	/**
	 * 创建学期表
	 * 
	 * @param db
	 */
	public static void createSemesterTable(SQLiteDatabase db) {
		// 删除已存在的表
		dropSemesterTable(db);
		// Because the table is dropped first, every cached semester, for every user, is lost
		// whenever the table is created.
		String sql = "create table "
				+ semesterTable
				+
				// 学期名称,开始日期,结束日期,所属幼儿园,当前用户,是否当前学期
				"(sName varchar(30),sBeginDate  varchar(200),"
				+ "sEndDate varchar(4000),sKinderGartenID  varchar(30),sCurUserID  varchar(30),sIsCurrent varchar(1))";
		db.execSQL(sql);
	}

	/**
	 * 插入学期信息
	 * 
	 * @param helper
	 * @param list
	 */
	public static void insertSemesters(DatabaseHelper helper,
			List<SchoolInfo> list) {
		//开启数据库写事务
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			//删除原有数据
			db.execSQL("delete from " + semesterTable);
			ContentValues cv = new ContentValues();
			for (SchoolInfo item : list) {
				cv.clear();
				// 学期名称,开始日期,结束日期,当前用户,是否当前学期
				cv.put("sName", item.schoolName);
				// SchoolInfo fields are reused for semester data: collegeName carries the begin
				// date, className the end date and studentNo the current flag that
				// querySemesterInfo filters on.
				cv.put("sBeginDate", item.collegeName);
				cv.put("sEndDate", item.className);
				cv.put("sCurUserID", UserSession.userId);
				cv.put("sIsCurrent", item.studentNo);
				
				// 插入表
				db.insert(semesterTable, null, cv);
			}
			//提交数据事务
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			//关闭数据事务
			db.endTransaction();
		}
	}

	/**
	 * 删除学期表
	 * 
	 * @param db
	 */
	public static void dropSemesterTable(SQLiteDatabase db) {
		String sql = "DROP TABLE IF EXISTS " + semesterTable;
		db.execSQL(sql);
	}

	/**
	 * 插入模块信息
	 * 
	 * @param helper
	 * @param list
	 */
	public static void insertModels(DatabaseHelper helper, List<AddressInfo> list) {
		//开启数据库写事务
		SQLiteDatabase db = helper.getWritableDatabase();
		// If anything in the loop throws, the transaction is not marked successful and
		// endTransaction rolls back the delete as well, keeping the old rows.
		db.beginTransaction();
		try {
			//删除原有数据
			db.execSQL("delete from " + modelTable);
			ContentValues cv = new ContentValues();
			for (AddressInfo item : list) {
				cv.clear();
				// 模块ID,模块枚举值,模块名称,当前用户
				cv.put("mID", item.addressLine);
				// postalCode carries the enum name that queryModelByEnum matches on.
				cv.put("mEnumName", item.postalCode);
				cv.put("mName", item.city);
				cv.put("mCurUserID", UserSession.userId);
				// 插入表
				db.insert(modelTable, null, cv);
			}
			//提交数据事务
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			//关闭数据事务
			db.endTransaction();
		}
	}

	public static void clearSemesters(SQLiteDatabase db) {
		String sql = "delete from " + semesterTable;
		db.execSQL(sql);
	}

	public static void createModelTable(SQLiteDatabase db) {
		// 删除已存在的表
		dropModelTable(db);
		String sql = "create table "
				+ modelTable
				+
				// 模块ID,模块枚举值,模块名称,当前用户
				"(mID varchar(10),mEnumName varchar(50),mName varchar(20),mCurUserID varchar(10))";
		db.execSQL(sql);
	}

	public static void dropModelTable(SQLiteDatabase db) {
		String sql = "DROP TABLE IF EXISTS " + modelTable;
		db.execSQL(sql);
	}

	public static void clearModels(SQLiteDatabase db) {
		String sql = "delete from " + modelTable;
		db.execSQL(sql);
	}
}
