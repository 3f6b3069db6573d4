/*
 * Reads cached activities and activity modules through ActivityDetailDao into model lists, and
 * writes activity lists back through it. Each method opens its own DatabaseHelper and closes it in
 * a finally block, so callers pass only a Context. Failures are swallowed: reads return whatever
 * rows were collected, and writes stop without a signal.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;

import app.model.ActivityDetail;
import app.model.AddressInfo;

import java.util.ArrayList;
import java.util.List;

public class ActivityListDao {
	/**
	 * Walks the cursor from the first row to past the last, turning each row into an
	 * ActivityDetail by column position. If a read throws, the rows already added are still
	 * returned. An empty result gives an empty list, never null.
	 */
	public static List<ActivityDetail> loadActivities(Context context) {
		List<ActivityDetail> list = new ArrayList<ActivityDetail>();
		DatabaseHelper helper = new DatabaseHelper(context);
		Cursor cu = null;
		try {
			cu = ActivityDetailDao.queryActivityDetails(helper);
			if (cu.moveToFirst()) {
				cu.moveToFirst();
				while (!cu.isAfterLast()) {
					ActivityDetail activity = new ActivityDetail();
					activity.id = cu.getString(0);
					activity.title = cu.getString(1);
					activity.summary = cu.getString(2);
					activity.content = cu.getString(3);
					activity.imageUrl = cu.getString(4);
					activity.creatorId = cu.getString(5);
					activity.creator = cu.getString(6);
					activity.createTime = cu.getString(7);
					// Columns 9 and 10 fill the nested AddressInfo; column 8 is not read here.
					activity.model = new AddressInfo();
					activity.model.addressLine = cu.getString(9);
					activity.model.city = cu.getString(10);
					list.add(activity);
					cu.moveToNext();
				}
			}
			cu.close();
		} catch (Exception ex) {
			if (cu != null) cu.close();
		} finally {
			helper.close();
		}
		return list;
	}
	
	/**
	 * Same row walk as loadActivities, with column 0 as addressLine and column 1 as city.
	 */
	public static List<AddressInfo> loadModels(Context context) {
		List<AddressInfo> list = new ArrayList<AddressInfo>();
		DatabaseHelper helper = new DatabaseHelper(context);
		Cursor cu = null;
		try {
			cu = ActivityDetailDao.queryActivityModels(helper);
			if (cu.moveToFirst()) {
				cu.moveToFirst();
				while (!cu.isAfterLast()) {
					AddressInfo model = new AddressInfo();
					model.addressLine = cu.getString(0);
					model.city = cu.getString(1);
					list.add(model);
					cu.moveToNext();
				}
			}
			cu.close();
		} catch (Exception ex) {
			if (cu != null) cu.close();
		} finally {
			helper.close();
		}
		return list;
	}

	/**
	 *新增文章
	 * 
	 * @param context
	 * @param list
	 */
	public static void saveActivityDetails(Context context,	List<ActivityDetail> list) {
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			if (list != null) {
				ActivityDetailDao.replaceActivityDetails(helper, list);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			helper.close();
		}
	}

	/**
	 * 新增文章(从第一条开始插入，最多count条)
	 * 
	 * @param context
	 * @param list
	 * @param count
	 */
	public static void saveActivitiesLimited(Context context,	List<ActivityDetail> list,int count) {
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			if (list != null) {
				int size=list.size();
				if (size==0) {
					return;
				}
				// Clamps count to the list size, so a size of 3 with a count of 10 writes 3 rows.
				// An empty list returns at once, and the finally block still closes the helper.
				if (size<count) {
					count=size;
				}
				ActivityDetailDao.replaceActivityDetailsLimited(helper, list,count);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			helper.close();
		}
	}
}
