/*
 * Creates, fills and queries two SQLite tables, one of notices and one of notice types, using a
 * DatabaseHelper or SQLiteDatabase supplied by the caller. The create methods drop the table
 * first, so calling them discards existing rows. replaceNotices and replaceNoticeTypes each run a
 * delete-then-insert inside one transaction, so a thrown exception rolls back to the previous
 * rows. The query methods return open cursors that the caller must close.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.AddressInfo;
import app.model.MessageNotice;
import app.model.UserSession;

import java.util.List;

/**
 * Stores notices and notice types for several accounts in one database. Every row is tagged with
 * UserSession.userId, and the per-user reads and bulk replaces only touch that user's rows.
 */
public class MessageNoticeStore {
	private static String noticeTable = "MsgNotice"; // 获取表名
	public static String noticeTypeTable = "MsgNoticeType"; // 获取表名

	public static void createNoticeTable(SQLiteDatabase db) {
		dropNoticeTable(db);
		// Every notice column is declared varchar, so ids and counts are stored as text. Queries
		// that need numeric order or comparison rely on SQLite conversions such as abs(mnID).
		String add_gav_Table = "create table " + noticeTable
				+ "(mnID varchar(12),mnContent varchar(500),"
				+ "mnTitle varchar(100),mnImgUrl varchar(200),mnReadCount varchar(5),"
				+ "mnReplyCount  varchar(5),mnUnreadCount  varchar(5),mnIsRead  varchar(2),"
				+ "mnType varchar(2),mnSendTime varchar(50),mnSender varchar(12),mnSendName varchar(30),"
				+ "mnSenderImageUrl varchar(200),mnCurUserID varchar(12),mnConversationID varchar(12))";
		db.execSQL(add_gav_Table);
	}

	public static void createTypeTable(SQLiteDatabase db) {
		dropTypeTable(db);
		String add_gav_Table = "create table " + noticeTypeTable
				+ "(nModelID varchar(20),nModelName varchar(50),"
				+ "nCurUserID varchar(30))";
		db.execSQL(add_gav_Table);
	}

	public static void dropTypeTable(SQLiteDatabase db) {
		String drop_gav_table = "DROP TABLE IF EXISTS " + noticeTypeTable;
		db.execSQL(drop_gav_table);
	}

	public static void dropNoticeTable(SQLiteDatabase db) {
		String drop_gav_table = "DROP TABLE IF EXISTS " + noticeTable;
		db.execSQL(drop_gav_table);
	}

	/**
	 * Keep this field-to-column mapping the same as in replaceNotices. msg.sender must be
	 * non-null. Returns the new row id, or -1 if the insert fails.
	 */
	public static long insertNotice(DatabaseHelper dbHelper, MessageNotice msg) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("mnID", msg.id);
		values.put("mnContent", msg.content);
		values.put("mnTitle", msg.title);
		values.put("mnImgUrl", msg.imageUrl);
		values.put("mnReadCount", msg.readCount);
		values.put("mnReplyCount", msg.replyCount);
		values.put("mnUnreadCount", msg.unreadCount);
		values.put("mnIsRead", msg.isRead);
		values.put("mnType", msg.type);
		values.put("mnSendTime", msg.sendTime);
		values.put("mnSender", msg.sender.userId);
		values.put("mnSendName", msg.sender.name);
		values.put("mnSenderImageUrl", msg.sender.imageUrl);
		values.put("mnCurUserID", UserSession.userId);
		values.put("mnConversationID", msg.remark);
		return db.insert(noticeTable, null, values);
	}

	/**
	 * In a plain descending text sort, "9" comes before "10". abs converts each id to a number, so
	 * "10" comes first and the newest ids lead.
	 */
	public static Cursor queryNotices(DatabaseHelper dbHelper) {
		Cursor cursor = dbHelper.getWritableDatabase().rawQuery(
				"select * from " + noticeTable + " where  mnCurUserID=?"
						+ " order by abs(mnID) desc",
				new String[] { String.valueOf(UserSession.userId) });
		return cursor;
	}

	/**
	 * nModelID is text and is sorted without a numeric conversion, so in this descending order "9"
	 * comes before "10".
	 */
	public static Cursor queryNoticeTypes(DatabaseHelper dbHelper) {
		Cursor cursor = dbHelper.getReadableDatabase().query(noticeTypeTable,
				null, " nCurUserID= ?",
				new String[] { String.valueOf(UserSession.userId) },
				null, null, " nModelID desc");
		return cursor;
	}

	public static void replaceNotices(DatabaseHelper dbHelper,
			List<MessageNotice> notices, int maxRows) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("delete from " + noticeTable
					+ " where mnCurUserID = ?",
					new Object[] { String.valueOf(UserSession.userId) });
			// At most maxRows notices are kept, taken from the start of the list. With 30 notices
			// and maxRows 20, the first 20 are inserted; with 5 notices, all 5 are.
			int length = maxRows;
			if (notices.size() <= maxRows) {
				length = notices.size();
			}
			for (int i = 0; i < length; i++) {
				MessageNotice msg = notices.get(i);
				ContentValues language = new ContentValues();
				language.put("mnID", msg.id);
				language.put("mnContent", msg.content);
				language.put("mnTitle", msg.title);
				language.put("mnImgUrl", msg.imageUrl);
				language.put("mnReadCount", msg.readCount);
				language.put("mnReplyCount", msg.replyCount);
				language.put("mnUnreadCount", msg.unreadCount);
				language.put("mnIsRead", msg.isRead);
				language.put("mnType", msg.type);
				language.put("mnSendTime", msg.sendTime);
				language.put("mnSender", msg.sender.userId);
				language.put("mnSendName", msg.sender.name);
				language.put("mnSenderImageUrl", msg.sender.imageUrl);
				language.put("mnCurUserID", UserSession.userId);
				language.put("mnConversationID", msg.remark);
				// A failed insert returns -1 rather than throwing, so that row is skipped and the
				// transaction still commits.
				db.insert(noticeTable, null, language);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

	public static void replaceNoticeTypes(DatabaseHelper dbHelper,
			List<AddressInfo> types) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("delete from " + noticeTypeTable + " where nCurUserID=?",
					new Object[] { String.valueOf(UserSession.userId) });
			for (AddressInfo type : types) {
				ContentValues language = new ContentValues();
				// For each row, addressLine supplies the type id and city supplies the type name.
				language.put("nModelID", type.addressLine);
				language.put("nModelName", type.city);
				language.put("nCurUserID", UserSession.userId);
				db.insert(noticeTypeTable, null, language);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

	public static void updateNoticeCounts(DatabaseHelper dbHelper,
			String conversationID, String readCount, String replyCount,
			String unreadCount) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// conversationID is matched against mnID, not against mnConversationID, which insertNotice
		// fills from msg.remark.
		String[] whereArgs = { conversationID, UserSession.userId };
		ContentValues language = new ContentValues();
		language.put("mnReadCount", readCount);
		language.put("mnReplyCount", replyCount);
		language.put("mnUnreadCount", unreadCount);
		db.update(noticeTable, language, "mnID=? and mnCurUserID=?", whereArgs);
	}

	/**
	 * The read flag is stored as the text "1". The row is matched on mnID, limited to the current
	 * user.
	 */
	public static void markNoticeRead(DatabaseHelper dbHelper,
			String conversationID) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] recordID = { conversationID, UserSession.userId };
		ContentValues language = new ContentValues();
		language.put("mnIsRead", "1");
		db.update(noticeTable, language, "mnID=? and mnCurUserID=?", recordID);
	}

	/**
	 * mnIsRead = 0 matches rows stored as "0", because the varchar column's text affinity is
	 * applied to the literal. Rows marked "1" by markNoticeRead are not counted, and neither are
	 * notices whose sender is the current user. The cursor holds one row with the count in column
	 * 0.
	 */
	public static Cursor countUnreadNotices(DatabaseHelper dbHelper) {

		Cursor cursor = dbHelper
				.getReadableDatabase()
				.rawQuery(
						"select count(mnID) from " + noticeTable
								+ " where mnIsRead = 0 and mnSender != mnCurUserID and mnCurUserID=?",
						new String[] { String.valueOf(UserSession.userId) });
		return cursor;
	}

	/**
	 * Deletes the notices of every user, not only those of UserSession.userId.
	 */
	public static void clearNotices(SQLiteDatabase db) {
		db.execSQL("delete from " + noticeTable);
	}

	public static void clearNoticeTypes(SQLiteDatabase db) {
		db.execSQL("delete from " + noticeTypeTable);
	}
}
