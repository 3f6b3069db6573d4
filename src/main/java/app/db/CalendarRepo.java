/*
 * Wraps CalendarTable for callers that hold a Context. Each method opens its own DatabaseHelper,
 * runs one query or save, copies the cursor rows into model objects and closes the helper in
 * finally. Reads pick columns by position, so they depend on the column order that CalendarTable
 * creates. The getMax*Id methods return the user's highest stored id as text, or "0" when there is
 * none. The save methods hand a maxId to CalendarTable's replace methods, which delete the user's
 * rows above it before inserting. Errors are printed or ignored, so reads then return an empty
 * list or null.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;

import app.model.AllScheduleEvent;
import app.model.RecordInfo;
import app.model.MonthEvent;

import java.util.ArrayList;
import java.util.List;

public class CalendarRepo {
    /**
     * Takes only the first row, and because the query orders by ascID descending that row has the
     * highest id. For year "2024" it gives that year's newest row, and for "" it gives the newest
     * row of any year. The result is null when nothing matches or the query throws.
     */
    public static AllScheduleEvent getAllScheduleByYear(Context context, String year) {
        AllScheduleEvent his = null;
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        Cursor cursor;
        try {
            cursor = CalendarTable.queryAllByYear(dbHelper, year);
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                his = new AllScheduleEvent();
                // Positions 0 to 2 are ascID, ascYear and ascContent, in the order
                // createAllSchTable declares them.
                his.id = cursor.getString(0);
                his.year = cursor.getString(1);
                his.content = cursor.getString(2);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbHelper.close();
        }

        return his;
    }

    /**
     * 取得最大的日程ID
     */
    public static String getMaxDayId(Context context) {
        Cursor cursor;
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        String maxId = "0";
        try {
            cursor = CalendarTable.queryMaxDayId(dbHelper);
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                // max() over no rows still yields one row holding NULL, which the next check turns
                // into "0". With ids 3 and 7 the result is "7".
                maxId = cursor.getString(0);
                if (maxId == null)
                    maxId = "0";
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbHelper.close();
        }

        return maxId;
    }

    /**
     * 获取每日日程
     */
    public static List getDaySchedules(Context context, String beginYear, String beginMonth) {
        Cursor cursor;
        List recordInfos = new ArrayList();

        RecordInfo his;
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {
            cursor = CalendarTable.queryDaySchedules(dbHelper, beginYear, beginMonth);

            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    his = new RecordInfo();
                    // Columns are read back under the same field names replaceDaySchedules writes
                    // from: dscID into recordName, dscTitle into recordCode, dscContent into
                    // recordDate, dscBeginDate into recordStatus, dscEndDate into recordNote and
                    // dscType into recordOwner. The derived year and month columns are not read.
                    his.recordName = cursor.getString(0);
                    his.recordCode = cursor.getString(1);
                    his.recordDate = cursor.getString(2);
                    his.recordStatus = cursor.getString(3);
                    his.recordNote = cursor.getString(4);
                    his.recordOwner = cursor.getString(5);
                    recordInfos.add(his);
                    cursor.moveToNext();
                }
            }
            cursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbHelper.close();
        }

        return recordInfos;
    }

    /**
     * 存入每日日程
     */
    public static void saveDaySchedules(Context context, List recordInfos, String maxId) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {
            if (recordInfos != null)
                CalendarTable.replaceDaySchedules(dbHelper, recordInfos, maxId);
        } catch (Exception ex) {
        } finally {
            dbHelper.close();
        }
    }

    /**
     * 取得最大的月程ID
     */
    public static String getMaxMonthId(Context context) {
        Cursor cursor;
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        String maxId = "0";
        try {
            cursor = CalendarTable.queryMaxMonthId(dbHelper);
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                maxId = cursor.getString(0);
                if (maxId == null)
                    maxId = "0";
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbHelper.close();
        }
        return maxId;
    }

    /**
     * The match is exact text equality on year and month, so the arguments must be in the same
     * form as the stored values. Rows come newest id first.
     */
    public static List getMonthSchedules(Context context, String year, String month) {
        Cursor cursor;
        List infos = new ArrayList();

        MonthEvent his;
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {
            cursor = CalendarTable.queryMonthSchedules(dbHelper, year, month);

            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    his = new MonthEvent();
                    // Positions 0 to 4 are mscID, mscYear, mscMonth, mscContent and mscTitle, in
                    // table order.
                    his.id = cursor.getString(0);
                    his.year = cursor.getString(1);
                    his.month = cursor.getString(2);
                    his.content = cursor.getString(3);
                    his.title = cursor.getString(4);
                    infos.add(his);
                    cursor.moveToNext();
                }
            }
            cursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbHelper.close();
        }

        return infos;
    }

    /**
     * A null list writes nothing, and errors are swallowed without output.
     */
    public static void saveMonthSchedules(Context context, List infos, String maxId) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {
            if (infos != null)
                CalendarTable.replaceMonthSchedules(dbHelper, infos, maxId);
        } catch (Exception ex) {
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Same pattern over ascID, with "0" for a user who has no year-wide rows.
     */
    public static String getMaxAllId(Context context) {
        Cursor cursor;
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        String maxId = "0";
        try {
            cursor = CalendarTable.queryMaxAllId(dbHelper);
            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                maxId = cursor.getString(0);
                if (maxId == null)
                    maxId = "0";
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dbHelper.close();
        }
        return maxId;
    }

    /**
     * A null list is skipped. The table method also returns early when the database is read-only.
     */
    public static void saveAllSchedules(Context context, List allScheduleEvents, String maxId) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {
            if (allScheduleEvents != null)
                CalendarTable.replaceAllSchedules(dbHelper, allScheduleEvents, maxId);
        } catch (Exception ex) {
        } finally {
            dbHelper.close();
        }
    }

}
