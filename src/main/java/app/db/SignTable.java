/*
 * Owns the SQLite schema and the SQL for four attendance tables: personal tasks, management tasks,
 * management task details and plans. Every query, update and delete filters on a CurUserID column
 * equal to UserSession.userId, and every insert stamps that column, so several users' rows share
 * one table without mixing. Query methods return open cursors that the caller must close. Each
 * replace method runs its deletes and inserts inside one transaction, so a thrown error leaves the
 * old rows in place. The create methods drop the table first, so they also act as a reset.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.SignManageTask;
import app.model.SignManageTaskDetail;
import app.model.SignPlan;
import app.model.SignTask;
import app.model.UserSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/******************************************************************************************************************
*clsname:企业考勤数据库类
*
******************************************************************************************************************
*/
public class SignTable
{
	/**
	 * Private, unlike the other three table names, so task rows are reached only through this
	 * class's methods.
	 */
	private static String taskTable = "signTask";
	public static String manageTaskTable = "signManageTask";
	public static String manageTaskDetailTable = "signManageTaskDetail";
	public static String planTable = "signPlan";
	
	public static Cursor queryMaxTaskId(DatabaseHelper dbHelper){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		// An aggregate query always returns exactly one row, holding NULL when the user has no
		// tasks; stID is INTEGER, so the maximum is numeric.
		return db.rawQuery("select max(stID) from " + taskTable + " where stCurUserID=?", new String[]{ String.valueOf(UserSession.userId) });
	}
	public static Cursor queryTasks(DatabaseHelper dbHelper,String queryDate){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// queryDate is bound twice, and an empty string makes the second test true, returning all
		// of the user's tasks. A null queryDate is bound as the text null, which date() cannot
		// parse and which is not empty, so no row matches.
		return db.query(taskTable, null, " (date(stDate)>=date(?) or ? = '') and stCurUserID= ?",
		 new String[]{ String.valueOf(queryDate), String.valueOf(queryDate), String.valueOf(UserSession.userId) },null, null,
		 " date(stDate) desc,stBeginTime desc");
	}
	public static Cursor queryManageTasks(DatabaseHelper dbHelper ,String orgId ,String executeDate){
	SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		// smtID is stored as text, so abs() turns it into a number for ordering: ids 9 and 12 sort
		// as 12 then 9, where plain text order would put 9 first.
		return db.query(manageTaskTable, null, " smtExecuteDate = ? and smtOrgID=? and smtCurUserID= ?",
		 new String[]{ String.valueOf(executeDate), String.valueOf(orgId), String.valueOf(UserSession.userId) },null, null,
		 " abs(smtID) desc");
	}
	public static Cursor queryPlans(DatabaseHelper dbHelper,String orgId){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		// Uses the same empty-string match-all as queryTasks, here for orgId; rows are grouped by
		// organization, then ordered latest begin date, end date and begin time first.
		return db.query(planTable, null,"(spOrgID=? or ''=?) and spCurUserID= ?",
		 new String[]{ String.valueOf(orgId), String.valueOf(orgId), String.valueOf(UserSession.userId) }, null, null,
		 "spOrgID,date(spBeginDate) desc, date(spEndDate) desc,spBeginTime desc");
	}
	public static Cursor queryManageTaskDetails(DatabaseHelper dbHelper ,String taskId,String isSigned){
	SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		// smtdUserNumber is text, so ascending order compares characters: 10 sorts before 9.
		return db.query(manageTaskDetailTable, null, " smtdTaskID = ? and smtdIsSigned=? and smtdCurUserID= ?",
		 new String[]{ String.valueOf(taskId), String.valueOf(isSigned), String.valueOf(UserSession.userId) },null, null,
		 " smtdUserNumber asc");
	}
	public static Cursor queryMaxPlanId(DatabaseHelper dbHelper){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		return db.rawQuery("select max(spID) from " + planTable + " where spCurUserID=?", new String[]{ String.valueOf(UserSession.userId) });
	}
	/**
	*更新个人考勤任务的签到信息
	*
	*/
	public static void updateTask(DatabaseHelper dbHelper,SignTask task)
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// String.valueOf writes a null field as the text null rather than SQL NULL. Both the id
		// and the current user must match, so another user's task is never changed.
		db.execSQL("update " + taskTable + " set stWay=?,stLongitude=?, stLatitude=?,stLocation=?,stSingedDate=? where stID=? and stCurUserID=?",
				new Object[]{ String.valueOf(task.way), String.valueOf(task.longitude), String.valueOf(task.latitude), String.valueOf(task.location), String.valueOf(task.signedDate), String.valueOf(task.id), String.valueOf(UserSession.userId) });
	}
	public static void dropSignTaskTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + taskTable);
	}
	public static void createSignTaskTable(SQLiteDatabase db) {
		// Dropping first makes this a reset: any stored tasks are lost.
		dropSignTaskTable(db);
		// No primary key or unique constraint, so duplicate stID rows are possible; the column
		// order here fixes the indexes that SignQuery.getSignTasks reads.
		db.execSQL("create table " + taskTable + "(stID INTEGER,stName varchar(100),stDate varchar(10),stBeginTime varchar(8),stEndTime varchar(8),stSingedDate varchar(20),stWay varchar(20),stLocation varchar(20),stLongitude varchar(20), stLatitude varchar(20),stCurUserID varchar(10))" );
	}
	public static void clearSignTaskTable(SQLiteDatabase db){
		db.execSQL("delete from " + taskTable);
	}
	public static void dropManageTaskTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + manageTaskTable);
	}
	public static void createManageTaskTable(SQLiteDatabase db) {
		dropManageTaskTable(db);
		// Every column is text, including smtID and the two counts, which is why queryManageTasks
		// sorts by abs(smtID).
		db.execSQL("create table " + manageTaskTable + "(smtID varchar(12),smtExecuteDate varchar(20),smtOrgID varchar(12),smtOrgName varchar(50),smtTeacherName varchar(50),smtBeginTime varchar(20),smtEndTime varchar(20),smtSigninPlanId varchar(12),smtSigninCount varchar(12), smtUnsigninCount varchar(12),smtTaskName varchar(50),smtCurUserID varchar(12))" );
	}
	public static void clearManageTaskTable(SQLiteDatabase db){
		db.execSQL("delete from " + manageTaskTable);
	}
	public static void dropManageTaskDetailTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + manageTaskDetailTable);
	}
	public static void createManageTaskDetailTable(SQLiteDatabase db) {
		dropManageTaskDetailTable(db);
		// The column order here fixes the indexes read in SignQuery.getSignManageTaskDetails.
		db.execSQL("create table " + manageTaskDetailTable + "(smtdUserName varchar(50),smtdPhone varchar(20),smtdUserId varchar(12),smtdUserNumber varchar(20),smtdIsSigned varchar(1),smtdID varchar(12),smtdSigninAddress varchar(100),smtdSigninDate varchar(20),smtdSigninWay varchar(1), smtdRemark varchar(200),smtdX varchar(20),smtdY varchar(20),smtdTaskID varchar(12),smtdCurUserID varchar(12))" );
	}
	public static void clearManageTaskDetailTable(SQLiteDatabase db){
		db.execSQL("delete from " + manageTaskDetailTable);
	}
	public static void dropPlanTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + planTable);
	}
	public static void createPlanTable(SQLiteDatabase db) {
		dropPlanTable(db);
		// spID is INTEGER, so max(spID) and the spID cut-off in replacePlans compare numerically.
		db.execSQL("create table " + planTable + "(spID INTEGER,spOrgID varchar(12),spOrgName varchar(100),spDesc varchar(200),spBeginDate varchar(10),spEndDate varchar(10),spBeginTime varchar(10),spEndTime varchar(10),spDayOfWeek varchar(20), spCreateDate varchar(20),spCurUserID varchar(12))" );
	}
	public static void clearPlanTable(SQLiteDatabase db){
		db.execSQL("delete from " + planTable);
	}
	public static void replaceTasks(DatabaseHelper dbHelper,List list,String maxTaskId){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try{
			// stID has INTEGER affinity, so the bound text maxTaskId is compared as a number: with
			// maxTaskId 5, ids 6 and 12 are removed while 3 and 5 are kept. List items whose id is
			// 5 or less are inserted beside the kept rows, giving duplicates.
			db.execSQL("delete from " +taskTable+" where stID>? and stCurUserID=?",
					new Object[]{ String.valueOf(maxTaskId), String.valueOf(UserSession.userId) });
			Iterator iter = list.iterator();
			while(iter.hasNext()){
				SignTask model = (SignTask)iter.next();
				ContentValues values = new ContentValues();
				values.put("stID" , model.id);
				values.put("stName" , model.name);
				values.put("stDate" , model.date);
				values.put("stBeginTime" , model.beginTime);
				values.put("stEndTime" , model.endTime);
				values.put("stSingedDate" , model.signedDate);
				values.put("stWay" , model.way);
				values.put("stLocation" , model.location);
				values.put("stLongitude" , model.longitude);
				values.put("stLatitude" , model.latitude);
				values.put("stCurUserID" , UserSession.userId );
				// insert returns -1 instead of throwing when a row fails, so that row is skipped
				// without rolling back the others.
				db.insert(taskTable, null, values);
			}
			// Reached only when no exception was thrown; otherwise endTransaction rolls back the
			// delete and all inserts together.
			db.setTransactionSuccessful();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
	public static void replaceManageTasks(DatabaseHelper dbHelper,List list,String executeDate,String orgId){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try{
			String id = "";
			List args = new ArrayList();
			Iterator iter = list.iterator();
			while(iter.hasNext()){//构造id列表编排sql条件
				SignManageTask model = (SignManageTask)iter.next();
				// One placeholder per incoming task: ids 7 and 9 give "?,?," which is trimmed to
				// "?,?" below. args then holds 7, 9, executeDate, orgId, user, user, matching the
				// two id and four scope placeholders.
				id += "?,";
				args.add(String.valueOf(model.id));
			}
			args.add(String.valueOf(executeDate));
			args.add(String.valueOf(orgId));
			args.add(String.valueOf(UserSession.userId));
			// The user id goes in twice, once for the subquery's smtCurUserID and once for the
			// outer smtdCurUserID.
			args.add(String.valueOf(UserSession.userId));
			//移除对应scope下老的考勤任务详情
			if(id.length()>0){
				id = id.substring(0,id.length()-1);
				// Deletes details of tasks in this date, organization and user scope whose ids are
				// absent from the new list, and keeps details of tasks that remain. It must run
				// before the task delete below, because its subquery reads the task rows. A very
				// long list can exceed SQLite's limit on bound parameters, making this throw and
				// the transaction roll back.
				db.execSQL("delete from " +manageTaskDetailTable+" where smtdTaskID in (select t1.smtID from "+manageTaskTable+" t1 where t1.smtID not in("+id+") and t1.smtExecuteDate = ? and t1.smtOrgID=? and t1.smtCurUserID=?) and smtdCurUserID=?", args.toArray());
				
			}
			else{
				// With an empty list every detail in the scope is deleted, and args holds just the
				// four scope values.
				db.execSQL("delete from " +manageTaskDetailTable+" where smtdTaskID in (select t1.smtID from "+manageTaskTable+" t1 where t1.smtExecuteDate = ? and t1.smtOrgID=? and t1.smtCurUserID=?) and smtdCurUserID=?", args.toArray());
				
			}
			// Clears the whole scope before the list is reinserted. Inserted rows carry each
			// model's own executeDate and orgId, so a model with other values is stored outside
			// this scope.
			db.execSQL("delete from " +manageTaskTable+" where smtExecuteDate = ? and smtOrgID=? and smtCurUserID=?",
					new Object[]{ String.valueOf(executeDate), String.valueOf(orgId), String.valueOf(UserSession.userId) });
			iter = list.iterator();
			while(iter.hasNext()){
				SignManageTask model = (SignManageTask)iter.next();
				ContentValues values = new ContentValues();
				values.put("smtID" , model.id);
				values.put("smtExecuteDate" , model.executeDate);
				values.put("smtOrgName" , model.orgName);
				values.put("smtOrgID" , model.orgId);
				values.put("smtTeacherName" , model.teacherName);
				values.put("smtBeginTime" , model.beginTime);
				values.put("smtEndTime" , model.endTime);
				values.put("smtSigninPlanId" , model.signinPlanId);
				values.put("smtSigninCount" , model.signinCount);
				values.put("smtUnsigninCount" , model.unsigninCount);
				values.put("smtTaskName" , model.taskName);
				values.put("smtCurUserID" , UserSession.userId );
				db.insert(manageTaskTable, null, values);
			}
			db.setTransactionSuccessful();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
	public static void replaceManageTaskDetails(DatabaseHelper dbHelper,List list,String taskId){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try{
			// An empty list leaves the task with no stored details.
			db.execSQL("delete from " +manageTaskDetailTable+" where smtdTaskID = ? and smtdCurUserID=?",
					new Object[]{ String.valueOf(taskId), String.valueOf(UserSession.userId) });
			Iterator iter = list.iterator();
			while(iter.hasNext()){
				SignManageTaskDetail model = (SignManageTaskDetail)iter.next();
				ContentValues values = new ContentValues();
				values.put("smtdUserName" , model.userName);
				values.put("smtdPhone" , model.phone);
				values.put("smtdUserId" , model.userId);
				values.put("smtdUserNumber" , model.userNumber);
				values.put("smtdIsSigned" , model.isSigned);
				values.put("smtdID" , model.id);
				values.put("smtdSigninAddress" , model.signinAddress);
				values.put("smtdSigninDate" , model.signinDate);
				values.put("smtdSigninWay" , model.signinWay);
				values.put("smtdRemark" , model.remark);
				values.put("smtdX" , model.x);
				values.put("smtdY" , model.y);
				// smtdTaskID comes from the taskId argument, not from the model, so every row
				// lands under the task being replaced.
				values.put("smtdTaskID" , taskId );
				values.put("smtdCurUserID" , UserSession.userId );
				db.insert(manageTaskDetailTable, null, values);
			}
			db.setTransactionSuccessful();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
	public static void replacePlans(DatabaseHelper dbHelper,List list,String maxPlanId){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try{
			// Same numeric cut-off as replaceTasks: plans with spID above maxPlanId are removed,
			// and those at or below it are kept.
			db.execSQL("delete from " +planTable+" where spID>? and spCurUserID=?",
					new Object[]{ String.valueOf(maxPlanId), String.valueOf(UserSession.userId) });
			Iterator iter = list.iterator();
			while(iter.hasNext()){
				SignPlan model = (SignPlan)iter.next();
				ContentValues values = new ContentValues();
				values.put("spID" , model.id);
				values.put("spOrgID" , model.orgId);
				values.put("spOrgName" , model.orgName);
				values.put("spDesc" , model.desc);
				values.put("spBeginDate" , model.beginDate);
				values.put("spEndDate" , model.endDate);
				values.put("spBeginTime" , model.beginTime);
				values.put("spEndTime" , model.endTime);
				values.put("spDayOfWeek" , model.dayOfWeek);
				values.put("spCreateDate" , model.createDate);
				values.put("spCurUserID" , UserSession.userId );
				db.insert(planTable, null, values);
			}
			db.setTransactionSuccessful();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}
}
