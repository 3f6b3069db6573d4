/*
 * Wraps OrgInfoStore to read and replace cached organisation rows of one flag value as CourseInfo
 * objects. readOrgs and writeOrgs close the DatabaseHelper they are given when they finish, so a
 * helper must not be used after it is passed in. listOrgs and saveOrgs create a fresh helper for
 * each call.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;

import app.model.CourseInfo;

import java.util.ArrayList;
import java.util.List;

public class OrgInfoReader {

	public static List listOrgs(Context ctx, int type) {
		DatabaseHelper dbHelper = new DatabaseHelper(ctx);
		return readOrgs(dbHelper, type);
	}

	public static void saveOrgs(Context ctx, List lis, int type) {
		DatabaseHelper dbHelper = new DatabaseHelper(ctx);
		writeOrgs(dbHelper, lis, type);
	}

	public static List readOrgs(DatabaseHelper dbHelper, int type) {
		List ret = new ArrayList();
		try {
			Cursor cursor = OrgInfoStore
					.queryOrgRows(dbHelper, type);
			boolean result = cursor.moveToFirst();
			if (result) {
				int idCol = 0;
				int nameCol = 1;
				int typeCol = 2;
				int typeNameCol = 3;
				int starCol = 4;
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					CourseInfo org = new CourseInfo();
					org.courseId = cursor.getString(idCol);
					org.courseName = cursor.getString(nameCol);
					org.timeSlot = cursor.getString(typeCol);
					// teacherName and classroom come back from orgType and orgTypeName, where
					// replaceOrgs stored them.
					org.teacherName = cursor.getString(typeNameCol);
					org.classroom = cursor.getString(starCol);
					ret.add(org);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e1) {

		} finally {

			dbHelper.close();
		}
		return ret;
	}

	public static void writeOrgs(DatabaseHelper dbHelper,
			List lis, int type) {
		try {
			// A null list is ignored, leaving the stored rows untouched.
			if (lis != null) {
				OrgInfoStore.replaceOrgs(dbHelper, lis,
						type);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			dbHelper.close();
		}
	}
}
