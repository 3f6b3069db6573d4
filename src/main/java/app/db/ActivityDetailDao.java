/*
 * Keeps cached news articles in the newsDetail SQLite table, one row per article, tagged with the
 * current user id. A replace deletes that user's rows and inserts the new list in one transaction.
 * The queries return raw cursors, which the caller must close.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.ActivityDetail;
import app.model.UserSession;

import java.util.List;

/**
 * Local cache of news articles (ActivityListDao). Each row keeps its module id and name, so the
 * modules are read back from the cached articles. Only the current user's rows are read or replaced.
 */
public class ActivityDetailDao {
	private static String newsTable = "newsDetail";// 文章表

	/** Columns 0-7 id..createTime, 8 user, 9 module id, 10 module name; newest first. */
	public static Cursor queryActivityDetails(DatabaseHelper helper) {
		// abs(ndID) makes SQLite compare ids as numbers, although they are stored as text, so id
		// 10 sorts above id 9.
		String sql = "select * from " + newsTable + " where ndCurUserID=? order by abs(ndID) desc";
		return helper.getReadableDatabase().rawQuery(sql, new String[] { UserSession.userId });
	}

	/** Columns 0 module id, 1 module name. */
	public static Cursor queryActivityModels(DatabaseHelper helper) {
		String sql = "select distinct ndModelID,ndModelName from " + newsTable + " where ndCurUserID=? order by abs(ndModelID) asc";
		return helper.getReadableDatabase().rawQuery(sql, new String[] { UserSession.userId });
	}

	public static void replaceActivityDetails(DatabaseHelper helper, List<ActivityDetail> list) {
		// Passes the full size, so every item is stored. In the Limited form, a count above the
		// list size throws from list.get and the transaction rolls back.
		replaceActivityDetailsLimited(helper, list, list.size());
	}

	/** Replaces the user's articles with the first count items, in one transaction. */
	public static void replaceActivityDetailsLimited(DatabaseHelper helper, List<ActivityDetail> list, int count) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// The delete sits inside the transaction, so an exception in the loop restores the old
			// rows instead of leaving them deleted.
			db.delete(newsTable, "ndCurUserID=?", new String[] { UserSession.userId });
			ContentValues cv = new ContentValues();
			for (int i = 0; i < count; i++) {
				ActivityDetail news = list.get(i);
				cv.clear();
				cv.put("ndID", news.id);
				cv.put("ndTitle", news.title);
				cv.put("ndSummary", news.summary);
				cv.put("ndContent", news.content);
				cv.put("ndImageURL", news.imageUrl);
				cv.put("ndCreatorID", news.creatorId);
				cv.put("ndCreatorName", news.creator);
				cv.put("ndCreateTime", news.createTime);
				cv.put("ndCurUserID", UserSession.userId);
				// The module id and name come from the AddressInfo fields addressLine and city. An
				// article with no model stores "" for both.
				cv.put("ndModelID", news.model == null ? "" : news.model.addressLine);
				cv.put("ndModelName", news.model == null ? "" : news.model.city);
				db.insert(newsTable, null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static void createNewsTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + newsTable);
		db.execSQL("create table " + newsTable
				+ "(ndID varchar(10),ndTitle varchar(500),ndSummary varchar(1000),ndContent text,ndImageURL varchar(100),"
				+ "ndCreatorID varchar(10),ndCreatorName varchar(20),ndCreateTime varchar(20),ndCurUserID varchar(10),"
				+ "ndModelID varchar(10),ndModelName varchar(100))");
	}
}
