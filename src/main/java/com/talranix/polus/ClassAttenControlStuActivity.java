/*
 * Lists the students of one organisation with their attendance summary and totals. onCreate reads
 * "orgId" and "orgName", binds the views, builds the spinner, and runs a ClassAttenStuLoader task
 * on a pool that is shut down at once, while a progress dialog shows. loadData syncs attendance
 * from the server into the local store and rereads it, and loadStudents reads contacts and starts
 * a ClassAttenStuFetchTask when there are none. A pull-down refresh clears records and runs a
 * ClassAttenStuSyncTask instead of the pool. refreshList sorts the students and rebuilds the
 * adapter, and a detail result can open one student's record.
 */
package com.talranix.polus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.AttendanceSummaryAdapter;
import app.api.AttendanceDataSource;
import app.api.DataFetcher;
import app.db.AttendanceReader;
import app.db.AddressBookStore;
import app.db.SchoolDataCache;
import app.model.AlphaValues;
import app.model.AttendanceStatRecord;
import app.model.SchoolInfo;
import app.model.StudentInfo;
import app.model.TextHolder;
import app.sort.EntryIdComparator;
import utility.CommonSelSpinner;
import utility.DialogUtils;
import utility.ValidateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import widget.tf.OnPullDownListener;
import widget.tf.PullDownListView;

// 班级考勤信息列表
public class ClassAttenControlStuActivity extends BaseActivity implements OnPullDownListener{
	
	/**
	 * Pool size; only the one loader task from onCreate is ever submitted.
	 */
	private static int THREAD_COUNT = 4;
	/**
	 * Request code that onActivityResult checks before acting on a result.
	 */
	public static int REQUEST_DETAIL = 2;
	
	private ExecutorService executor; 
	/**
	 * Static, so all instances share it; initSpinner clears it before adding its three entries, so
	 * entries never pile up across instances.
	 */
	public static ArrayList spinnerItems = new ArrayList();
	ProgressDialog progressDialog;
	CommonSelSpinner spinner;
	PullDownListView pullDownListView;
	List students = new ArrayList();
	List records = new ArrayList();
	private ArrayAdapter arrayAdapter;
	ListView listView;	
	AttendanceSummaryAdapter adapter;
	/**
	 * The default "0" is replaced in onCreate by the extra, which is null if the caller did not
	 * set it.
	 */
	String orgId = "0";
	String orgName = "";
	
	private Button returnButton;
	private TextView infoText;	
	private TextView absenceText;
	private TextView lateText;
	private TextView earlyText;
	private TextView begOffText;
	private FrameLayout noDataLayout;
	
	Handler handler;

	final void loadData(int index){
		// With index 1 the stored maximum id for this org is used, and any other index passes "0".
		// The same maxId goes to both the fetch and saveAttendance; for example, a stored maximum
		// of "120" fetches from "120".
		String maxId = "0";
		if(index == 1) maxId = AttendanceReader.getMaxAttendanceId(getApplicationContext(), 1, orgId);

		// If any of the three school texts is empty, the semester list is fetched and all three are
		// refilled from the cache. If the fetch yields nothing they stay empty, and "" is then
		// used as the filter below.
		if(TextHolder.primaryText.length()==0 || TextHolder.secondaryText.length()==0 || TextHolder.tertiaryText.length() == 0){
			List orgList = DataFetcher.fetchSemesters();
			if(orgList!=null && orgList.size()>0){
				SchoolDataCache.saveSemesters(getApplicationContext(),  orgList);
				
				SchoolInfo info = SchoolDataCache.loadCurrentSemester(getApplicationContext());
				if(info!=null){
					TextHolder.primaryText = info.schoolName;
					TextHolder.secondaryText = info.collegeName;
					TextHolder.tertiaryText = info.className;
				}
			}
		}
		// On a null result nothing is saved, and records are still reread from the store below.
		List list = AttendanceDataSource.fetchAttendance(orgId, TextHolder.primaryText, maxId);
		if(list!=null) {
			AttendanceReader.saveAttendance(getApplicationContext(), list, maxId, 1, orgId);
		}
		// Always reread from the store, so records show stored data whether or not the fetch
		// succeeded.
		records = AttendanceReader.listAttendance(getApplicationContext(), "", TextHolder.primaryText, 1, orgId);
	}
	
	private void initViews(){
		noDataLayout = (FrameLayout) findViewById(R.id.frmCACStudents);
		spinner = (CommonSelSpinner) findViewById(R.id.spnCAC);

		
		pullDownListView = (PullDownListView) findViewById(R.id.lpCAC);
		pullDownListView.setOnPullDownListener(this);
		// Paging is off, so onLoadMore is never needed and stays empty.
		pullDownListView.setLoadMoreEnabled(false);
		listView = pullDownListView.listView;
		
		returnButton = (Button) findViewById(R.id.btnCACReturn);
		
		infoText = (TextView) findViewById(R.id.tvCACInfo);
		infoText.setText(orgName);
        
		absenceText = (TextView) findViewById(R.id.tvCACAbsence);
		lateText = (TextView) findViewById(R.id.tvCACLate);
		earlyText = (TextView) findViewById(R.id.tvCACEarly);
		begOffText = (TextView) findViewById(R.id.tvCACBegOff);

		absenceText.setText("旷课：0");
		begOffText.setText("请假：0");
		lateText.setText("迟到：0");
		earlyText.setText("早退：0");
		
		// Created here, so onCreate's submit depends on initViews having run first.
		executor = Executors.newFixedThreadPool(THREAD_COUNT);
	}
	
	// 先加载通讯录，若没有则同步通讯录
	final boolean loadStudents(){
		// The store is queried only when students is empty, so an already loaded list is kept. A
		// false return means the fetch task was started asynchronously and records were not
		// reloaded.
		boolean loaded = true;
		if(students.size()==0) {
			students = AddressBookStore.listContacts(getApplicationContext(), orgId, "0", "3");
		}
		if(students.size()==0){
			loaded = false;
			ClassAttenStuFetchTask task = new ClassAttenStuFetchTask(this);
			// The task receives orgId as its only argument.
			task.execute(orgId);
		}
		else{
			records = AttendanceReader.listAttendance(getApplicationContext(), "", TextHolder.primaryText, 1, orgId);			
		}
		
		return loaded;
	}
	
	/**
	 * Same counting rule as the class detail screen, over records. Example: three 迟到 records, one
	 * with isWhite "1", give "迟到：2", the flag "1" and the count 1. Records with other absence
	 * types are ignored.
	 */
	final void updateStatistics(){
		// counts per status, split by isWhite "1" and any other value
		int absenceNum=0, lateNum=0, earlyNum=0, begOffNum=0;
		int absenceNotSignNum=0, lateNotSignNum=0, earlyNotSignNum=0, begOffNotSignNum=0;
		Iterator it = records.iterator();
		while(it.hasNext()){
			AttendanceStatRecord item = (AttendanceStatRecord)it.next();
			if(item.absenceType.equals("请假")) {
				if(item.isWhite.equals("1")) 	begOffNum++;
				else begOffNotSignNum++;
			}
			else if(item.absenceType.equals("迟到")) {
				if(item.isWhite.equals("1")) 	lateNum++;
				else lateNotSignNum++;
			}
			else if(item.absenceType.equals("早退")) {
				if(item.isWhite.equals("1")) 	earlyNum++;
				else earlyNotSignNum++;
			}
			else if(item.absenceType.equals("旷课")) {
				if(item.isWhite.equals("1")) 	absenceNum++;
				else absenceNotSignNum++;
			}
		}
		String showText = "旷课："+absenceNotSignNum;
		ValidateUtils.setStyledText(getApplicationContext(), absenceText, showText, false, absenceNum>0?"1":"0", absenceNum, AlphaValues.alphaFull);		
		showText = "请假："+begOffNotSignNum;
		ValidateUtils.setStyledText(getApplicationContext(), begOffText, showText, false, begOffNum>0?"1":"0", begOffNum, AlphaValues.alphaFull);		
		showText = "迟到："+lateNotSignNum;
		ValidateUtils.setStyledText(getApplicationContext(), lateText, showText, false, lateNum>0?"1":"0", lateNum, AlphaValues.alphaFull);		
		showText = "早退："+earlyNotSignNum;
		ValidateUtils.setStyledText(getApplicationContext(), earlyText, showText, false, earlyNum>0?"1":"0", earlyNum, AlphaValues.alphaFull);				
	}
	
	private void initSpinner(){
    	// Cleared first because the list is static and would otherwise grow each time the screen
    	// is created.
    	spinnerItems.clear();
        spinnerItems.add("");
        spinnerItems.add("查看明细");
        spinnerItems.add("全部更新");
        spinner.setItems(spinnerItems);
        spinner.setAnchorView(noDataLayout);
	    arrayAdapter = new ArrayAdapter(this, R.drawable.drop_list_hover, spinnerItems);
	    arrayAdapter.setDropDownViewResource(R.drawable.drop_list_ys);
	    spinner.setAdapter(arrayAdapter);
	    spinner.setOnItemSelectedListener(new ClassAttenStuSpinnerListener(this));
	}

	@Override
	public void onRefresh() {

		// Both records and handler are replaced before the sync task starts, so the task works
		// with a new handler and an empty list.
		records = new ArrayList();
		handler = new ClassAttenStuHandler(this);
		ClassAttenStuSyncTask task = new ClassAttenStuSyncTask(this);
		task.execute(orgId);
	}

	@Override
	public void onLoadMore() {
	}
	
	public void refreshList(){
		// Sorts students in place, so every element must be comparable by EntryIdComparator.
		Collections.sort(students, new EntryIdComparator());
		// A new adapter is built on each call from the current students and records.
		adapter = new AttendanceSummaryAdapter(this, students, records);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For any positive result, data must be non-null and "position" must
		// index students.
		if(requestCode == REQUEST_DETAIL && resultCode > 0){
			int pos = data.getIntExtra("position", 0);
			// Only result code 6 acts; other positive codes are ignored. The chosen student's
			// name, id, number and photo URL are passed with orgId.
			if(resultCode == 6){
				StudentInfo model = (StudentInfo)students.get(pos);
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ClassAttenControlStuDetailActivity.class);
				intent.putExtra("userName", model.name);
				intent.putExtra("userId", model.id);
				intent.putExtra("userNo", model.number);
				intent.putExtra("userPhoto", model.imageUrl);
				intent.putExtra("orgId", orgId);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_attendance_control_students);
		orgId = getIntent().getStringExtra("orgId");
		orgName = getIntent().getStringExtra("orgName");

		initViews();
		initSpinner();
		
        // Created before the task is submitted and shown after it.
        progressDialog = DialogUtils.showProgressDialog(this, "请稍后", "正在加载签到数据...");

		// Assigned before the loader is submitted, so the field is set whenever the task runs.
		handler = new ClassAttenStuHandler(this);
        executor.submit(new ClassAttenStuLoader(this));
        // No further tasks can go to this pool; refresh uses ClassAttenStuSyncTask instead.
        executor.shutdown();
		progressDialog.show();
		
		returnButton.setOnClickListener(new ClassAttenStuCloseListener(this));
		
		listView.setOnItemClickListener(new ClassAttenStuItemClickListener(this));
	}

}
