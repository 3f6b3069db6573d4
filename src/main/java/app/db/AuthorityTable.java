/*
 * Keeps one row per group and model pair for the signed-in user in a SQLite table, and reads those
 * pairs back filtered by UserSession.userId as it stands at call time. createTable drops the table
 * before creating it, so any stored rows are lost. saveAll replaces the whole table inside one
 * transaction. The query methods return open cursors, and the caller has to close them.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.ClassItem;
import app.model.UserSession;

import java.util.List;

public class AuthorityTable {
    private static String tableName = "tb_authority";

    /**
     * Returns every row whose curUserID equals the current session user, with all three columns in
     * creation order.
     */
    public static Cursor queryByUser(DatabaseHelper dbHelper) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from " + tableName + " where curUserID =? ";
        String[] selectionArgs = {UserSession.userId};

        return db.rawQuery(sql, selectionArgs);
    }


    /**
     * The arguments arrive as group then model but are bound as model then group, which is the
     * order of the placeholders in the SQL.
     */
    public static Cursor queryByModelAndGroup(DatabaseHelper dbHelper, String groupid, String modelid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from " + tableName + " where   modelID=? AND  groupID = ? AND curUserID =? ";
        String[] selectionArgs = {modelid, groupid, UserSession.userId};

        return db.rawQuery(sql, selectionArgs);
    }

    /**
     * The table has no key, so duplicate group and model pairs are accepted.
     */
    public static void createTable(SQLiteDatabase dbHelper) {
        dropTable(dbHelper);
        String sql =
                "create table " + tableName +
                        "(groupID VARCHAR(20)," +
                        "modelID VARCHAR(20)," +
                        "curUserID varchar(30))";
        dbHelper.execSQL(sql);
    }


    /**
     * The delete has no where clause, so it empties the rows of every user, not only the current
     * one; an empty list therefore leaves the table empty. Any item that is not a ClassItem throws
     * inside the transaction, and the delete is rolled back with it.
     */
    public static void saveAll(DatabaseHelper dbHelper, List modelInfos) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 开始事务
        db.beginTransaction();

        try {
            db.delete(tableName, null, null);
            for (int i = 0; i < modelInfos.size(); i++) {
                ClassItem item = (ClassItem) modelInfos.get(i);
                ContentValues contentValues = new ContentValues();
                contentValues.put("groupID", item.groupId);
                contentValues.put("modelID", item.modelId);
                contentValues.put("curUserID", UserSession.userId);
                db.insert(tableName, null, contentValues);
            }
            // 设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The failure is only printed, and endTransaction then rolls back without telling the
            // caller.
            e.printStackTrace();
        } finally {
            // 结束事务
            db.endTransaction();
        }

    }

    public static void dropTable(SQLiteDatabase dbHelper) {
        String sql =
                "DROP TABLE IF EXISTS " + tableName;
        dbHelper.execSQL(sql);
    }

    /**
     * Unlike dropTable, this keeps the table and removes rows for all users.
     */
    public static void clearTable(SQLiteDatabase dbHelper) {
        String sql =
                "delete from " + tableName;
        dbHelper.execSQL(sql);
    }
}
