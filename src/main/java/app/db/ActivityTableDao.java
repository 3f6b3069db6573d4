/*
 * Defines and maintains three local tables for activities, activity modules and activity images,
 * all as text columns tagged with the current user's ID from UserSession. The save methods replace
 * one user's rows inside a transaction. The query methods return open cursors filtered to that
 * user. The create, drop and clear methods work on a raw SQLiteDatabase for the whole table,
 * regardless of user. Nothing here closes the returned cursors or the helper; the caller owns
 * both.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.ActivityItem;
import app.model.AddressInfo;
import app.model.UserSession;

import java.util.List;

public class ActivityTableDao {
	private static String activityTable = "stuActivity";// 活动表
	private static String modelTable = "stuActivitymodel";// 活动模块表
	private static String imageTable = "stuActivityImages";// 活动图片表

	/**
	 * 更新点击量、评论量
	 */
	public static void updateActivityCounts(DatabaseHelper helper, String activityId, String clickCount,String commentCount) {
		String table = activityTable;
		String whereClause = "acCurUserID=? AND acID=?";
		String[] whereArgs = { UserSession.userId, activityId};
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("acClickCount", clickCount);
		values.put("acCommentCount", commentCount);
		db.update(table, values, whereClause, whereArgs);
	}

	/**
	 * 新增模块
	 * 
	 * @param helper
	 * @param models
	 */
	public static void saveModels(DatabaseHelper helper, List<AddressInfo> models) {
		SQLiteDatabase db = helper.getWritableDatabase();
		//开启数据库写事务
		db.beginTransaction();
		// The delete and the inserts share one transaction. If any item has a null addressLine or
		// city, trim throws, setTransactionSuccessful is skipped and endTransaction rolls back, so
		// the user's old modules stay in place.
		try {
			//删除原有数据(活动模块)
			db.execSQL("delete from " + modelTable + " where atCurUserID=?",
					new Object[] { String.valueOf(UserSession.userId) });
			ContentValues cv = new ContentValues();
			for (AddressInfo item : models) {
				// One ContentValues is reused, so it is cleared before each item to drop the
				// previous row's values.
				cv.clear();
				cv.put("atModelID", item.addressLine.trim());//模块ID
				cv.put("atModelName", item.city.trim());//模块名称
				cv.put("atCurUserID", UserSession.userId);//当前用户ID
				// 插入模块表
				db.insert(modelTable, null, cv);
			}
			//提交数据事务
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 新增活动(不包括图片)
	 * 
	 * @param helper
	 * @param activities
	 * @param size
	 */
	public static void saveActivities(DatabaseHelper helper, List<ActivityItem> activities, int size) {
		SQLiteDatabase db = helper.getWritableDatabase();
		//开启数据库写事务
		db.beginTransaction();
		try {
			//删除原有数据(活动)
			db.execSQL("delete from " + activityTable + " where acCurUserID=?",
					new Object[] { String.valueOf(UserSession.userId) });
			ContentValues cv = new ContentValues();
			//插入Size条数据
			for (int m = 0; m < size; m++) {
				ActivityItem activity = activities.get(m);
				cv.clear();
				cv.put("acID", activity.id.trim());//主键ID
				cv.put("acTitle", activity.title);//标题
				cv.put("acSummary", activity.summary);//摘要
				cv.put("acContent", activity.content);//内容
				cv.put("acImageURL", activity.imageUrl);//图片链接
				cv.put("acCreaterID", activity.creatorId);//创建人ID
				cv.put("acCreaterName", activity.creator);//创建人姓名
				cv.put("acCreateTime", activity.createTime);//创建时间
				cv.put("acClickCount", activity.clickCount);//点击量
				cv.put("acCommentCount", activity.commentCount);//评论量
				// Only the module's ID is stored; queryActivities joins on it to get the module
				// name back.
				cv.put("acModelID", activity.model.addressLine);//模块ID
				cv.put("acCurUserID", UserSession.userId);//当前用户ID
				// 插入活动表
				db.insert(activityTable, null, cv);
			}
			//提交数据事务
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public static Cursor queryActivities(DatabaseHelper helper) {
		// This is an inner join, so activities with no module row for the same user are left out.
		// acID is text; abs() orders it by number, so "10" comes before "9".
		String sql = "select s.*,t.atModelName from " + activityTable + " s ," + modelTable + " t where " +
						 "s.acModelID=t.atModelID and s.acCurUserID = t.atCurUserID and s.acCurUserID=? order by abs(s.acID) desc";
		SQLiteDatabase db = helper.getReadableDatabase();
		// Columns come back as the twelve activity columns in table order, followed by atModelName
		// at index 12.
		Cursor cu = db.rawQuery(sql, new String[] { String.valueOf(UserSession.userId) });
		return cu;
	}
	
	public static Cursor queryModels(DatabaseHelper helper) {
		// Modules come back as atModelID, atModelName and atCurUserID, ordered numerically by ID,
		// so "2" precedes "10".
		String sql = "select * from " + modelTable + " where atCurUserID=? order by abs(atModelID) asc";
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cu = db.rawQuery(sql, new String[] { String.valueOf(UserSession.userId) });
		return cu;
	}

	/**
	 * 创建活动表(本地存储)
	 * 
	 * @param db
	 */
	public static void createActivityTable(SQLiteDatabase db) {
		// 删除已存在的表
		dropActivityTable(db);
		// Because the table is dropped first, calling this on an existing database discards every
		// cached activity for every user.
		String sql = "create table " + activityTable
		// id,标题,摘要,内容,图片链接,创建人ID,创建人姓名,创建时间,点击量,评论量,模块ID,当前用户ID
				+ "(acID varchar(10),acTitle VARCHAR(500),acSummary varchar(1000),acContent text,"
						+ "acImageURL varchar(100),acCreaterID varchar(10),acCreaterName varchar(20),acCreateTime varchar(20),"
						+ "acClickCount varchar(10),acCommentCount varchar(10),acModelID varchar(10),acCurUserID varchar(10))";
		db.execSQL(sql);
	}

	public static void dropActivityTable(SQLiteDatabase db) {
		String sql = "DROP TABLE IF EXISTS " + activityTable;
		db.execSQL(sql);
	}
	
	public static void clearActivities(SQLiteDatabase db){
		// Deletes the rows of every user, unlike saveActivities, which deletes only the current
		// user's rows.
		String sql = "delete from " + activityTable;
		db.execSQL(sql);
	}

	/**
	 * 活动模块分类表(本地存储)
	 * 
	 * @param db
	 */
	public static void createModelTable(SQLiteDatabase db) {
		// 删除已存在的表
		dropModelTable(db);
		String sql = "create table " + modelTable
		// 模块ID,模块名称,当前用户ID
				+ "(atModelID varchar(10),atModelName VARCHAR(100),atCurUserID varchar(10))";
		db.execSQL(sql);
	}

	public static void dropModelTable(SQLiteDatabase db) {
		String sql = "DROP TABLE IF EXISTS " + modelTable;
		db.execSQL(sql);
	}
	
	public static void clearModels(SQLiteDatabase db){
		// Clears modules for all users, whereas saveModels deletes only rows whose atCurUserID
		// matches the session.
		String sql = "delete from " + modelTable;
		db.execSQL(sql);
	}

	public static void createImageTable(SQLiteDatabase db) {
		// 删除已存在的表
		dropImageTable(db);
		String sql = "create table " + imageTable
				+ "(acID varchar(10),acImageName VARCHAR(50),acImageUrl varchar(100),acCurUserID varchar(10))";
		db.execSQL(sql);
	}

	public static void dropImageTable(SQLiteDatabase db) {
		String sql = "DROP TABLE IF EXISTS " + imageTable;
		db.execSQL(sql);
	}
	
	public static void clearImages(SQLiteDatabase db){
		String sql = "delete from " + imageTable;
		db.execSQL(sql);
	}

}
