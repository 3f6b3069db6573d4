/*
 * Defines three per-user schedule tables, for day-range, monthly and year-wide entries, along with
 * the SQL that creates, queries and refills them. Each table has an INTEGER id and a user column.
 * Queries filter by UserSession.userId and order by id descending, and each queryMax* returns the
 * user's largest id. Each replace* method deletes the user's rows whose id is above maxId and then
 * inserts the given items, all in one transaction, so rows at or below maxId survive. create*
 * drops before creating, and clear* empties the table for every user.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.AllScheduleEvent;
import app.model.RecordInfo;
import app.model.MonthEvent;
import app.model.UserSession;

import java.util.List;

public class CalendarTable {
    private static String daySchTableName = "daySchCalendar";
    private static String monthSchTableName = "monthSchCalendar";
    private static String allSchTableName = "allSchCalendar";

    /**
     * 取得最大的日程ID
     */
    public static Cursor queryMaxDayId(DatabaseHelper dbHelper) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select max(dscID) from " + daySchTableName + " where dscCurUserID=?";

        return db.rawQuery(sql, new String[]{UserSession.userId});
    }

    public static Cursor queryAllByYear(DatabaseHelper dbHelper, String year) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Both year placeholders get the same value, so an empty year makes the second test true
        // and turns off the year filter.
        String where = " (ascYear =? or ?='') and ascCurUserID= ?";
        String[] selectionArgs = {year, year, UserSession.userId};
        String order = " ascID desc";

        // A null column list returns every column in creation order, which CalendarRepo reads by
        // index.
        return db.query(allSchTableName,
                null,
                where,
                selectionArgs,//selectionArgs
                null,//groupBy
                null,
                order);
    }

    public static Cursor queryDaySchedules(DatabaseHelper dbHelper, String beginYear, String beginMonth) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // A row matches when it begins in or before the month and ends in or after it, so a
        // schedule is found in every month it overlaps, across a year's end too. Year and month
        // are compared together as "yyyyMM" text, which orders like the dates.
        String where = " (dscBeginYear || dscBeginMonth) <= (? || ?) and " +
                "(dscEndYear || dscEndMonth) >= (? || ?) and " +
                "dscCurUserID= ?";
        // The month is bound twice because it is the lower bound for the end columns and the upper
        // bound for the begin columns. For "2024" and "03", a row from 2023-11 to 2024-02 ends at
        // "202402", which is below "202403", so that row is excluded.
        String[] selectionArgs = {beginYear, beginMonth, beginYear, beginMonth, UserSession.userId};
        String order = " dscID desc";

        return db.query(daySchTableName,
                null,
                where,
                selectionArgs,//selectionArgs
                null,//groupBy
                null,
                order);
    }

    /**
     * The begin and end year and month columns repeat parts of the date strings so that
     * queryDaySchedules can compare months without parsing dates. replaceDaySchedules fills them.
     */
    public static void createDaySchTable(SQLiteDatabase dbHelper) {
        dropDaySchTable(dbHelper);
        String sql =
                "create table " + daySchTableName +
                        "(dscID INTEGER,dscTitle varchar(100),dscContent varchar(500),dscBeginDate varchar(20)," +
                        "dscEndDate varchar(20),dscType varchar(1),dscBeginYear varchar(4),dscBeginMonth varchar(2)," +
                        "dscEndYear varchar(4), dscEndMonth varchar(2)," +
                        "dscCurUserID varchar(10))";
        dbHelper.execSQL(sql);
    }

    public static void replaceDaySchedules(DatabaseHelper dbHelper, List recordInfos, String maxId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();// 开始事务

        try {
            String sql = "delete from " + daySchTableName + " where dscID>? and dscCurUserID=?";
            // The delete removes only the user's rows above maxId. With maxId "5", ids 6 and 12 go
            // and ids 1 to 5 stay.
            db.execSQL(sql, new Object[]{maxId, UserSession.userId});

            for (int i = 0; i < recordInfos.size(); i++) {
                RecordInfo item = (RecordInfo) recordInfos.get(i);
                ContentValues contentValues = new ContentValues();
                // Each field lands in a column of a different name. getDaySchedules reads them
                // back by the same pairing.
                contentValues.put("dscID", item.recordName);
                contentValues.put("dscTitle", item.recordCode);
                contentValues.put("dscContent", item.recordDate);
                contentValues.put("dscBeginDate", item.recordStatus);
                contentValues.put("dscEndDate", item.recordNote);
                contentValues.put("dscType", item.recordOwner);
                // The substrings assume dates shaped like "yyyy-MM-dd". "2024-03-15" yields "2024"
                // and "03". A shorter or null date throws, and the whole batch, delete included,
                // is rolled back.
                contentValues.put("dscBeginYear", item.recordStatus.substring(0, 4));
                contentValues.put("dscBeginMonth", item.recordStatus.substring(5, 7));
                contentValues.put("dscEndYear", item.recordNote.substring(0, 4));
                contentValues.put("dscEndMonth", item.recordNote.substring(5, 7));
                contentValues.put("dscCurUserID", UserSession.userId);
                db.insert(daySchTableName, null, contentValues);
            }
            db.setTransactionSuccessful();// 设置事务标志为成功，当结束事务时就会提交事务
        } catch (Exception e) {
            // After this point endTransaction runs without the success flag, so nothing from this
            // call is kept.
            e.printStackTrace();
        } finally {
            db.endTransaction();// 结束事务
        }
    }

    public static void dropDaySchTable(SQLiteDatabase dbHelper) {
        String sql = "DROP TABLE IF EXISTS " + daySchTableName;
        dbHelper.execSQL(sql);
    }

    public static void clearDaySchTable(SQLiteDatabase dbHelper) {
        String sql = "delete from " + daySchTableName;
        dbHelper.execSQL(sql);
    }

    /**
     * The column order id, year, month, content, title is the order getMonthSchedules reads by
     * position.
     */
    public static void createMonthSchTable(SQLiteDatabase dbHelper) {
        dropMonthSchTable(dbHelper);
        String sql =
                "create table " + monthSchTableName +
                        "(mscID INTEGER,mscYear varchar(4),mscMonth varchar(2),mscContent varchar(500)," +
                        "mscTitle varchar(100)," +
                        "mscCurUserID varchar(10))";
        dbHelper.execSQL(sql);
    }

    public static Cursor queryMaxMonthId(DatabaseHelper dbHelper) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select max(mscID) from " + monthSchTableName + " where mscCurUserID=?";

        return db.rawQuery(sql, new String[]{UserSession.userId});
    }

    /**
     * Year and month are matched exactly, not as a range as for day schedules.
     */
    public static Cursor queryMonthSchedules(DatabaseHelper dbHelper, String year, String month) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String where = " mscYear= ? and mscMonth = ? and mscCurUserID= ?";
        String[] selectionArgs = {year, month, UserSession.userId};
        String order = " mscID desc";

        return db.query(monthSchTableName,
                null,
                where,
                selectionArgs,//selectionArgs
                null,//groupBy
                null,
                order);
    }

    public static void dropMonthSchTable(SQLiteDatabase dbHelper) {
        String sql = "DROP TABLE IF EXISTS " + monthSchTableName;
        dbHelper.execSQL(sql);
    }

    public static void clearMonthSchTable(SQLiteDatabase dbHelper) {
        String sql = "delete from " + monthSchTableName;
        dbHelper.execSQL(sql);
    }

    /**
     * Same delete-above-maxId-then-insert flow as for day schedules. There is no key, so an item
     * whose id equals a kept row adds a second row instead of failing.
     */
    public static void replaceMonthSchedules(DatabaseHelper dbHelper, List infos, String maxId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();// 开始事务

        try {
            String sql = "delete from " + monthSchTableName + " where mscID>? and mscCurUserID=?";
            db.execSQL(sql, new Object[]{maxId, UserSession.userId});

            for (int i = 0; i < infos.size(); i++) {
                MonthEvent item = (MonthEvent) infos.get(i);
                ContentValues contentValues = new ContentValues();
                contentValues.put("mscID", item.id);
                contentValues.put("mscYear", item.year);
                contentValues.put("mscMonth", item.month);
                contentValues.put("mscContent", item.content);
                contentValues.put("mscTitle", item.title);
                contentValues.put("mscCurUserID", UserSession.userId);
                db.insert(monthSchTableName, null, contentValues);
            }
            db.setTransactionSuccessful();// 设置事务标志为成功，当结束事务时就会提交事务
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();// 结束事务
        }
    }

    /**
     * The content column is unbounded text, unlike the varchar content columns of the other two
     * tables.
     */
    public static void createAllSchTable(SQLiteDatabase dbHelper) {
        dropAllSchTable(dbHelper);
        String sql =
                "create table " + allSchTableName +
                        "(ascID INTEGER,ascYear varchar(4),ascContent text," +
                        "ascCurUserID varchar(10))";
        dbHelper.execSQL(sql);
    }

    public static Cursor queryMaxAllId(DatabaseHelper dbHelper) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select max(ascID) from " + allSchTableName + " where ascCurUserID=?";

        return db.rawQuery(sql, new String[]{UserSession.userId});
    }

    public static void dropAllSchTable(SQLiteDatabase dbHelper) {
        String sql = "DROP TABLE IF EXISTS " + allSchTableName;
        dbHelper.execSQL(sql);
    }

    public static void clearAllSchTable(SQLiteDatabase dbHelper) {
        String sql = "delete from " + allSchTableName;
        dbHelper.execSQL(sql);
    }

    /**
     * This is the only replace method that checks for a read-only database, and it returns before
     * opening a transaction.
     */
    public static void replaceAllSchedules(DatabaseHelper dbHelper, List allScheduleEvents, String maxId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isReadOnly()) return;
        db.beginTransaction();// 开始事务

        try {
            String sql = "delete from " + allSchTableName + " where ascID>? and ascCurUserID=?";
            db.execSQL(sql, new Object[]{maxId, UserSession.userId});

            for (int i = 0; i < allScheduleEvents.size(); i++) {
                AllScheduleEvent item = (AllScheduleEvent) allScheduleEvents.get(i);
                ContentValues contentValues = new ContentValues();
                contentValues.put("ascID", item.id);
                contentValues.put("ascYear", item.year);
                contentValues.put("ascContent", item.content);
                contentValues.put("ascCurUserID", UserSession.userId);
                db.insert(allSchTableName, null, contentValues);
            }
            db.setTransactionSuccessful();// 设置事务标志为成功，当结束事务时就会提交事务
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();// 结束事务
        }
    }
}
