/*
 * Reads and writes cached problem records through ProblemTable, opening a fresh DatabaseHelper for
 * each call and closing it in finally. getProblems maps query rows to Problem objects by column
 * index. saveProblem updates one stored record's status fields, and saveProblems caps the list
 * before the table refill. Failures are logged or ignored, so callers get a possibly short list or
 * no change.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.model.Problem;

import java.util.ArrayList;
import java.util.List;

public class ProblemInfoDao {
    /**
     * 本地获取问题列表信息
     */
    public static List getProblems(Context context, String isMySelf, String resolved) {
        List problemInfos = new ArrayList();

        Problem problemInfo;
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        Cursor cursor;
        try {
            cursor = ProblemTable.queryProblems(dbHelper, isMySelf, resolved);

            if (cursor.moveToFirst()) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    problemInfo = new Problem();
                    // Indices follow the column order of createProblemInfoTable. Index 9 is the
                    // owning user's id and is skipped. Index 7 is the isMySelf flag, and index 8
                    // is the resolved status.
                    problemInfo.id = cursor.getString(0);
                    problemInfo.content = cursor.getString(1);
                    problemInfo.typeId = cursor.getString(2);
                    problemInfo.typeName = cursor.getString(3);
                    problemInfo.replyCount = cursor.getString(4);
                    problemInfo.imageUrl = cursor.getString(5);
                    problemInfo.createTime = cursor.getString(6);
                    problemInfo.isMine = cursor.getString(7);
                    problemInfo.status = cursor.getString(8);
                    problemInfo.userId = cursor.getString(10);
                    problemInfo.userName = cursor.getString(11);
                    problemInfo.isRead = cursor.getString(12);
                    problemInfo.creatorName = cursor.getString(13);
                    problemInfo.address = cursor.getString(14);
                    problemInfo.phone = cursor.getString(15);
                    problemInfo.updateUserId = cursor.getString(16);

                    problemInfos.add(problemInfo);

                    cursor.moveToNext();
                }
            }
            cursor.close();

        } catch (Exception ex) {
            // Rows read before the failure remain in the returned list.
            Log.i("本地获取事故列表数据出错", ex.toString());
        } finally {
            dbHelper.close();
        }
        return problemInfos;
    }

    /**
     * A null problem does nothing. Otherwise only status, read flag and updater change, on the row
     * whose user and id both match. Errors are discarded.
     */
    public static void saveProblem(Context context, Problem problem) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {
            if (problem != null)
                ProblemTable.updateProblem(dbHelper, problem);
        } catch (Exception ex) {
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Stores at most maxCount items from the front of the list: 25 items with maxCount 20 saves 20, and
     * 5 items saves 5. A null or empty list leaves the table untouched. A maxCount of 0 or less still
     * deletes the current rows and inserts none. Exceptions are swallowed.
     */
    public static void saveProblems(Context context, List problemInfos, String isMySelf, int maxCount) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        try {
            if (problemInfos != null) {
                int count = problemInfos.size();
                if (count != 0) {
                    if (count < maxCount)
                        ProblemTable.saveProblemInfos(dbHelper, problemInfos, isMySelf, count);
                    else
                        ProblemTable.saveProblemInfos(dbHelper, problemInfos, isMySelf, maxCount);
                }
            }
        } catch (Exception ex) {
        } finally {
            dbHelper.close();
        }
    }

}
