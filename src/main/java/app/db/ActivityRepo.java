/*
 * Reads and writes the cached club activities and their modules through ActivityTableDao. Each
 * call opens a new DatabaseHelper and closes it in finally, so no connection outlives a call.
 * Reads map cursor columns by position into ActivityItem and AddressInfo, with the module id in
 * addressLine and the module name in city.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;

import app.model.ActivityItem;
import app.model.AddressInfo;

import java.util.ArrayList;
import java.util.List;

/**************************************************************************************
*名称：社团活动缓存类
**************************************************************************************
*/

public class ActivityRepo
{
	//获取活动列表
	public static List loadActivities(Context ctx)
	{
		// Any failure is swallowed without a log, and the method returns the records read so far
		// or an empty list.
		List activities = new ArrayList();
		
		DatabaseHelper dbHelper = new DatabaseHelper( ctx );
		try
		{
			Cursor cursor = ActivityTableDao.queryActivities(dbHelper);
			// When the cursor is empty, moveToFirst is false and an empty list is returned.
			if(cursor.moveToFirst())
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					ActivityItem activityItem = new ActivityItem();
					// Columns are read by position, so this order must match the column order of
					// ActivityTableDao.queryActivities.
					activityItem.id = cursor.getString(0);
					activityItem.title = cursor.getString(1);
					activityItem.summary = cursor.getString(2);
					activityItem.content = cursor.getString(3);
					activityItem.imageUrl = cursor.getString(4);
					activityItem.creatorId = cursor.getString(5);
					activityItem.creator = cursor.getString(6);
					activityItem.createTime = cursor.getString(7);
					activityItem.clickCount = cursor.getString(8);
					activityItem.commentCount = cursor.getString(9);
					activityItem.model = new AddressInfo();
					// The module id goes into addressLine of an AddressInfo, the type this cache
					// uses for modules.
					activityItem.model.addressLine = cursor.getString(10);
					// city is read from index 12; index 11 is not read here.
					activityItem.model.city = cursor.getString(12);
					
					activities.add(activityItem);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		catch(Exception e)
		{
		}
		finally
		{
			dbHelper.close();
		}
		
		return activities;
	}
	//更新活动的点击量、评论量
	public static void updateActivityCounts(Context ctx,String activityId,String clickCount,String commentCount)
	{
		// Failures are printed and not rethrown, so the caller gets no sign that the update did
		// not happen.
		DatabaseHelper dbHelper = new DatabaseHelper( ctx );
		try
		{
			ActivityTableDao.updateActivityCounts(dbHelper,activityId,clickCount,commentCount);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			dbHelper.close();
		}
	}
	/***
	*保存活动模块列表
	*/
	public static void saveModels(Context ctx,List models)
	{
		DatabaseHelper dbHelper = new DatabaseHelper( ctx );
		try
		{
			
			// A null list is ignored, and the stored modules stay as they are.
			if(models != null)
				ActivityTableDao.saveModels(dbHelper,models);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			dbHelper.close();
		}
	}
	/***
	*保存活动列表,限定条数
	*/
	public static void saveActivities(Context ctx,List activities,int limit)
	{
		DatabaseHelper dbHelper = new DatabaseHelper( ctx );
		try
		{
			if(activities != null)
			{
				int size = activities.size();
				if(size != 0)
				{
					// The count saved is the smaller of the list size and limit, so 30 records
					// with a limit of 20 saves 20. A null or empty list skips the call and leaves
					// stored records as they are.
					size = size<limit?size:limit;
					ActivityTableDao.saveActivities(dbHelper,activities,size);
				}
			}
		}catch(Exception ex)
		{
			// A failed save is printed and swallowed, so the stored rows may stay old without the
			// caller knowing.
			ex.printStackTrace();
		}
		finally
		{
			dbHelper.close();
		}
	}
	//获取活动模块列表
	public static List loadModels(Context ctx)
	{
		// Builds AddressInfo items from the first two columns of queryModels. Failures are
		// swallowed as in loadActivities.
		List models = new ArrayList();
		
		DatabaseHelper dbHelper = new DatabaseHelper( ctx );
		try
		{
			Cursor cursor = ActivityTableDao.queryModels(dbHelper);
			if(cursor.moveToFirst())
			{
				cursor.moveToFirst();
				while(!cursor.isAfterLast())
				{
					AddressInfo address = new AddressInfo();
					// Column 0 is the module id and column 1 its name, kept in addressLine and
					// city as in the activity rows.
					address.addressLine = cursor.getString(0);
					address.city = cursor.getString(1);
					
					models.add(address);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		catch(Exception e)
		{
		}
		finally
		{
			dbHelper.close();
		}
		
		return models;
	}
}
