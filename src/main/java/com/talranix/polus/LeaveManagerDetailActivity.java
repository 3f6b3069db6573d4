/*
 * Shows one leave request in detail and lets the reviewer act on it, in two modes set by the flag
 * extra: the class-manager view (0) and the teacher view (any other value). onCreate takes the
 * request by position from the static list of the activity that opened it, binds it with
 * bindLeave, and, when the network check passes, creates the handler and then submits a background
 * loader. Which of the reply, comment, teacher and delete areas are shown follows the request's
 * state code ("0", "1", "3" or other) or, in teacher mode, the status of its first report entry.
 * Clicks open a progress dialog and start an agree, reject or delete task, and showState and
 * showTeacherState redraw the status for a given code. The back key leaves through
 * finishWithResult, which saves refreshFlag for the caller.
 */
package com.talranix.polus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.adapter.LeaveCourseDetailAdapter;
import app.model.LeaveInfo;
import app.model.LeaveRequest;
import app.model.NoticeInfo;
import app.model.ReplyCodes;
import app.model.ReportData;
import utility.DateUtils;
import utility.DialogUtils;
import utility.NetworkUtils;
import utility.StringByteUtils;

import widget.tf.MyListView;

public class LeaveManagerDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView dateText, timeText, typeText, managerText, parentText, parentPhoneText, reasonText, stateText;
	private TextView stuNoText, stuNameText, classNameText, createTimeText;
	LinearLayout replyLayout;
	private MyListView fileListView, courseListView;
	private LinearLayout filesLayout, teacherLayout;
	private TextView teacherStateText, courseText, managerCommentText, deleteText;
	private String[] fileNames, courseNames;
	TextView commentText, agreeText, unAgreeText;
	EditText commentEdit;
	LinearLayout commentLayout;
	private Button returnButton;
	private int position = 0;
	private LeaveCourseDetailAdapter courseAdapter;
	ProgressDialog progressDialog;
	Handler handler;
	/**
	 * Any value other than 0 takes the teacher path both here and in onCreate, so it behaves like
	 * 1.
	 */
	int flag = 0;		// 0: opened from LeaveManagerActivity, 1: opened from LeaveTeacherActivity
	List files = new ArrayList();
	/**
	 * Written to preferences as a string by finishWithResult so the list screen can tell whether
	 * to reload.
	 */
	int refreshFlag = 0;
	private ExecutorService executor;
	private static int poolSize = 4;
	LeaveRequest leave = new LeaveRequest();
	/**
	 * Set only in manager mode by bindLeave; showState reads it later, so the delete check there
	 * depends on bindLeave having run first.
	 */
	private String endDate = "";
	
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
		stuNoText = (TextView) findViewById(R.id.tvLMDetailStuNo);
		stuNameText = (TextView) findViewById(R.id.tvLMDetailStuName);
		classNameText = (TextView) findViewById(R.id.tvLMDetailClassName);
		createTimeText = (TextView) findViewById(R.id.tvLMDetailCreateTime);
		replyLayout = (LinearLayout) findViewById(R.id.llLMDetailReply);
		// Hidden until bindLeave decides from the state whether the agree/reject/delete row should
		// appear.
		replyLayout.setVisibility(LinearLayout.GONE);
		fileListView = (MyListView) findViewById(R.id.lvLMDetailFiles);
		courseListView = (MyListView) findViewById(R.id.lvLMDetailCourse);
		commentLayout = (LinearLayout) findViewById(R.id.llLMDetailComment);
		filesLayout = (LinearLayout) findViewById(R.id.llLMDetailFiles);
		teacherLayout = (LinearLayout) findViewById(R.id.llLMDetailTea);
		teacherStateText = (TextView) findViewById(R.id.tvLMDetailTeaState);
		courseText = (TextView) findViewById(R.id.tvLMDetailCourse);
		managerCommentText = (TextView) findViewById(R.id.tvLMDetailManComment);
		commentEdit = (EditText) findViewById(R.id.edtLMDetailComment);
		agreeText = (TextView) findViewById(R.id.tvLMDetailAgree);
		unAgreeText = (TextView) findViewById(R.id.tvLMDetailUnAgree);
		returnButton = (Button) findViewById(R.id.btnLMDetailReturn);
		deleteText = (TextView) findViewById(R.id.tvLMDetailDel);
		// The pool takes only the single loader submitted by loadData, which shuts it down right
		// after.
		executor = Executors.newFixedThreadPool(poolSize);
	}
	
	/**
	 * bind leave
	 */
	void bindLeave(LeaveRequest lr) {
		// Manager mode: visibility depends on the request's own state, and the teacher block is
		// never shown.
		if(flag == 0) {
			endDate = lr.endTime;
			
			teacherLayout.setVisibility(LinearLayout.GONE);
			managerCommentText.setVisibility(TextView.GONE);
			// State "0": no reviewer comment exists yet, so the comment area is hidden and the
			// reply row is shown for a decision.
			if(lr.state.equals("0")) {
				commentLayout.setVisibility(LinearLayout.GONE);
				replyLayout.setVisibility(LinearLayout.VISIBLE);
			} else if(lr.state.equals("1")) {
				commentLayout.setVisibility(LinearLayout.VISIBLE);
				replyLayout.setVisibility(LinearLayout.VISIBLE);
				agreeText.setVisibility(TextView.GONE);
				unAgreeText.setVisibility(TextView.GONE);
				deleteText.setVisibility(TextView.VISIBLE);
				
				// Delete is enabled and given this listener only while DateUtils.isNotExpired
				// accepts the end time cut to 10 by truncateGb2312; otherwise it is shown disabled
				// with no listener.
				if(DateUtils.isNotExpired(StringByteUtils.truncateGb2312(endDate, 10))) {
					deleteText.setEnabled(true);
					deleteText.setOnClickListener(this);
				} else {
					deleteText.setEnabled(false);
				}
			} else if(lr.state.equals("3")) {
				commentLayout.setVisibility(LinearLayout.VISIBLE);
				replyLayout.setVisibility(LinearLayout.GONE);
			} else{
				commentLayout.setVisibility(LinearLayout.VISIBLE);
				replyLayout.setVisibility(LinearLayout.VISIBLE);
			}
			commentText.setText(lr.comment);
		} else {
			// Teacher mode: delete never appears, and the manager's comment becomes a read-only
			// line, blank when it is null or only whitespace.
			deleteText.setVisibility(TextView.GONE);
			managerCommentText.setVisibility(TextView.VISIBLE);
			managerCommentText.setText(lr.comment == null || lr.comment.trim().length() == 0 ? "" : lr.comment);
			// With no report entries there is nothing for the teacher to act on, so the reply,
			// comment and teacher areas are all hidden.
			if(lr.details == null || lr.details.size() <= 0) {
				replyLayout.setVisibility(LinearLayout.GONE);
				commentLayout.setVisibility(LinearLayout.GONE);
				teacherLayout.setVisibility(LinearLayout.GONE);
			} else {
				// Only the first entry is read; its reportStatus drives the teacher label and
				// reply row with the same code meanings as the request state.
				ReportData rd = (ReportData) lr.details.get(0);
				teacherLayout.setVisibility(LinearLayout.VISIBLE);
				courseText.setText(rd.reportTitle);
				if(rd.reportStatus.equals("0")) {
					commentLayout.setVisibility(LinearLayout.GONE);
					teacherStateText.setText("待审批");
					teacherStateText.setBackgroundResource(R.drawable.corners_bg_normal);
					replyLayout.setVisibility(LinearLayout.VISIBLE);
				} else if(rd.reportStatus.equals("1")) {
					commentLayout.setVisibility(LinearLayout.VISIBLE);
					teacherStateText.setText("已通过");
					teacherStateText.setBackgroundResource(R.drawable.corners_bg_agree);
					replyLayout.setVisibility(LinearLayout.GONE);
				} else if(rd.reportStatus.equals("3")) {
					commentLayout.setVisibility(LinearLayout.VISIBLE);
					teacherStateText.setText("已销假");
					teacherStateText.setBackgroundResource(R.drawable.corners_leave_xj);
					replyLayout.setVisibility(LinearLayout.GONE);
				} else {
					commentLayout.setVisibility(LinearLayout.VISIBLE);
					teacherStateText.setText("未通过");
					teacherStateText.setBackgroundResource(R.drawable.corners_bg_unagree);
					replyLayout.setVisibility(LinearLayout.VISIBLE);
				}
				// In teacher mode the comment area shows the report's note, not the request's
				// comment.
				commentText.setText(rd.reportNote);
			}
		}
		
		stuNoText.setText(lr.studentId);
		stuNameText.setText(lr.studentName);
		// The class name comes from className in manager mode and teacherClassName in teacher
		// mode; a null or empty value leaves the text as it was.
		if(flag == 0) {
			if(lr.className != null && lr.className.length() > 0)
				classNameText.setText(lr.className);
		} else {
			if(lr.teacherClassName != null && lr.teacherClassName.length() > 0)
				classNameText.setText(lr.teacherClassName);
		}
		// Dates are parsed and reformatted with the same pattern, so only the yyyy-MM-dd part is
		// kept; null or empty values skip the line.
		if(lr.createTime != null && lr.createTime.length() > 0)
			createTimeText.setText(DateUtils.formatDate(DateUtils.parseDate("yyyy-MM-dd", lr.createTime), "yyyy-MM-dd"));
		if(lr.beginTime != null && lr.beginTime.length() > 0 && lr.endTime != null && lr.endTime.length() > 0)
			timeText.setText(DateUtils.formatDate(DateUtils.parseDate("yyyy-MM-dd", lr.beginTime), "yyyy-MM-dd")
				+ " 至 " + DateUtils.formatDate(DateUtils.parseDate("yyyy-MM-dd", lr.endTime), "yyyy-MM-dd"));
		// leaveType and state are compared with equals on the field, so both must be non-null; a
		// type equal to ReplyCodes.valueOne picks the first label, anything else the second.
		typeText.setText("申请 " + (lr.leaveType.equals(ReplyCodes.valueOne) ? "病假" : "事假"));
		managerText.setText(lr.managerName);
		parentText.setText(lr.parentName);
		parentPhoneText.setText(lr.parentPhone);
		reasonText.setText(lr.reason);
		if(lr.files != null && lr.files.size() > 0)
			filesLayout.setVisibility(LinearLayout.VISIBLE);
		else
			filesLayout.setVisibility(LinearLayout.GONE);
		// The main status label uses the same four-way mapping in both modes.
		if(lr.state.equals("0")) {
			stateText.setText("待审批");
			stateText.setBackgroundResource(R.drawable.corners_bg_normal);
		}
		else if(lr.state.equals("1")) {
			stateText.setText("已通过");
			stateText.setBackgroundResource(R.drawable.corners_bg_agree);
		}
		else if(lr.state.equals("3")) {
			stateText.setText("已销假");
			stateText.setBackgroundResource(R.drawable.corners_leave_xj);
		}
		else {
			stateText.setText("未通过");
			stateText.setBackgroundResource(R.drawable.corners_bg_unagree);
		}
	}
	
	/**
	 * show courses list
	 */
	void showCourses(ArrayList courses, String type) {
		// Manager mode hands the raw list to LeaveCourseDetailAdapter; teacher mode builds plain
		// text lines from the first ReportData's reportEntries.
		if(flag == 0) {
			courseAdapter = new LeaveCourseDetailAdapter(getApplicationContext());
			courseAdapter.setCourses(courses, type);
			courseListView.setAdapter(courseAdapter);
		} else {
			// Teacher mode: no courses or no entries returns without setting any adapter, leaving
			// the list empty.
			if(courses == null || courses.size() <= 0)
				return;
			if(((ReportData)courses.get(0)).reportEntries == null)
				return;
			courseNames = new String[((ReportData)courses.get(0)).reportEntries.size()];
			for(int i = 0; i < ((ReportData)courses.get(0)).reportEntries.size(); i++) {
				LeaveInfo lf = (LeaveInfo) ((ReportData)courses.get(0)).reportEntries.get(i);
				// leaveType holds an 8-character yyyyMMdd value here, split into yyyy-MM-dd for
				// parsing, so a shorter string throws StringIndexOutOfBoundsException.
				String sd = lf.leaveType.substring(0, 4) + "-" + lf.leaveType.substring(4, 6) + "-" + lf.leaveType.substring(6, 8);
				// leaveStart, leaveReason and leaveEnd fill the week, weekday and lesson slots of
				// the label; only when type is "3" is a suffix added, chosen by whether
				// leaveStatus is "1".
				courseNames[i] = DateUtils.formatDate(DateUtils.parseDate("yyyy-MM-dd", sd), "yyyy年MM月dd日") + " 第" + lf.leaveStart + "周 " + " 星期" + lf.leaveReason + " 第" + lf.leaveEnd + "节课" + (type.equals("3") ? " (" + (lf.leaveStatus.equals("1") ? "正常" : "已销假") + ")" : "");
			}
			ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.leave_teacher_detail_course_list, courseNames);
			courseListView.setAdapter(arrayAdapter);
		}
	}
	
	/**
	 * start loading the leave details in the background
	 */
	private void loadData() {
		// The handler must exist before the loader runs, because the loader receives this activity
		// and results come back through the handler.
		handler = new LeaveDetailHandler(this);
		executor.submit(new LeaveDetailLoader(this));
		// shutdown lets the submitted loader finish but rejects further tasks, so this can run
		// only once per activity.
		executor.shutdown();
	}
	
	/**
	 * show files
	 */
	final void showFiles(LeaveRequest lr) {
		// lr.files must be non-null here; the names come from noticeContent in list order, so list
		// positions match indexes into files.
		files = lr.files;
		fileNames = new String[files.size()];
		for(int i = 0; i < files.size(); i++)
			fileNames[i] = ((NoticeInfo)files.get(i)).noticeContent;
		ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.my_class_course_file_list, fileNames);
		fileListView.setAdapter(arrayAdapter);
		// The click listener receives the activity and can reach the files field set above.
		fileListView.setOnItemClickListener(new LeaveManagerFileClickListener(LeaveManagerDetailActivity.this));
	}
	
	/**
	 * hide keyboard
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if(commentEdit != null)
			imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
	}
	
	/**
	 * finish with result
	 */
	final void finishWithResult() {
		hideKeyboard();
		// The "IsRefresh" value in the "LeaveManagerDetail" preferences carries refreshFlag back
		// to the caller as "0" or "1".
		SharedPreferences perferences = getSharedPreferences("LeaveManagerDetail", MODE_PRIVATE);				
		SharedPreferences.Editor editor = perferences.edit();
		editor.putString("IsRefresh", String.valueOf(refreshFlag));
		boolean processed = editor.commit();
		// RESULT_OK is set only when commit reports success; otherwise the result stays at the
		// default and the activity still finishes.
		if(processed) {
			setResult(Activity.RESULT_OK);
		}
		finish();
	}
	
	/**
	 * show state
	 */
	void showState(String state) {
		if(state.equals("1")) {
			agreeText.setVisibility(TextView.GONE);
			unAgreeText.setVisibility(TextView.GONE);
			deleteText.setVisibility(TextView.VISIBLE);

			// Same expiry rule as in bindLeave, using the endDate that bindLeave stored.
			if(DateUtils.isNotExpired(StringByteUtils.truncateGb2312(endDate, 10))) {
				deleteText.setEnabled(true);
				deleteText.setOnClickListener(this);
			} else
				deleteText.setEnabled(false);
			stateText.setText("已通过");
			stateText.setBackgroundResource(R.drawable.corners_bg_agree);
		} else if(state.equals("3")) {
			// State "1" leaves the reply row visible for delete; "3" hides it; any other code only
			// changes the label.
			replyLayout.setVisibility(LinearLayout.GONE);
			stateText.setText("已销假");
			stateText.setBackgroundResource(R.drawable.corners_leave_xj);
		} else {
			stateText.setText("未通过");
			stateText.setBackgroundResource(R.drawable.corners_bg_unagree);
		}
	}
	
	/**
	 * show teacher state
	 */
	void showTeacherState(String state, String courseIds) {
		// Hides the reply row whatever the state, and picks the approved label only for "1".
		replyLayout.setVisibility(LinearLayout.GONE);
		if(state.equals("1")) {
			teacherStateText.setText("已通过");
			teacherStateText.setBackgroundResource(R.drawable.corners_bg_agree);
		} else {
			teacherStateText.setText("未通过");
			teacherStateText.setBackgroundResource(R.drawable.corners_bg_unagree);
		}
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		// The dialog opens before the click is identified and is closed at once for any view other
		// than the three handled ones.
		progressDialog = DialogUtils.showProgressDialog(LeaveManagerDetailActivity.this,
				"请稍后", "正在提交操作...");
		// Agree sends "1" and reject sends "0", each with the trimmed comment text; delete sends
		// only the comment through LeaveCommentTask.
		if(v.getId() == R.id.tvLMDetailAgree)
			new LeaveActionTask(LeaveManagerDetailActivity.this).execute(new String[] { "1", commentEdit.getText().toString().trim() });
		else if(v.getId() == R.id.tvLMDetailUnAgree)
			new LeaveActionTask(LeaveManagerDetailActivity.this).execute(new String[] { "0", commentEdit.getText().toString().trim() });
		else if(v.getId() == R.id.tvLMDetailDel) {
			new LeaveCommentTask(LeaveManagerDetailActivity.this).execute(new String[] { commentEdit.getText().toString().trim() });
		} else {
			progressDialog.dismiss();
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_manager_detail);
		initViews();
		// position indexes the opening activity's list; if the extra is missing it defaults to the
		// first item.
		position = getIntent().getIntExtra("position", 0);
		flag = getIntent().getIntExtra("flag", 0);
		
		// If the opening activity's static instance is gone there is no list to read, so the
		// screen closes before any view is bound.
		if(flag == 0) {
			if (LeaveManagerActivity.instance == null) {
				finish();
				return;
			} else
				leave = (LeaveRequest) LeaveManagerActivity.instance.leaves.get(position);
		} else {
			if (LeaveTeacherActivity.instance == null) {
				finish();
				return;
			} else
				leave = (LeaveRequest) LeaveTeacherActivity.instance.visibleRequests.get(position);
		}
		if(leave != null) {
			bindLeave(leave);
			// When the network check fails, only the data already in the list item is shown and no
			// loader starts.
			if (NetworkUtils.checkNetwork(LeaveManagerDetailActivity.this)) {
				loadData();
			}
		}
		
		returnButton.setOnClickListener(new LeaveManagerReturnClickListener(LeaveManagerDetailActivity.this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back always leaves through finishWithResult so refreshFlag is saved; the menu key
			// also skips super.onKeyDown.
			finishWithResult();
			return false;
		case KeyEvent.KEYCODE_MENU:
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
