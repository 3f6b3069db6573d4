/*
 * Shows one leave request read-only, taking it by position from LeaveStuMainActivity's static
 * list. onCreate binds the fields with bindLeave and, when the network check passes, loadData
 * creates the handler and submits a background loader built on this activity. The status and
 * reviewer comment appear only when the user role is not "teacher". showCourses and showFiles fill
 * the two lists from loaded data, and the file list's click listener can reach the files field set
 * there.
 */
package com.talranix.polus;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.adapter.LeaveCourseDetailAdapter;
import app.model.LeaveRequest;
import app.model.NoticeInfo;
import app.model.ReplyCodes;
import app.model.UserSession;
import utility.DateUtils;
import utility.NetworkUtils;

import widget.tf.MyListView;

public class LeaveStuDetailActivity extends BaseActivity {
	private TextView dateText, timeText, typeText, managerText, parentText, parentPhoneText, reasonText, stateText;
	private TextView createTimeText;
	private MyListView fileListView, courseListView;
	private LinearLayout filesLayout, commentLayout, managerTitleLayout;
	private String[] fileNames;
	private TextView commentText;
	private Button returnButton;
	private int position = 0;
	private LeaveCourseDetailAdapter courseAdapter;
	Handler handler;
	List files = new ArrayList();
	private ExecutorService executor;
	private static int poolSize = 4;
	/**
	 * Replaced in onCreate by the chosen list item; stays an empty request when
	 * LeaveStuMainActivity has no instance.
	 */
	LeaveRequest leave = new LeaveRequest();
	
	private void initViews() {
		dateText = (TextView) findViewById(R.id.tvLMDetailDate);
		dateText.setText("今天是" + DateUtils.getCurrentDate("yyyy年MM月dd日") + " " + DateUtils.getWeekdayName(DateUtils.getToday(null)));
		timeText = (TextView) findViewById(R.id.tvLMDetailTime);
		typeText = (TextView) findViewById(R.id.tvLMDetailType);
		managerText = (TextView) findViewById(R.id.tvLMDetailManager);
		parentText = (TextView) findViewById(R.id.tvLMDetailParent);
		parentPhoneText = (TextView) findViewById(R.id.tvLMDetailParentPhone);
		reasonText = (TextView) findViewById(R.id.tvLMDetailReason);
		stateText = (TextView) findViewById(R.id.tvLMDetailState);
		commentText = (TextView) findViewById(R.id.tvLMDetailComment);
		createTimeText = (TextView) findViewById(R.id.tvLMDetailCreateTime);
		fileListView = (MyListView) findViewById(R.id.lvLMDetailFiles);
		courseListView = (MyListView) findViewById(R.id.lvLMDetailCourse);
		commentLayout = (LinearLayout) findViewById(R.id.llLMDetailComment);
		filesLayout = (LinearLayout) findViewById(R.id.llLMDetailFiles);
		managerTitleLayout = (LinearLayout) findViewById(R.id.llLMDetailManagerTitle);
		returnButton = (Button) findViewById(R.id.btnLMDetailReturn);
		// Used once by loadData, which shuts the pool down right after its single submit.
		executor = Executors.newFixedThreadPool(poolSize);
	}
	
	/**
	 * bind leave
	 */
	final void bindLeave(LeaveRequest lr) {
		// UserSession.role must be non-null; any role other than "teacher" sees the status label
		// and reviewer comment, while teachers see neither block.
		if(!UserSession.role.equals("teacher")) {
			managerTitleLayout.setVisibility(LinearLayout.VISIBLE);
			commentLayout.setVisibility(LinearLayout.VISIBLE);
			// State "0" hides the comment because no review exists yet; "1", "3" and any other
			// code show it with their own label and background.
			if(lr.state.equals("0")) {
				commentLayout.setVisibility(LinearLayout.GONE);
				stateText.setText("待审批");
				stateText.setBackgroundResource(R.drawable.corners_bg_normal);
			}
			else if(lr.state.equals("1")) {
				commentLayout.setVisibility(LinearLayout.VISIBLE);
				stateText.setText("已通过");
				stateText.setBackgroundResource(R.drawable.corners_bg_agree);
			}
			else if(lr.state.equals("3")) {
				commentLayout.setVisibility(LinearLayout.VISIBLE);
				stateText.setText("已销假");
				stateText.setBackgroundResource(R.drawable.corners_leave_xj);
			}
			else {
				commentLayout.setVisibility(LinearLayout.VISIBLE);
				stateText.setText("未通过");
				stateText.setBackgroundResource(R.drawable.corners_bg_unagree);
			}
			commentText.setText(lr.comment);
		} else {
			managerTitleLayout.setVisibility(LinearLayout.GONE);
			commentLayout.setVisibility(LinearLayout.GONE);
		}
		
		// Dates are parsed and reformatted with the same pattern, keeping only the yyyy-MM-dd
		// part; null or empty values leave the text unchanged.
		if(lr.createTime != null && lr.createTime.length() > 0)
			createTimeText.setText(DateUtils.formatDate(DateUtils.parseDate("yyyy-MM-dd", lr.createTime), "yyyy-MM-dd"));
		if(lr.beginTime != null && lr.beginTime.length() > 0 && lr.endTime != null && lr.endTime.length() > 0)
			timeText.setText(DateUtils.formatDate(DateUtils.parseDate("yyyy-MM-dd", lr.beginTime), "yyyy-MM-dd")
				+ " 至 " + DateUtils.formatDate(DateUtils.parseDate("yyyy-MM-dd", lr.endTime), "yyyy-MM-dd"));
		// leaveType must be non-null; a value equal to ReplyCodes.valueOne picks the first label,
		// anything else the second.
		typeText.setText("申请 " + (lr.leaveType.equals(ReplyCodes.valueOne) ? "病假" : "事假"));
		managerText.setText(lr.managerName);
		parentText.setText(lr.parentName);
		parentPhoneText.setText(lr.parentPhone);
		reasonText.setText(lr.reason);
		// The files area appears only when there is at least one file; showFiles fills its list
		// later.
		if(lr.files != null && lr.files.size() > 0)
			filesLayout.setVisibility(LinearLayout.VISIBLE);
		else
			filesLayout.setVisibility(LinearLayout.GONE);
	}
	
	/**
	 * show courses list
	 */
	final void showCourses(ArrayList courses, String type) {
		courseAdapter = new LeaveCourseDetailAdapter(getApplicationContext());
		courseAdapter.setCourses(courses, type);
		courseListView.setAdapter(courseAdapter);
	}
	
	/**
	 * start loading the leave details in the background
	 */
	private void loadData() {
		// The handler is created before the loader is submitted so results have somewhere to go.
		handler = new LeaveStuDetailHandler(this);
		executor.submit(new LeaveStuDetailLoader(this));
		// shutdown lets the loader finish but rejects further tasks, so loadData runs once per
		// activity.
		executor.shutdown();
	}
	
	/**
	 * show files
	 */
	final void showFiles(LeaveRequest lr) {
		// lr.files must be non-null; the names are built in list order, so a clicked position is
		// also the index into files.
		files = lr.files;
		fileNames = new String[files.size()];
		for(int i = 0; i < files.size(); i++)
			fileNames[i] = ((NoticeInfo)files.get(i)).noticeContent;
		ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.my_class_course_file_list, fileNames);
		fileListView.setAdapter(arrayAdapter);
		fileListView.setOnItemClickListener(new LeaveStuFileClickListener(LeaveStuDetailActivity.this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("test", "activity onCreate");
		setContentView(R.layout.leave_stu_main_detail);
		initViews();
		position = getIntent().getIntExtra("position", 0);
		// With no list instance nothing is bound and no loader starts, but the return button is
		// still wired below.
		if(LeaveStuMainActivity.instance != null) {
			leave = (LeaveRequest) LeaveStuMainActivity.instance.leaves.get(position);
			bindLeave(leave);
			if (NetworkUtils.checkNetwork(LeaveStuDetailActivity.this)) {
				loadData();
			}
		}
		returnButton.setOnClickListener(new LeaveStuDetailBackListener(LeaveStuDetailActivity.this));
	}
}
