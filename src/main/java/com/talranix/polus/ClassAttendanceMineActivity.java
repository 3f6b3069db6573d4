/*
 * Shows the signed-in user's own attendance records, filtered by course and semester, with a count
 * line for each absence type. onCreate reads optional course and semester extras, builds the views
 * and the action spinner, then loadData shows a progress dialog and submits LoadTask to the
 * four-thread pool that initViews creates. loadAttendance does the data work: with argument 1 it
 * may first fill the TextHolder names, then fetches attendance and stores it, and in every case it
 * reads the filtered list from local storage into records. A pull-down gesture sets the
 * refreshMode field to 1 and runs RefreshTask, and onDestroy shuts the pool down.
 */
package com.talranix.polus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.adapter.AttendanceDetailAdapter;
import app.api.AttendanceDataSource;
import app.api.DataFetcher;
import app.db.AttendanceReader;
import app.db.SchoolDataCache;
import app.model.AlphaValues;
import app.model.AttendanceStatRecord;
import app.model.SchoolInfo;
import app.model.TextHolder;

import utility.CommonSelSpinner;
import utility.DialogUtils;
import utility.ValidateUtils;

import widget.tf.OnPullDownListener;
import widget.tf.PullDownListView;

public class ClassAttendanceMineActivity extends BaseActivity implements OnPullDownListener{

	private TextView truancyText;
	private TextView leaveText;
	private TextView lateText;
	private TextView earlyLeaveText;
	private ArrayAdapter spinnerAdapter;
	CommonSelSpinner attendanceSpinner;
	private FrameLayout attendanceFrame;
	private Button returnButton;
	
	PullDownListView pullDownList;
	ListView recordList;
	AttendanceDetailAdapter recordAdapter;
	
	ProgressDialog loadingDialog;
	/**
	 * Replaced as a whole by loadAttendance. updateStatistics casts each element to
	 * AttendanceStatRecord, and bindAdapter wraps this list in a new adapter.
	 */
	public List records = new ArrayList();
	
	/**
	 * Static, so every instance shares one list; initSpinner clears and refills it whenever a
	 * screen is built.
	 */
	public static ArrayList spinnerItems = new ArrayList();
	//message handling
	Handler loadHandler; //initial loading
	Handler refreshHandler;
	Handler saveHandler;
	
	//thread handling
	private ExecutorService executor;
	private static int POOL_SIZE = 4;
	public static int retryCount = 2;
	
	//refresh mode: 1-refresh;0-normal mode
	int refreshMode = 0;
	TextView semesterText;
	TextView courseText;
	String semester = "";
	String courseName = "";
	/**
	 * This is the course value passed to listAttendance. It is set together with courseName from
	 * the CourseTableName extra, while courseName only feeds the header label.
	 */
	String courseFilter = "";
	int pageIndex = 1;
	int sortOrder = 0;
	int dayIndex = 0;
	int weekIndex = 0;
	int jobCount = 0;
	
	/**
	 * The argument and the refreshMode field do different jobs: only argument 1 reaches the remote
	 * source, and the field picks the starting id. Argument 1 with field 0 fetches from id "0" and
	 * keeps the cached lists. Argument 1 with field 1 clears cachedRecords and courseNames and
	 * fetches from the largest stored id. Any other argument only rereads local storage.
	 */
	final void loadAttendance(int refreshMode){
		if (refreshMode == 1){
			String maxAttenId = "0";
			if (this.refreshMode == 1){
				// The largest stored attendance id replaces "0" in both the fetchAttendance and
				// saveAttendance calls.
				maxAttenId = AttendanceReader.getMaxAttendanceId(getApplicationContext(),0,"");
				this.cachedRecords.clear();
				this.courseNames.clear();
			}
			// If any of the three TextHolder names is empty, the semester list is fetched and
			// saved, and the names are copied from the stored current entry. When the fetch
			// returns nothing or no current entry exists, the names stay as they were and the
			// attendance fetch below still runs.
			if (TextHolder.primaryText.length() == 0 ||
					TextHolder.secondaryText.length() == 0 ||
					TextHolder.tertiaryText.length() == 0)
			{
				List<SchoolInfo> results = DataFetcher.fetchSemesters();
				if (results != null && results.size() > 0){
					SchoolDataCache.saveSemesters(getApplicationContext(), results);
					//assign from current user.
					SchoolInfo curUser = SchoolDataCache.loadCurrentSemester(getApplicationContext());
					if (curUser != null){
						//update the text holder class
						TextHolder.primaryText = curUser.schoolName;
						TextHolder.secondaryText = curUser.collegeName;
						TextHolder.tertiaryText = curUser.className;
					}
				}
			}
			
			List results = AttendanceDataSource.fetchAttendance(maxAttenId,TextHolder.primaryText);
			// A null result skips saving, but the local read below still runs, so the stored
			// records keep showing.
			if (results != null){
				AttendanceReader.saveAttendance(getApplicationContext(), results, maxAttenId,0,"");
			}
		}
		// This line runs for every argument value, so records matches the store filtered by
		// courseFilter and semester.
		this.records = AttendanceReader.listAttendance(getApplicationContext(), courseFilter,semester,0,"");
	}
	
	/* initialize widgets **/
	private void initViews(){
		attendanceFrame = (FrameLayout)findViewById(R.id.frmMyAtten);
		attendanceSpinner = (CommonSelSpinner)findViewById(R.id.spnMyAtten);
		returnButton = (Button)findViewById(R.id.btnMyAttenDetailReturn);
		pullDownList = (PullDownListView) findViewById(R.id.lpMyAtten);
		pullDownList.setOnPullDownListener(this);
		pullDownList.setLoadMoreEnabled(false);
		recordList = pullDownList.listView;
		semesterText = (TextView)findViewById(R.id.tvMyAttenSemester);
		courseText = (TextView)findViewById(R.id.tvMyAttenCourse);
		truancyText = (TextView)findViewById(R.id.tvMyAttenFirst);
		leaveText = (TextView)findViewById(R.id.tvMyAttenSecond);
		lateText = (TextView)findViewById(R.id.tvMyAttenThird);
		earlyLeaveText = (TextView)findViewById(R.id.tvMyAttenFourth);
		
		// An empty course or semester shows "全部" in the label, while the tag keeps the raw value,
		// empty string included.
		String text = "课程：" + (this.courseName.equals("") ? "全部":this.courseName);
		courseText.setText(text);
		courseText.setTag(this.courseName);
		text = "学期：" + (this.semester.equals("") ? "全部":this.semester);
		semesterText.setText(text);
		semesterText.setTag(this.semester);
		//executor thread.
		executor = Executors.newFixedThreadPool(POOL_SIZE);

	}
	final void loadData(){
		// The executor comes from initViews, so initViews must run before this. The handler is set
		// before the task is submitted, so it is already in place when the background work starts.
		loadingDialog = DialogUtils.showProgressDialog(ClassAttendanceMineActivity.this, "请稍后", "正在加载数据...");
		loadHandler = new LoadHandler(this);
		executor.submit(new LoadTask(this));
	}
	/**
	 * Counts records per type, split on isWhite "1" versus any other value. The shown number is
	 * the count not equal to "1". The "1" count is passed separately, with flag "1" only when it
	 * is above zero. Example: 3 "迟到" records, one with isWhite "1", give "迟到：2", flag "1" and
	 * count 1. Other record types are not counted. absenceType and isWhite are compared with
	 * equals, so neither may be null.
	 */
	final void updateStatistics(){
		//update the statistics
		int _truancy = 0;
		int _truancyAccept = 0;
		int _absence = 0;
		int _absenceAccept = 0;
		int _late = 0;
		int _lateAccept = 0;
		int _earlyLeave = 0;
		int _earlyLeaveAccept = 0;
		for(int i=0;i<records.size();i++){
			AttendanceStatRecord _rc = (AttendanceStatRecord)records.get(i);
			if (_rc.absenceType.equals("请假")){
				if (_rc.isWhite.equals("1")){
					_absenceAccept ++;
				}else{	
					_absence ++;
				}			
			}else
			if (_rc.absenceType.equals("迟到")){
				if (_rc.isWhite.equals("1")){
					_lateAccept ++;
				}else{	
					_late ++;
				}
			}else
			if (_rc.absenceType.equals("早退")){
				if (_rc.isWhite.equals("1")){
					_earlyLeaveAccept ++;
				}else{	
					_earlyLeave++;
				}
			}else
			if (_rc.absenceType.equals("旷课")){
				if (_rc.isWhite.equals("1")){
					_truancyAccept ++;
				}else{	
					_truancy++;
				}
			}			
			
		}
		//旷课
		if (_truancyAccept > 0){
			String text = "旷课：" + String.valueOf(_truancy);
			ValidateUtils.setStyledText(getApplicationContext(), truancyText,text, false, "1", _truancyAccept, AlphaValues.alphaHigh);
		}else{
			String text = "旷课：" + String.valueOf(_truancy);
			ValidateUtils.setStyledText(getApplicationContext(), truancyText,text, false, "0", _truancyAccept, AlphaValues.alphaHigh);
		}
		//请假
		if (_absenceAccept > 0){
			String text = "请假：" + String.valueOf(_absence);
			ValidateUtils.setStyledText(getApplicationContext(), 
					leaveText,
					text, 
					false, 
					"1", 
					_absenceAccept, 
					AlphaValues.alphaHigh);
		}else{
			String text = "请假：" + String.valueOf(_absence);
			ValidateUtils.setStyledText(getApplicationContext(), 
					leaveText,
					text, 
					false, 
					"0", 
					_absenceAccept, 
					AlphaValues.alphaHigh);		
		}
		//迟到
		if (_lateAccept > 0){
			String text = "迟到：" + String.valueOf(_late);
			ValidateUtils.setStyledText(getApplicationContext(), lateText,text, false, "1", _lateAccept, AlphaValues.alphaHigh);		
		}else{
			String text = "迟到：" + String.valueOf(_late);
			ValidateUtils.setStyledText(getApplicationContext(), lateText,text, false, "0", _lateAccept, AlphaValues.alphaHigh);
		}
		//早退
		if (_earlyLeaveAccept > 0){
			String text = "早退：" + String.valueOf(_earlyLeave);
			ValidateUtils.setStyledText(getApplicationContext(), earlyLeaveText,text, false, "1", _earlyLeaveAccept, AlphaValues.alphaHigh);
		}else{
			String text = "早退：" + String.valueOf(_earlyLeave);
			ValidateUtils.setStyledText(getApplicationContext(), earlyLeaveText,text, false, "0", _earlyLeaveAccept, AlphaValues.alphaHigh);
		}
	}
	/**
	 * Index 0 is an empty entry, followed by three actions: pick semester, pick course and
	 * refresh. SpinnerSelectListener receives the choice, and the list drops down anchored to
	 * attendanceFrame.
	 */
	private void initSpinner(){
		spinnerItems.clear();
		spinnerItems.add("");
		spinnerItems.add("选择学期");
		spinnerItems.add("选择课程");
		spinnerItems.add("刷新");
		
		attendanceSpinner.setItems(this.spinnerItems);
		attendanceSpinner.setAnchorView(attendanceFrame);
		spinnerAdapter = new ArrayAdapter(ClassAttendanceMineActivity.this,R.drawable.drop_list_hover, this.spinnerItems);
		spinnerAdapter.setDropDownViewResource(R.drawable.drop_list_ys);
		attendanceSpinner.setAdapter(spinnerAdapter);
		attendanceSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
	}
	
	@Override
	public void onRefresh() {
		// The field is set before RefreshTask starts, so a later loadAttendance(1) clears the
		// cached lists and fetches from the largest stored id. Nothing here sets it back to 0.
		this.refreshMode = 1;
		RefreshTask task = new RefreshTask(this);
		task.execute();
	}
	@Override
	public void onLoadMore() {
	}
	
	OptionHolder courseOptions = new OptionHolder(this);
	List courseNames = new ArrayList();
	
	/**
	 * The items come from optionHolder.options, and DialogItemListener receives the target text
	 * view, the holder, the mode and the same items array. Any exception while setting the items
	 * or showing the dialog is caught and dropped, so no dialog appears.
	 */
	public void showOptionDialog(OptionHolder optionHolder,String title,TextView textObj, int mode){
		String[] items = optionHolder.options;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);    
		 builder.setIcon(R.drawable.logo);    
		 builder.setTitle(title);      
		 try{   
			 builder.setItems(items, new DialogItemListener(this,textObj,optionHolder,mode,items));    
			 builder.create().show();    
		 }catch(Exception eX){
			 
		 }
	}
	OptionHolder semesterOptions = new OptionHolder(this);
	List cachedRecords = new ArrayList();
	
	/**
	 * Each call builds a new adapter over the current records instead of updating the old one,
	 * then ends the pull-down refreshing state. It touches views, so it must run on the main
	 * thread.
	 */
	public void bindAdapter(){
		recordAdapter = new AttendanceDetailAdapter(getApplicationContext(),this.records);
		recordList.setAdapter(recordAdapter);
		pullDownList.onRefreshComplete();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request code 0 with RESULT_OK is handled. The outcome is read from the "isSuccess"
		// key of the "CommonCalender" preferences, and only "1" reloads the screen with a new
		// progress dialog.
		if (requestCode == 0 && resultCode == RESULT_OK){
			SharedPreferences spf = getSharedPreferences("CommonCalender",MODE_PRIVATE);
			String isSuccess = spf.getString("isSuccess", null);
			if (isSuccess.equals("1")){
				//call load data
				loadData();
			}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.class_attendance_mine); 
		
		Intent intent = getIntent();
		// This extra sets both the label value and the filter value, so the list opens already
		// narrowed to that course.
		if (intent.hasExtra("CourseTableName")){
			//set default course
			this.courseName = getIntent().getStringExtra("CourseTableName");
			this.courseFilter = this.courseName;
		}
		if (intent.hasExtra("Semester")){
			//set default semester
			this.semester = getIntent().getStringExtra("Semester");
		}
		//initUI
		initViews();
		//initialize spinner
		initSpinner();
		//load data
		loadData();
		
		recordList.setOnItemClickListener(new RecordItemClickListener(this));
		returnButton.setOnClickListener(new AttendanceMineReturnListener(this));
  }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown refuses new tasks but lets submitted ones finish, so a load can still be
		// running after the screen is destroyed.
		executor.shutdown();
	}
	
}
