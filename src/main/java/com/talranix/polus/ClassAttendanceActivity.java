/*
 * Runs the attendance screen a teacher uses for one scheduled course on one date. onCreate takes
 * the course from another activity's list using the "position" and "type" extras. It builds one
 * title and one student list per class, moves currentDate to the course's weekday in the current
 * week, and then starts the view setup and background loads. Runnables and handlers in separate
 * classes receive this activity and work on its shared fields (records, titles, studentLists, the
 * counters and the handlers). loadAttendanceRecords refills records from AttendanceCache, and
 * updateCounters and refreshList redraw the screen. Marks edited for a student come back through
 * onActivityResult and are written to the cache, and syncRecords checks the cache for unsynced
 * records before offering an upload.
 */
package com.talranix.polus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.adapter.AttendanceExpandableAdapter;
import app.api.AttendanceDataSource;
import app.db.AttendanceCache;
import app.model.AlphaValues;
import app.model.AttendanceRecord;
import app.model.CourseSchedule;
import app.model.KeyValue;
import app.model.StudentInfo;
import utility.DateUtils;
import utility.DialogUtils;
import utility.NetworkUtils;
import utility.ValidateUtils;
import widget.tf.OnPullDownListener;
import widget.tf.PullDownListView;

public class ClassAttendanceActivity extends BaseActivity implements OnPullDownListener {
	/**
	 * 点名界面名单使用的缓存线程数目
	 */
	static private int threadPoolSize = 4;
	public static int SYNC_ACTION_SUBMIT = 2;
	TextView tvTitleStatus;
	private TextView tvTitleLeave;
	private Button btnReturn;
	private Button btnAll;
	private Button btnDate;
	private Button btnDetail;
	private Button btnSubmit;
	/**考勤展示列表*/
	ExpandableListView listView;
	/**数据适配器*/
	AttendanceExpandableAdapter adapter;
	/**数据加载或者同步提示框*/
	ProgressDialog progressDialog;
	/**底部的状态部分*/
	private LinearLayout llStatus;
	/**下拉刷新部分的内容*/
	RelativeLayout rlList;
	/**header中状态图片*/
	ImageView ivHeaderStatus;
	/**当前的课程数据*/
	CourseSchedule course;
	/**后台任务使用的线程池*/
	ExecutorService executor ;
	/**下拉刷新容器*/
	PullDownListView pullDownList;
	/**当前考勤日期*/
	Date currentDate ;
    /**数据加载使用*/
	Handler handlerLoad;
	/**后台程序使用*/
	Handler handlerLoadAsync;
	/**缓存加载使用*/
	Handler handlerCache;
	/**同步数据缓存记录*/
	Handler  handlerSync;
	/**数据是否加载完毕*/
	boolean isLoading;
	/**处理同步请假*/
	Handler handlerLeave;
	/**待处理请假提示*/
	ClassAttendancePendingLeaveHandler pendingLeaveHandler;
	/**底部状态*/
    private TextView tvTitle, tvLessonOfDay, tvCredit, tvAbsence, tvBegOff, tvClassRoom, tvLate, tvEarly;
    TextView tvPeopleCount, tvInfo;
    /**考勤记录*/
	public ArrayList records = new ArrayList();
    /**刷新模式标志*/
	int refreshMode = 0;
	/**课程在列表中的位置和课程来源类型*/
	int position = 0, type = 0;
	/**
	 * Passed to the adapter in refreshList; loadAttendanceRecords replaces it with the last date
	 * the server returns when that date is non-empty.
	 */
	String selectedDate = "";
	String lastDate = "";
	/**旷课统计*/
	int absenceCount = 0, 
	/**已更正的旷课统计*/
	absenceCorrected = 0, 
	/**迟到统计*/
	lateCount = 0, 
	/**已更正的迟到统计*/
	lateCorrected = 0, 
	/**早退统计*/
	earlyCount = 0, 
	/**已更正的早退统计 */
	earlyCorrected = 0, 
	/**请假统计*/
	leaveCount = 0, 
	/**已更正的请假统计*/
	leaveCorrected = 0,
	/**待处理请假统计*/
	pendingLeaveCount =0;
	/**标题头信息*/
	private ArrayList titles = new ArrayList<String>();
	/**学生名单列表*/
	ArrayList studentLists = new ArrayList<List>();
	/**当前老师请假信息*/
	List teacherLeaves = new ArrayList<KeyValue>();
	/**获取缓存的考勤记录*/
	List cachedRecords = new ArrayList<AttendanceRecord>();
	/**同步标识*/
	int syncFlag = 0;
    /**提交考勤记录*/
	private void showSubmitConfirm(int leaveCount,int lateCount,int earlyCount,int absenceCount){
		// The message lists only the categories whose count is non-zero. For example, leave 2,
		// late 0, early 1 and absence 0 give "本次课程共有：2个请假;1个早退;".
		LayoutInflater factory = LayoutInflater.from(this);
		final View view = factory.inflate(R.layout.com_confirm, null);
		TextView msg=(TextView) view.findViewById(R.id.tvComConfirmMessage);
		msg.setText("本次课程共有："
				+((leaveCount == 0)?"":(leaveCount + "个请假;"))
				+((lateCount ==0)?"":(lateCount + "个迟到;"))
				+((earlyCount ==0)?"":(earlyCount + "个早退;"))
				+((absenceCount == 0)?"":(absenceCount + "个旷课"))
				);
		
		// Both buttons get listeners built around this activity, so the actual submit or cancel
		// work happens in those listener classes. The theme is set on the shown dialog's window
		// context.
		new AlertDialog.Builder(this)
		.setTitle("是否确认提交考勤信息?")
		.setView(view).setPositiveButton("确定", new ClassAttendanceSubmitConfirmClickListener(this))
		.setNegativeButton("取消", new ClassAttendanceSubmitCancelClickListener(this)).show()
		.getWindow().getContext().setTheme(R.style.AppBaseTheme);
	}
    /**
     * 一个日期对应的考勤信息
     */
    final void loadAttendanceRecords(int refreshMode){
    		// Mode 1 asks the server first and then reads the cache, while any other mode only
    		// reads what is already cached.
    		if(refreshMode ==1) {
    			String courseTableId = course.courseTableId;
    			
    			String userId = AttendanceCache.getUserId(getApplicationContext());
    			
    			List fetched = AttendanceDataSource.fetchRecords(courseTableId,userId);
    			// A null result skips the save, so the records already in the cache are kept.
    			if(fetched != null) {
    				AttendanceCache.saveRecords(getApplicationContext(), fetched,userId);
    			}
    			
    			// Joins the class IDs with commas and then drops the trailing comma. Classes "a"
    			// and "b" give "a,b," and then "a,b"; with no classes the string stays "" and the
    			// substring step is skipped.
    			String classIds ="";
    			for(StudentInfo info : (List<StudentInfo>) course.classes) {
    				classIds = classIds + info.classId + ",";
    			}
    			
    			if(classIds.length() > 0){
    				classIds = classIds.substring(0,classIds.length() -1); 
    			}
    			
    			String lastDate = AttendanceDataSource.fetchLastDate(classIds, DateUtils.formatDate(currentDate,"yyyy-MM-dd"));
    			
    			// Only a non-empty last date changes selectedDate and stores the class records for
    			// that date and the current date.
    			if(lastDate.length() > 0) {
    				selectedDate = lastDate;
    				
    				AttendanceCache.saveClassRecords(getApplicationContext(), course.classes, lastDate,DateUtils.formatDate(currentDate,"yyyy-MM-dd"));
    			}
    		}
    		
    		// The list is rebuilt rather than merged. The cache is queried per class with the date
    		// in yyyyMMdd form, which is the same form new records get in onActivityResult.
    		records.clear();
    		for(StudentInfo info : (List<StudentInfo>) course.classes){
    			List studentRecords = AttendanceCache.getRecords(getApplicationContext(), info.classId, DateUtils.formatDate(currentDate,"yyyyMMdd"));
    			if(studentRecords != null){
    				for(AttendanceRecord r : (List<AttendanceRecord>)studentRecords){
    					records.add(r);
    				}
    			}
    		}
    }
    /**
     * 全勤确认提示
     */
    final void showSubmitDialog(int refreshMode){
		LayoutInflater factory = LayoutInflater.from(this);
		final View view = factory.inflate(R.layout.com_confirm, null);
		TextView msg=(TextView) view.findViewById(R.id.tvComConfirmMessage);
		// Mode 0 skips counting and shows the plain prompt.
		if(refreshMode == 0){
			msg.setText("是否确认提交考勤信息？");
		} else {
			int leaveCount = 0;
			int absenceCount = 0;
			int lateCount = 0;
			int earlyCount = 0;
			// Status "1" counts as leave, "2" as late, "3" as early leaving and "4" as absence;
			// any other status is not counted.
			for(AttendanceRecord r :  (ArrayList<AttendanceRecord>)records){
				if(r.status.equals("1")){
					leaveCount++;
				} else if( r.status.equals("2")){
					lateCount++;
				} else if(r.status.equals("3")) {
					earlyCount++;
				} else if(r.status.equals("4")){
					absenceCount++;
				}
			}
			
			if(leaveCount + lateCount + earlyCount + absenceCount == 0){
				msg.setText("是否确认提交考勤信息？");
			} else {
				// The message warns that confirming turns the absence marks to normal;
				// ClassAttendanceFullConfirmClickListener does that work, not this method.
				msg.setText("总共有："
						+((leaveCount == 0)?"":(leaveCount + "个请假;"))
						+((lateCount ==0)?"":(lateCount + "个迟到;"))
						+((earlyCount ==0)?"":(earlyCount + "个早退;"))
						+((absenceCount == 0)?"":(absenceCount + "个旷课"))
						+ "\n\n"
						+"点击确定，缺勤信息将更改为正常，是否确认继续？"
				);
			}
		}
		new AlertDialog.Builder(this).setTitle("全勤")
		.setView(view).setPositiveButton("确定", new ClassAttendanceFullConfirmClickListener(this))
		.setNegativeButton("取消", new ClassAttendanceFullCancelClickListener(this)).show();
    }
    /**
     * Must run after course and studentLists are filled, because it reads the course fields and
     * sums the student lists. It also creates executor, which loadCacheAsync,
     * syncRecordsWithProgress and loadTeacherLeaves use, so those calls must come after this one.
     */
    private void initViews(){
		btnAll = (Button)findViewById(R.id.btnClassAttendanceAll);
		btnDate = (Button)findViewById(R.id.btnbtnClassAttendanceDate);
		btnDetail = (Button)findViewById(R.id.btnClassAttendanceDetail);
		btnSubmit = (Button)findViewById(R.id.btnClassAttendanceSubmit);
		ivHeaderStatus = (ImageView)findViewById(R.id.ivClassAttendanceHeaderStatus);
		rlList = (RelativeLayout)findViewById(R.id.rlCAList);
		llStatus = (LinearLayout)findViewById(R.id.llClassAttendanceStatus);
		btnReturn = (Button)findViewById(R.id.btnCAReturn);
		
		pullDownList = (PullDownListView)findViewById(R.id.lpClassAttendance);
		pullDownList.setOnPullDownListener(this);
		pullDownList.setLoadMoreEnabled(false);
		
		listView = (ExpandableListView)findViewById(R.id.exlvClassAttendance);
	
		// 底部状态值
		tvTitle = (TextView) findViewById(R.id.tvCATitle);
		tvLessonOfDay = (TextView) findViewById(R.id.tvCALessonOfDay);
		tvCredit = (TextView) findViewById(R.id.tvCACredit);
		tvAbsence = (TextView) findViewById(R.id.tvCAAbsence);
		tvBegOff = (TextView) findViewById(R.id.tvCABegOff);
		tvPeopleCount = (TextView) findViewById(R.id.tvCAPepoleCount);
		tvClassRoom = (TextView) findViewById(R.id.tvCAClassRoom);
		tvLate = (TextView) findViewById(R.id.tvCALate);
		tvEarly = (TextView) findViewById(R.id.tvCAEarly);
		tvInfo = (TextView)findViewById(R.id.tvCAInfo);
		tvTitleStatus = (TextView)findViewById(R.id.tvCATitleStatus);
		
		//初始化线程数
		executor = Executors.newFixedThreadPool(threadPoolSize);
		// 设置课程名称、节时、学分、考勤统计、人数统计。
	    tvTitle.setText(course.courseName);
		tvLessonOfDay.setText("节时：" + course.lessonOfDay + "节");
		tvCredit.setText("学分：" + course.credit);
		//初始化ABS
    	tvAbsence.setText("旷课：" + 0);
    	tvBegOff.setText("请假：" + 0);
		
		// Adds up the size of each class's student list; two classes of 30 and 28 give "人数：58".
		int peopleCount = 0;
		for(List list : (ArrayList<List>)studentLists){
			peopleCount += list.size();
		}
		tvPeopleCount.setText("人数：" + peopleCount);
       // 设置当前上课教室、迟到、早退统计。
		tvClassRoom.setText("教室：" + course.classRoom);
		//初始化LATE/ErlY
        
		tvLate.setText("迟到：" + 0);
		tvEarly.setText("早退：" + 0);
		
		tvTitleLeave = (TextView)findViewById(R.id.tvCATitleLeave);
		tvTitleLeave.setOnClickListener(new ClassAttendanceTitleLeaveClickListener(this));
    }
  
     /**后台数据处理*/
    final void loadDataInBackground(){
    	// Recounts from records as they are now, on the calling thread, before the load task
    	// starts.
    	updateCounters();
    	// The handler is assigned before the task is submitted, so it exists when the runnable
    	// posts its result. A Handler built with no Looper argument binds to the calling thread.
    	handlerLoad = new ClassAttendanceLoadHandler(this);
    	ExecutorService loadPool = Executors.newFixedThreadPool(10);
    	loadPool.submit(new ClassAttendanceLoadRunnable(this));
    	// shutdown lets the one submitted task finish but refuses any new ones.
    	loadPool.shutdown();
    }
    /**显示进度框并在后台读取数据*/
	private void loadDataWithProgress() {
		progressDialog = DialogUtils.showProgressDialog(this, "请稍后", "正在读取数据中...");
		// Assigned before submit so the async runnable finds the handler ready.
		handlerLoadAsync = new ClassAttendanceLoadAsyncHandler(this);
		ExecutorService loadPool = Executors.newFixedThreadPool(10);
		loadPool.submit(new ClassAttendanceLoadAsyncRunnable(this));
		loadPool.shutdown();
	}
      /**加载缓存数据*/
    final void loadCacheAsync() {
    	// Uses the shared pool from initViews instead of a new pool, as the load methods above do.
    	handlerCache = new ClassAttendanceCacheHandler(this);
    	executor.submit(new ClassAttendanceCacheRunnable(this));
    }
    /** 更新页面各种统计信息*/
	void updateCounters() {
		// 初始化统计操作
		absenceCount = absenceCorrected = 
		leaveCount = leaveCorrected = 
		lateCount = lateCorrected = 
		earlyCount = earlyCorrected = 0;
		
		// Resets eight counters (pendingLeaveCount is left alone), then sorts each record by
		// status and by whether corrected is "1". For example, two absences with corrected "0" and
		// one with "1" give absenceCount 2 and absenceCorrected 1.
		for(AttendanceRecord r : (ArrayList<AttendanceRecord>)records){
			if(r.status.equals("1")){
				if(r.corrected.equals("1")){
					leaveCorrected++;
				} else {
					leaveCount++;
				}
			} else if(r.status.equals("2")){
				if(r.corrected.equals("1")) {
					lateCorrected++;
				} else {
					lateCount++;
				}
			} else if( r.status.equals("3")) {
				if(r.corrected.equals("1")) {
					earlyCorrected++;
				} else {
					earlyCount++;
				}
			} else if(r.status.equals("4")){
				if(r.corrected.equals("1")) {
					absenceCorrected++;
				} else {
					absenceCount++;
				}
			}
		}
		//设置缺勤统计
		String countString = "旷课：" + this.absenceCount;
		// The text shows only the uncorrected count. The corrected count and a "1"/"0" flag go to
		// setStyledText; with the example above that is "旷课：2", flag "1" and 1.
		ValidateUtils.setStyledText(getApplicationContext(), this.tvAbsence, countString, false,(absenceCorrected > 0)?"1":"0",absenceCorrected,AlphaValues.alphaFull);
		//设置请假统计
		countString = "请假：" + this.leaveCount;
		ValidateUtils.setStyledText(getApplicationContext(), this.tvBegOff, countString, false,(leaveCorrected > 0)?"1":"0",leaveCorrected,AlphaValues.alphaFull);
	    //设置迟到统计
		countString = "迟到：" + this.lateCount;
		ValidateUtils.setStyledText(getApplicationContext(), this.tvLate, countString, false,(lateCorrected > 0)?"1":"0",lateCorrected,AlphaValues.alphaFull);
	    //设置早退统计
		countString = "早退：" + this.earlyCount;
		ValidateUtils.setStyledText(getApplicationContext(), this.tvEarly, countString, false,(earlyCorrected > 0)?"1":"0",earlyCorrected,AlphaValues.alphaFull);
	}
    /**
     * 设置按钮事件监听
     */
    private void bindClickListeners(){
		btnAll.setOnClickListener(new ClassAttendanceAllClickListener(this));
		btnDate.setOnClickListener(new ClassAttendanceDateClickListener(this));
		btnSubmit.setOnClickListener(new ClassAttendanceSubmitClickListener(this));
		btnDetail.setOnClickListener(new ClassAttendanceDetailClickListener(this));
    }
     /**
      * 检查需要同步的考勤记录并显示确认提示<p>
      * 如果没有需要同步的记录，提示没有需要同步的数据
      */
     final void syncRecords(){
    	 
    	 // The unsynced set decides whether there is anything to upload. The counts below are
    	 // taken from the records on screen, not from this set.
    	 cachedRecords = AttendanceCache.getUnsyncedRecords(getApplicationContext());
    	 
    	 if(cachedRecords.size() != 0){
    		 int leaveCount = 0;
    		 int absenceCount = 0;
    		 int earlyCount = 0;
    		 int lateCount = 0;
    		 for(AttendanceRecord r :  (ArrayList<AttendanceRecord>)records){
    			if(r.status.equals("1")){
    				leaveCount++;
    			} else if( r.status.equals("2")){
    				lateCount++;
    			} else if(r.status.equals("3")) {
    				earlyCount++;
    			} else if(r.status.equals("4")){
    				absenceCount++;
    			}
    		}
			
			// With no leave, late, early or absence marks on screen, it shows the plain prompt
			// through showSubmitDialog(0).
			if(leaveCount + lateCount + earlyCount + absenceCount == 0){
				showSubmitDialog(0);
			} else {
				showSubmitConfirm(leaveCount,lateCount,earlyCount,absenceCount);
			}
    	
    	 }else {
			Toast.makeText(this, "没有需要同步的数据", Toast.LENGTH_LONG).show();
		}
    }
     /**
      * 显示进度框并在后台同步记录
      */
     final void syncRecordsWithProgress(){
    	 //显示进度提示框
    	 progressDialog = DialogUtils.showProgressDialog(this, "请稍后", "正在同步数据中...");
    	 
    	 // handlerSync is set before the runnable is queued, so the runnable can post back to it.
    	 // The progress dialog replaces any one stored earlier in progressDialog.
    	 handlerSync = new ClassAttendanceSyncHandler(this);
 		executor.submit(new ClassAttendanceSyncRunnable(this));
     }
    /**
     * 加载老师请假数据
     */
     final void loadTeacherLeaves(){
    	//有网络才进行请假申请
 		if(NetworkUtils.checkNetwork(this)){
 			// Locks the list itself, so other code that synchronizes on it sees the clear and the
 			// refill as one step.
 			synchronized (teacherLeaves) {
 				teacherLeaves.clear();
 				
 				// Each class becomes a KeyValue with its index as the key and its classId as the
 				// value; classes c1 and c2 give ("0", c1) and ("1", c2).
 				int index = 0;
 				for(StudentInfo info : (List<StudentInfo>) course.classes){
 					KeyValue v = new KeyValue();
 					v.key = String.valueOf(index);
 					v.value = info.classId;
 					teacherLeaves.add(v);
 					index++;
 				}
 				if(teacherLeaves.size() >0){
 					// The leave task is queued only while syncFlag is 0. pendingLeaveHandler is
 					// assigned first so the runnable can post to it.
 					if(syncFlag ==0){
 						pendingLeaveHandler = new ClassAttendancePendingLeaveHandler(this);
 		 				executor.submit(new ClassAttendanceLeaveRunnable(this));
 					}
 				}
 			}
 			
 		}
    }
     /**确认学生是否在适配器选中的名单中*/
	public Boolean isStudentInCourse(String studentId){
		// Wrapping both strings in commas rules out partial matches. With selectedIds "12,345" and
		// studentId "34", ",12,345," does not contain ",34,", so the result is false. The adapter
		// must already exist.
		String ids = "," + adapter.selectedIds + ",";
		String wrappedId ="," + studentId +",";
		if(ids.contains(wrappedId))
			return true;
		else
			return false;
	}
	@Override
	public void onRefresh() {
		// Set before the task starts so the refresh asks the server first and does not only read
		// the cache.
		refreshMode = 1;
		//刷新数据
		new ClassAttendanceRefreshTask(this).execute();
		
	}
	/**
	 * Left empty because load-more is turned off on the pull-down list in initViews.
	 */
	@Override
	public void onLoadMore() {
		
	}
	/**
	 * 重新刷新名单信息
	 * @param position
	 */
	public void refreshList(int position){
		// The adapter is created on the first call and reused after that; each call swaps in the
		// current titles, lists, records and selected date.
		if(adapter == null){
			adapter = new AttendanceExpandableAdapter(this.getApplicationContext());
			listView.setAdapter(adapter);
		}
		adapter.setData(titles, studentLists, records,selectedDate);
		
		// A group is expanded only if it exists; with two groups, position 2 is skipped.
		if(adapter.getGroupCount() > position ){
			listView.expandGroup(position);
		}
		// Ends the pull-down refresh state whether or not a group was expanded.
		pullDownList.onRefreshComplete();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_attendance);
		// Type 0 reads the course from ClassCourseActivity.filteredCourses and any other type
		// reads it from AppSchTimetableActivity.courses. If the source activity's instance is
		// null, this screen finishes at once.
		position = getIntent().getIntExtra("position", 0);
		type = getIntent().getIntExtra("type", 0);
		if(type == 0){
			if(ClassCourseActivity.instance == null){
				finish();
				return;
			}
			
			course = (CourseSchedule)ClassCourseActivity.instance.filteredCourses.get(position);
		}else{
			if(AppSchTimetableActivity.instance == null){
				finish();
				return;
			}
			
			course = (CourseSchedule)AppSchTimetableActivity.instance.courses.get(position);
		}
		
		if(course != null){
			// The cached marks read, written and uploaded from here on are this course's.
			AttendanceCache.courseTableId = course.courseTableId;
			//获取当前班级姓名和学生名单	
			for(StudentInfo info : (List<StudentInfo>)course.classes){
				titles.add(info.name);
				studentLists.add(info.students);
			}
			//默认设置为今日课程
			currentDate = new Date();
			//设置当前日期
			String weekDay = DateUtils.getWeekdayName(currentDate);
			//Get current index
			int todayIndex = DateUtils.weekdayToIndex(weekDay);
			//Get course index
			int day = Integer.parseInt(course.dayOfWeek);
			//format date
			currentDate = DateUtils.addDays(currentDate, (day-todayIndex-1));//设置成该周第N天
			// Views come first because the loads and counters write into them. Both the progress
			// load and the background load are started, and the leave check follows.
			initViews();
			bindClickListeners();
			loadDataWithProgress();
			loadDataInBackground();
			loadTeacherLeaves();
		
		}
		// These listeners are bound after the course block, outside its null check.
		listView.setOnChildClickListener(new ClassAttendanceChildClickListener(this));
		listView.setOnGroupExpandListener(new ClassAttendanceGroupExpandListener(this));
		btnReturn.setOnClickListener(new ClassAttendanceReturnClickListener(this));
		llStatus.setOnClickListener(new ClassAttendanceStatusClickListener(this));
	}
    
    /**向老师传递消息提示*/
    void showPendingLeaveDialog(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.logo);
		// pendingLeaveCount is not set in this class, so it shows whatever value the leave
		// handling has stored.
		builder.setMessage("本次课您有" + pendingLeaveCount + "个请假申请未处理");
		builder.setTitle("待处理请假申请");
		builder.setPositiveButton("取消",new ClassAttendancePendingLeaveCancelClickListener(this));
		// The button that opens leave handling is the negative button, and the one labelled cancel
		// is the positive button.
		builder.setNegativeButton("处理请假申请", new ClassAttendancePendingLeaveHandleClickListener(this));
		builder.create().show();
    }
    /**请假页面*/
    void openLeaveActivity(){
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), LeaveTeacherActivity.class);
		intent.putExtra("courseID", course.courseId);
		// Request code 7 makes onActivityResult run UpdatePendingLeavesTask whatever the result
		// code is.
		startActivityForResult(intent, 7);
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 0 reads its outcome from the "ClassAttendanceRecordTime" preferences instead of
		// the intent. When isSuccess is "1", it loads the chosen date (today by default), reloads
		// with progress and clears the adapter filter.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				SharedPreferences readTime = getSharedPreferences("ClassAttendanceRecordTime", Context.MODE_PRIVATE);
				
				String isSuccess = readTime.getString("isSuccess", null);
				if(isSuccess.equals("1")){
					String selectedDate = readTime.getString("selRecordTime", DateUtils.getCurrentDate("yyyy-MM-dd"));
					currentDate = DateUtils.parseDate("yyyy-MM-dd", selectedDate);
					loadDataWithProgress();
					adapter.setFilter("");
				}
			}
		} else if(requestCode == 2){
			// Request 2 comes back from the per-student dialog. Result codes 1 to 5 are a status,
			// 6 opens details and 7 refreshes pending leaves. The "type" extra is "0" for a
			// student with no record, or otherwise the record's current status.
			int cPosition =0,gPosition = 0;
			if(resultCode > 0){
				cPosition = data.getIntExtra("cPosition", 0);
				gPosition = data.getIntExtra("gPosition", 0);
				String type = data.getStringExtra("type");
				//新增或者修改学生考勤状态
				if(resultCode > 0 && resultCode < 6){
					//type为0时新增考勤记录
					if(type.equals("0")){
						// For a student with no record, code 5 returns without creating one.
						if(resultCode ==5){
			        		return;
			        	} else {
			        		AttendanceRecord record = new AttendanceRecord();
			        		// New local records get id "-1" and syncFlag "0", and corrected is "1"
			        		// when the student is in the adapter's selected IDs.
			        		record.id ="-1";
			        		record.status =resultCode +"";//考勤状态
			        		record.syncFlag ="0";//考勤同步标志
			        		record.corrected = (isStudentInCourse(((StudentInfo)((List)studentLists.get(gPosition)).get(cPosition)).id)) ? "1":"0";
			        		record.classId = ((StudentInfo)course.classes.get(gPosition)).classId;
			        		record.createTime = DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
			        		// Uses yyyyMMdd so the record matches the cache lookup in
			        		// loadAttendanceRecords.
			        		record.date = DateUtils.formatDate(currentDate,"yyyyMMdd");
			        		record.studentId = ((StudentInfo)((List)studentLists.get(gPosition)).get(cPosition)).id;
			        		
			        		AttendanceCache.insertRecord(getApplicationContext(), record);
			        		records.add(record);
			        		updateCounters();
			        		refreshList(gPosition);
			        		listView.setSelectedChild(gPosition, cPosition, true);
			        	}
					}else {
						//如果是相同的状态，不进行相关操作
						if(type.equals(resultCode +"")) {
			        		return;
			        	} else {
				        	String studentId =((StudentInfo)((List)studentLists.get(gPosition)).get(cPosition)).id; 
				        	// A linear search for the record with the same class and student. Only
				        	// the first match is updated, and the method then returns; if nothing
				        	// matches, nothing changes.
				        	for(int i=0;i< records.size();i++){
				        		AttendanceRecord record = (AttendanceRecord)records.get(i);
				        		//如果找到该学生记录，设置状态
				        		if(record.classId.equals(((StudentInfo)course.classes.get(gPosition)).classId) && record.studentId.equals(studentId)){
				        			record.status = resultCode +"";
				        			record.syncFlag ="0";
				        			record.corrected = (isStudentInCourse(((StudentInfo)((List)studentLists.get(gPosition)).get(cPosition)).id)) ? "1":"0";
				        			records.set(i, record);
				        			
				        			AttendanceCache.updateRecord(getApplicationContext(), record);
				        			//更新状态，查看页面最新显示
					        		updateCounters();
					        		refreshList(gPosition);
					        		listView.setSelectedChild(gPosition, cPosition, true);
				        			//已经完成记录设置，退出循环
				        			return;
				        		}
				        	}
			        	}
					}
				} else if(resultCode ==6){//启动考勤详情页面
					// The detail screen gets the course position and source type so it can look up
					// the same course this screen used.
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), ClassAttenStuDetailActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("cPosition", cPosition);
					intent.putExtra("gPosition", gPosition);
					intent.putExtra("type", this.type);
					startActivity(intent);
				} else if(resultCode ==7){//启动请假消息同步
					// Code 7 reloads pending leave requests in the background.
					UpdatePendingLeavesTask task = new UpdatePendingLeavesTask(this);
					task.execute();
				}
			}
		} else if (requestCode == 7) {
			// Runs whenever the leave screen returns, with any result code.
			new UpdatePendingLeavesTask(this).execute();
		}
	}
}
