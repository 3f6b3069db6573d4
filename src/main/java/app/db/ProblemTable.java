/*
 * Owns two per-user cache tables, one for problem types and one for problem records, with their
 * create, drop, clear, query, update and bulk-save SQL. Every query and write is scoped to
 * UserSession.userId. Record rows are also split by an isMySelf flag, so the two lists can be
 * refilled on their own. Bulk saves delete the user's matching rows and then insert within one
 * transaction, so a failure leaves the previous rows in place. Queries return open cursors over
 * all columns in creation order, which ProblemInfoDao reads by index.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.Problem;
import app.model.StatusInfo;
import app.model.UserSession;

import java.util.List;

public class ProblemTable {
    private static String problemTypeTableName = "problemType";
    private static String problemInfoTableName = "problemInfo";

    /**
     * Type ids are stored as integers by saveProblemTypes, so the descending order is numeric.
     */
    public static Cursor queryProblemTypes(DatabaseHelper dbHelper) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String where = " pCurUserID= ?";
        String[] selectionArgs = {UserSession.userId};
        String groupBy = null;
        String having = null;
        String order = " problemTypeID desc";
        String[] columns = null;//null:查询所有列

        return db.query(problemTypeTableName,
                columns,
                where,
                selectionArgs,//selectionArgs
                groupBy,//groupBy
                having,
                order);
    }

    /**
     * The resolved value fills two placeholders. "" makes the first test true and returns every
     * status, while "1" returns only rows whose pbResolved is "1". There is no ORDER BY.
     */
    public static Cursor queryProblems(DatabaseHelper dbHelper, String isMySelf, String resolved) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select * from " + problemInfoTableName +
                " where pbCurUserID=? AND pbIsMySelf=? and (? = '' or pbResolved=?)";
        String[] selectionArgs = {UserSession.userId, isMySelf, resolved, resolved};

        return db.rawQuery(sql, selectionArgs);
    }

    public static void createProblemTypeTable(SQLiteDatabase dbHelper) {
        dropProblemTypeTable(dbHelper);
        String sql =
                "create table " + problemTypeTableName +
                        "(problemTypeID INTEGER," +
                        "problemTypeName varchar(50)," +
                        "pCurUserID varchar(20))";
        dbHelper.execSQL(sql);
    }

    /**
     * Changes only the status, read flag and updater of one existing row, matched by user and id.
     * If no row matches, nothing is inserted.
     */
    public static void updateProblem(DatabaseHelper dbHelper, Problem problem) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String[] whereArgs = { UserSession.userId, problem.id};

        ContentValues cv = new ContentValues();
        cv.put("pbResolved", problem.status);
        // A null read flag leaves the stored value alone. pbResolved and pbUpdateUserId are
        // written even when they are null.
        if (problem.isRead != null)
            cv.put("pbIsRead", problem.isRead);
        cv.put("pbUpdateUserId", problem.updateUserId);

        db.update(problemInfoTableName, cv, "pbCurUserID=? AND pbID=?", whereArgs);
    }

    /**
     * Only the current user's types are replaced, so an empty list leaves that user with none.
     */
    public static void saveProblemTypes(DatabaseHelper dbHelper, List problemTypes) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 开始事务
        db.beginTransaction();

        try {
            String sql = "delete from " + problemTypeTableName +
                    " where pCurUserID=?";
            db.execSQL(sql, new Object[]{UserSession.userId});

            for (int i = 0; i < problemTypes.size(); i++) {
                StatusInfo item = (StatusInfo) problemTypes.get(i);
                ContentValues contentValues = new ContentValues();
                // A code that is not an integer throws NumberFormatException, which rolls back the
                // batch together with its delete.
                contentValues.put("problemTypeID", Integer.valueOf(item.code));
                contentValues.put("problemTypeName", item.message);
                contentValues.put("pCurUserID", UserSession.userId);
                db.insert(problemTypeTableName, null, contentValues);
            }
            // 设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 结束事务
            db.endTransaction();
        }
    }

    /**
     * Deletes the current user's rows for this isMySelf value, then inserts the first count items.
     * count must not exceed the list size, and every id must parse as an integer. Either failure
     * rolls back the whole batch, delete included.
     */
    public static void saveProblemInfos(DatabaseHelper dbHelper, List problemInfos, String isMySelf, int count) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();// 开始事务

        try {
            String sql = "delete from " + problemInfoTableName + " where pbCurUserID=? AND pbIsMySelf = ?";
            db.execSQL(sql, new Object[]{UserSession.userId, isMySelf});

            for (int i = 0; i < count; i++) {
                Problem item = (Problem) problemInfos.get(i);
                ContentValues contentValues = new ContentValues();
                contentValues.put("pbID", Integer.parseInt(item.id));
                contentValues.put("pbContent", item.content);
                contentValues.put("pbTypeId", item.typeId);
                contentValues.put("pbTypeName", item.typeName);
                contentValues.put("pbReplyCount", item.replyCount);
                contentValues.put("pbImgUrl", item.imageUrl);
                contentValues.put("pbCreatedDate", item.createTime);
                contentValues.put("pbResolved", item.status);
                contentValues.put("pbSendUserID", item.userId);
                contentValues.put("pbSendUser", item.userName);
                contentValues.put("pbIsRead", item.isRead);
                // The flag comes from the parameter, not from the item, so every row in the batch
                // goes to the list the caller names, whatever each item's isMine holds.
                contentValues.put("pbIsMySelf", isMySelf);
                contentValues.put("pbCurUserID", UserSession.userId);
                contentValues.put("pbCreator", item.creatorName);
                contentValues.put("pbPlace", item.address);
                contentValues.put("pbPhone", item.phone);
                contentValues.put("pbUpdateUserId", item.updateUserId);
                db.insert(problemInfoTableName, null, contentValues);
            }
            db.setTransactionSuccessful();// 设置事务标志为成功，当结束事务时就会提交事务
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();// 结束事务
        }
    }

    public static void dropProblemTypeTable(SQLiteDatabase dbHelper) {
        String sql = "DROP TABLE IF EXISTS " + problemTypeTableName;
        dbHelper.execSQL(sql);
    }

    public static void clearProblemTypeTable(SQLiteDatabase dbHelper) {
        String sql = "delete from " + problemTypeTableName;
        dbHelper.execSQL(sql);
    }

    /**
     * ProblemInfoDao reads these columns by position, with index 9 being pbCurUserID, so
     * reordering them shifts every index it uses.
     */
    public static void createProblemInfoTable(SQLiteDatabase dbHelper) {
        dropProblemInfoTable(dbHelper);
        String sql =
                "create table " + problemInfoTableName +
                        "(pbID INTEGER, " +
                        "pbContent VARCHAR(2000)," +
                        "pbTypeId varchar(20)," +
                        "pbTypeName varchar(50)," +
                        "pbReplyCount varchar(10)," +
                        "pbImgUrl varchar(200)," +
                        "pbCreatedDate varchar(30)," +
                        "pbIsMySelf varchar(5)," +
                        "pbResolved varchar(5)," +
                        "pbCurUserID varchar(20)," +
                        "pbSendUserID varchar(20)," +
                        "pbSendUser varchar(20)," +
                        "pbIsRead varchar(2)," +
                        "pbCreator varchar(20)," +
                        "pbPlace varchar(100)," +
                        "pbPhone varchar(12)," +
                        "pbUpdateUserId varchar(12))";
        dbHelper.execSQL(sql);
    }

    public static void dropProblemInfoTable(SQLiteDatabase dbHelper) {
        String sql = "DROP TABLE IF EXISTS " + problemInfoTableName;
        dbHelper.execSQL(sql);
    }

    /**
     * Empties the table for all users and both isMySelf lists.
     */
    public static void clearProblemInfoTable(SQLiteDatabase dbHelper) {
        String sql = "delete from " + problemInfoTableName;
        dbHelper.execSQL(sql);
    }
}
