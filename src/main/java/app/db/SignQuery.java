/*
 * Reads and writes the locally stored attendance tasks, management tasks, their per-person details
 * and plans, each call opening its own DatabaseHelper and closing it in a finally block before
 * returning. Reads call a SignTable query method, then copy each cursor row into a model object by
 * column position. Writes hand a whole list to a SignTable replace method, which swaps the stored
 * rows inside one transaction. Rows are scoped to UserSession.userId inside SignTable, so the
 * session user must be set before these calls. Failures are printed and swallowed: reads return
 * what was gathered and writes return normally.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;

import app.model.SignManageTask;
import app.model.SignManageTaskDetail;
import app.model.SignPlan;
import app.model.SignTask;

import java.util.ArrayList;
import java.util.List;

/******************************************************************************************************************
*clsname:企业考勤列表查询类
*
******************************************************************************************************************
*/
public class SignQuery
{
	/**
	*查询企业考勤任务的最大的任务id
	*
	*/
	public static String getMaxTaskId(Context ctx)
	{
		DatabaseHelper  dbHelper = new DatabaseHelper(ctx);
		try{
			Cursor cursor = null;
			// Default when the user has no tasks: max() over no rows still yields one row, whose
			// SQL NULL getString returns as null, and the check below maps that back to "0".
			String maxTaskId = "0";
			try{
				cursor = SignTable.queryMaxTaskId(dbHelper);
				if(cursor.moveToFirst()){
					cursor.moveToFirst();
					maxTaskId = cursor.getString(0);
					if(maxTaskId == null)
						maxTaskId = "0";
				}
			}catch(Exception ex)
			{
				ex.printStackTrace();
				// On a query failure the default or the id already read is returned at once.
				return maxTaskId;
			}
			try{
				cursor.close();
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			return maxTaskId;
		}finally{
			// Runs on every exit, including the early return from the catch above, so the helper
			// is closed either way.
			dbHelper.close();
		}
	}
	/**
	*查询企业考勤任务的最大的计划id
	*
	*/
	public static String getMaxPlanId(Context ctx)
	{
		DatabaseHelper  dbHelper = new DatabaseHelper(ctx);
		try{
			Cursor cursor = null;
			// Same scheme as getMaxTaskId: "0" stands for no stored plan for the current user.
			String maxPlanId = "0";
			try{
				cursor = SignTable.queryMaxPlanId(dbHelper);
				if(cursor.moveToFirst()){
					cursor.moveToFirst();
					maxPlanId = cursor.getString(0);
					if(maxPlanId == null)
						maxPlanId = "0";
				}
			}catch(Exception ex)
			{
				ex.printStackTrace();
				return maxPlanId;
			}
			try{
				cursor.close();
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			return maxPlanId;
		}finally{
			dbHelper.close();
		}
	}
	/**
	*查询企业考勤任务
	*
	*/
	public static List getSignTasks(Context ctx,String queryDate)
	{
		List list = new ArrayList();
		DatabaseHelper  dbHelper = new DatabaseHelper(ctx);
		try{
			Cursor cursor  = null;
			
			try{
				// An empty queryDate returns every task of the user; otherwise only tasks dated on
				// or after it are returned, newest date first.
				cursor = SignTable.queryTasks(dbHelper, queryDate);
			
				if(cursor.moveToFirst()){
					cursor.moveToFirst();
					while(cursor.isAfterLast() == false){
						SignTask task = new SignTask();
						// Indexes 0 to 9 follow the column order of createSignTaskTable, because
						// the query selects all columns; adding or reordering columns there shifts
						// these reads.
						task.id = cursor.getString(0);
						task.name = cursor.getString(1);
						task.date = cursor.getString(2);
						task.beginTime = cursor.getString(3);
						task.endTime = cursor.getString(4);
						task.signedDate = cursor.getString(5);
						task.way = cursor.getString(6);
						task.location = cursor.getString(7);
						task.longitude = cursor.getString(8);
						task.latitude = cursor.getString(9);
						
						list.add(task);
						cursor.moveToNext();
					}
				}
				cursor.close();
			}catch(Exception ex)
			{
				// A failure partway through the loop leaves the rows read so far in the returned
				// list.
				ex.printStackTrace();
			}
			
		}finally
		{
			dbHelper.close();
		}
		return list;
	}
	/**
	*查询企业考勤任务
	*
	*/
	public static List getSignManageTasks(Context ctx,String orgId,String executeDate)
	{
		List list = new ArrayList();
		DatabaseHelper  dbHelper = new DatabaseHelper(ctx);
		try{
			Cursor cursor  = null;
			
			try{
				// Only an exact match on both executeDate and orgId returns rows; neither has a
				// match-all value.
				cursor = SignTable.queryManageTasks(dbHelper, orgId, executeDate);
			
				if(cursor.moveToFirst()){
					cursor.moveToFirst();
					while(cursor.isAfterLast() == false){
						SignManageTask task = new SignManageTask();
						// Indexes 0 to 10 follow the column order of createManageTaskTable; column
						// 11, the stored user id, is not read.
						task.id = cursor.getString(0);
						task.executeDate = cursor.getString(1);
						task.orgId = cursor.getString(2);
						task.orgName = cursor.getString(3);
						task.teacherName = cursor.getString(4);
						task.beginTime = cursor.getString(5);
						task.endTime = cursor.getString(6);
						task.signinPlanId = cursor.getString(7);
						task.signinCount = cursor.getString(8);
						task.unsigninCount = cursor.getString(9);
						task.taskName= cursor.getString(10);
						
						list.add(task);
						cursor.moveToNext();
					}
				}
				cursor.close();
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
		}finally
		{
			dbHelper.close();
		}
		return list;
	}
	/**
	*查询企业考勤详情
	*
	*/
	public static ArrayList getSignManageTaskDetails(Context ctx,String taskId,String isSigned)
	{
		ArrayList list = new ArrayList();
		DatabaseHelper  dbHelper = new DatabaseHelper(ctx);
		try{
			Cursor cursor  = null;
			
			try{
				// isSigned must equal the stored smtdIsSigned text exactly, so signed and unsigned
				// people are fetched by separate calls.
				cursor = SignTable.queryManageTaskDetails(dbHelper, taskId,isSigned);
			
				if(cursor.moveToFirst()){
					cursor.moveToFirst();
					while(cursor.isAfterLast() == false){
						SignManageTaskDetail taskDetail = new SignManageTaskDetail();
						// Indexes 0 to 12 follow createManageTaskDetailTable; taskId comes back
						// from column 12 of the row.
						taskDetail.userName = cursor.getString(0);
						taskDetail.phone = cursor.getString(1);
						taskDetail.userId = cursor.getString(2);
						taskDetail.userNumber = cursor.getString(3);
						taskDetail.isSigned = cursor.getString(4);
						taskDetail.id = cursor.getString(5);
						taskDetail.signinAddress = cursor.getString(6);
						taskDetail.signinDate = cursor.getString(7);
						taskDetail.signinWay = cursor.getString(8);
						taskDetail.remark = cursor.getString(9);
						taskDetail.x = cursor.getString(10);
						taskDetail.y = cursor.getString(11);
						taskDetail.taskId = cursor.getString(12);
						
						list.add(taskDetail);
						cursor.moveToNext();
					}
				}
				cursor.close();
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}finally
		{
			dbHelper.close();
		}
		return list;
	}
	/**
	*查询考勤计划
	*
	*/
	public static List getSignPlans(Context ctx,String orgId)
	{
		List list = new ArrayList();
		DatabaseHelper  dbHelper = new DatabaseHelper(ctx);
		try{
			Cursor cursor  = null;
			
			try{
				// An empty orgId returns the plans of every organization for the user.
				cursor = SignTable.queryPlans(dbHelper,orgId);
			
				if(cursor.moveToFirst()){
					cursor.moveToFirst();
					while(cursor.isAfterLast() == false){
						SignPlan plan = new SignPlan();
						// Indexes 0 to 9 follow the column order of createPlanTable.
						plan.id = cursor.getString(0);
						plan.orgId = cursor.getString(1);
						plan.orgName = cursor.getString(2);
						plan.desc = cursor.getString(3);
						plan.beginDate = cursor.getString(4);
						plan.endDate = cursor.getString(5);
						plan.beginTime = cursor.getString(6);
						plan.endTime = cursor.getString(7);
						plan.dayOfWeek = cursor.getString(8);
						plan.createDate = cursor.getString(9);
						
						list.add(plan);
						cursor.moveToNext();
					}
				}
				cursor.close();
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
		}finally
		{
			dbHelper.close();
		}
		return list;
	}
	/**
	*保存企业考勤任务列表
	*
	*/
	public static void saveSignTasks(Context ctx,List list,String maxTaskId)
	{
		DatabaseHelper dbHelper = new DatabaseHelper( ctx );
		try{
			// A null list is ignored, while an empty list still runs the replace and so removes
			// the stored tasks whose id is above maxTaskId.
			if (list != null){
				try{
					SignTable.replaceTasks(dbHelper, list,maxTaskId);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}finally{
			dbHelper.close();
		}
	}
	/**
	*保存企业考勤任务列表
	*
	*/
	public static void saveSignManageTasks(Context ctx,List list,String executeDate,String orgId)
	{
		DatabaseHelper dbHelper = new DatabaseHelper( ctx );
		try{
			if (list != null){
				try{
					// Replaces the stored tasks for this executeDate and orgId pair; details of
					// tasks that drop out of the list are removed as well.
					SignTable.replaceManageTasks(dbHelper, list,executeDate,orgId);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}finally{
			dbHelper.close();
		}
	}
	/**
	*更新个人考勤任务信息
	*
	*/
	public static void updateSignTask(Context ctx,SignTask task)
	{
		DatabaseHelper dbHelper = new DatabaseHelper( ctx );
		try{
			if (task != null){
				try{
					// The stored row is matched by task.id and the current user; if none matches,
					// nothing changes.
					SignTable.updateTask(dbHelper, task);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}finally{
			dbHelper.close();
		}
	}
	/**
	*保存企业考勤任务详情列表
	*
	*/
	public static void saveSignManageTaskDetails(Context ctx,List list,String taskId)
	{
		DatabaseHelper dbHelper = new DatabaseHelper( ctx );
		try{
			if (list != null){
				try{
					// An empty list deletes every stored detail of taskId for the user.
					SignTable.replaceManageTaskDetails(dbHelper, list,taskId);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}finally{
			dbHelper.close();
		}
	}
	/**
	*保存企业考勤计划列表
	*
	*/
	public static void saveSignPlans(Context ctx,List list,String planId)
	{
		DatabaseHelper dbHelper = new DatabaseHelper( ctx );
		try{
			if (list != null){
				try{
					// planId becomes the cut-off in replacePlans: stored plans with a larger id
					// are deleted before the list is inserted.
					SignTable.replacePlans(dbHelper, list,planId);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}finally{
			dbHelper.close();
		}
	}
}
