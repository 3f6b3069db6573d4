/*
 * Keeps the cached login in one UserLogin table, whose userPKID is an autoincrement key and whose
 * other columns mirror the fields of UserLogin. An insert empties the table first, so the table
 * holds one login after each successful insert. The update methods change profile fields, the
 * avatar URL or the validity flag of matching rows, and the query returns all rows with the
 * preferred one first.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.ContactInfo;
import app.model.UserLogin;
import app.model.UserSession;

public class UserLoginDao {

	private static String userLoginTable = "UserLogin";// 用户登录表

	/**
	 * 插入用户信息
	 * 
	 * @param helper
	 * @param userLogin
	 * @return
	 */
	public static long insertUserLogin(DatabaseHelper helper,
			UserLogin userLogin) {
		//开启数据库写事务
		long id = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		// Returns the new row's userPKID from db.insert, -1 if SQLite rejects the row, or 0 if an
		// exception is thrown before the insert runs.
		db.beginTransaction();
		try {
			db.execSQL("delete from " + userLoginTable);
			ContentValues cv = new ContentValues();
			cv.put("ulUserAccount", userLogin.userAccount);
			// Concatenating with "" stores the id as text, and as the text "null" when the id is
			// null.
			cv.put("ulId ", userLogin.id + "");
			cv.put("ulName", userLogin.name);
			cv.put("ulType", userLogin.type);
			cv.put("ulAddress", userLogin.address);
			cv.put("ulQQ", userLogin.qq);
			cv.put("ulEmail", userLogin.email);
			cv.put("ulPhone", userLogin.phone);
			cv.put("ulSex", userLogin.sex);
			cv.put("ulImageUrl", userLogin.imageUrl);
			cv.put("ulLastLoginTime", userLogin.lastLoginTime);
			cv.put("ulIsValid", userLogin.isValid);
			cv.put("ulIDCardNo", userLogin.idCardNo);
			// 插入学校信息
			if (userLogin.university != null) {
				cv.put("ulUniversityID", userLogin.university.universityId);
				cv.put("ulUniversityName",
						userLogin.university.universityName);
				cv.put("ulUniversityLogo",
						userLogin.university.universityLogo);
			}
			
			id = db.insert(userLoginTable, null, cv);

			//提交数据事务
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			//关闭数据事务
			db.endTransaction();
		}
		return id;
	}

	/**
	 * 查询用户信息
	 * 
	 * @param helper
	 * @return
	 */
	public static Cursor queryUserLogins(DatabaseHelper helper) {
		String sql = "select * from " + userLoginTable
				+ " order by ulIsValid desc, userPKID desc";
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cu = db.rawQuery(sql, null);
		return cu;
	}

	/**
	 * 创建表(本地存储)
	 * 
	 * @param db
	 */
	public static void createUserLoginTable(SQLiteDatabase db) {
		// 删除已存在的表
		dropUserLoginTable(db);
		// Because the table is dropped first, creating it erases any cached login.
		String sql = "create table "
				+ userLoginTable
				+
				// id,用户姓名,头像,账号,用户类型,地址,QQ,邮箱,电话,性别,最后登录时间,是否有效,主键,身份证号,学校ID,学校名称,学校Logo
				"(ulId varchar(12),ulName varchar(20),ulImageUrl varchar(200),ulUserAccount VARCHAR(30),"
				+ "ulType  varchar(2),ulAddress varchar(200),ulQQ  varchar(15),ulEmail  varchar(50),ulPhone  varchar(15),ulSex  varchar(2),"
				+ "ulLastLoginTime varchar(50),ulIsValid INTEGER,userPKID INTEGER PRIMARY KEY autoincrement,ulIDCardNo varchar(20),ulUniversityID varchar(12),ulUniversityName varchar(100),ulUniversityLogo varchar(100))";
		db.execSQL(sql);
	}

	/**
	 * 更新有效状态(userid为0时更新全部)
	 * 
	 * @param helper
	 * @param state
	 * @param userid
	 */
	public static void updateValidState(DatabaseHelper helper, int state,
			int userid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The state is written as quoted text, and a userid of 0 updates every row. For example,
		// state 1 and userid 5 build: update UserLogin set ulIsValid = '1' where ulId='5'.
		String sql = "update " + userLoginTable + " set ulIsValid = '" + state;
		if (userid == 0)
			sql += "'";
		else
			sql += "' where ulId='" + userid + "'";
		db.execSQL(sql);
	}

	/**
	 * 更新信息
	 * 
	 * @param helper
	 * @param details
	 */
	public static void updateUserInfo(DatabaseHelper helper, ContactInfo details) {
		String table = userLoginTable;
		String whereClause = "ulId=?";
		// Only the row whose ulId equals details.userId changes. The account, login time, validity
		// and university columns keep their values.
		String[] whereArgs = { details.userId };
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("ulName", details.name);
		values.put("ulType", details.type);
		values.put("ulAddress", details.address);
		values.put("ulQQ", details.qq);
		values.put("ulEmail", details.email);
		values.put("ulPhone", details.phone);
		values.put("ulSex", details.sex);
		values.put("ulImageUrl", details.imageUrl);
		values.put("ulIDCardNo", details.idCardNo);

		db.update(table, values, whereClause, whereArgs);
	}

	/**
	 * 删除
	 * 
	 * @param helper
	 * @param id
	 */
	public static void deleteUserLogin(DatabaseHelper helper, String id) {
		String sql = "delete from " + userLoginTable + " where ulId = ?";
		helper.getWritableDatabase().execSQL(sql, new Object[] { String.valueOf(id) });
	}

	/**
	 * 删除表
	 * 
	 * @param db
	 */
	public static void dropUserLoginTable(SQLiteDatabase db) {
		String sql = "DROP TABLE IF EXISTS " + userLoginTable;
		db.execSQL(sql);
	}

	/**
	 * 更新头像
	 * 
	 * @param helper
	 * @param url
	 */
	public static void updateImageUrl(DatabaseHelper helper, String url) {
		String table = userLoginTable;
		String whereClause = "ulId=?";
		// The avatar change targets the row of the current session's user, not an id passed in.
		String[] whereArgs = { String.valueOf(UserSession.userId) };
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("ulImageUrl", url);
		db.update(table, values, whereClause, whereArgs);
	}
}
