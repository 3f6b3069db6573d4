/*
 * Shows one student's attendance for one scheduled lesson. onCreate picks the CourseSchedule from
 * ClassCourseActivity or AppSchTimetableActivity by the type extra, then the class group at
 * gPosition and the student at cPosition within that group. initViews fills the header and sets
 * the counters to zero, and loadData shows a progress dialog and starts one background task on a
 * new pool. refreshStats reloads this student's cached records for that group into the public
 * records field and writes four styled counters; it is package-visible and not called inside this
 * class.
 */
package com.talranix.polus;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.AttendanceStuDetailAdapter;
import app.db.AttendanceCache;
import imagehandler.CommonImageView;
import app.model.AlphaValues;
import app.model.AttendanceRecord;
import app.model.CourseSchedule;
import app.model.StudentInfo;
import utility.DialogUtils;
import utility.ValidateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClassAttenStuDetailActivity extends BaseActivity {

	private Button returnButton;
	FrameLayout noDataLayout;
	private TextView titleView, courseView, absenceView, lateView, lessonOfDayView, earlyView, leaveView;
	ListView  listView;
	AttendanceStuDetailAdapter adapter;
	private CourseSchedule lessonSchedule;
	private StudentInfo student;
	/**
	 * Each refreshStats call replaces this list rather than clearing it, so a reference taken
	 * earlier keeps the old rows.
	 */
	public List records = new ArrayList();
	private CommonImageView photoView;
	Handler handler;
	ProgressDialog progressDialog;
	private ExecutorService executor;
	private static int poolSize = 4;
	/**
	 * This is kept as a field because refreshStats needs the same group again to look up its
	 * classId.
	 */
	private int groupPosition = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_attendance_stu_detail);		
		// cPosition indexes the students of a group, gPosition the group in
		// lessonSchedule.classes, and position the lesson; each defaults to 0 when the extra is
		// absent.
		int position = getIntent().getIntExtra("cPosition", 0);
		groupPosition = getIntent().getIntExtra("gPosition", 0);
		int lessonPosition = getIntent().getIntExtra("position", 0);
		int type = getIntent().getIntExtra("type", 0);
		
		// Type 0 reads ClassCourseActivity.filteredCourses and any other type reads
		// AppSchTimetableActivity.courses; if the chosen instance is null, the activity finishes
		// and returns before any view setup.
		if (type == 0) {
			if (ClassCourseActivity.instance == null) {
				finish();
				return;
			} else
				lessonSchedule = (CourseSchedule) ClassCourseActivity.instance.filteredCourses
						.get(lessonPosition);
		} else {
			if (AppSchTimetableActivity.instance == null) {
				finish();
				return;
			} else
				lessonSchedule = (CourseSchedule) AppSchTimetableActivity.instance.courses
						.get(lessonPosition);
		}

		// Views and data are loaded only when a schedule was found at the given lesson position.
		if (lessonSchedule != null) {
			// Both lessonSchedule.classes and each group's students hold StudentInfo objects;
			// student is the students entry at the given position.
			StudentInfo group = (StudentInfo) lessonSchedule.classes.get(groupPosition);
			student = (StudentInfo) group.students.get(position);			
			// student must be assigned before initViews, which reads its number, name and
			// imageUrl.
			initViews();
			loadData();
		}

		returnButton.setOnClickListener(new ClassAttenStuDetailBackListener(this));

	}
	
	private void initViews(){
		returnButton = (Button)this.findViewById(R.id.btnCAStudentDetailReturn);
		listView = (ListView)findViewById(R.id.lvCAStudentDetail);
		noDataLayout =  (FrameLayout) findViewById(R.id.frmCAStudentDetailNoData);
		titleView  = (TextView) findViewById(R.id.tvCAStudentDetailTitle); 
		courseView = (TextView) findViewById(R.id.tvCAStudentDetailCourse);
		absenceView = (TextView) findViewById(R.id.tvCAStudentDetailAbsence);
		lateView = (TextView) findViewById(R.id.tvCAStudentDetailLate);
		lessonOfDayView = (TextView) findViewById(R.id.tvCAStudentDetailLessonOfDay);
		earlyView = (TextView) findViewById(R.id.tvCAStudentDetailEarly);
		leaveView = (TextView) findViewById(R.id.tvCAStudentDetailBegOff);
		photoView = (CommonImageView) findViewById(R.id.imgCAStudentDetailUserPhoto);
				
		// The executor is created here, so loadData can submit to it only after initViews has run.
		executor = Executors.newFixedThreadPool(poolSize);		
		titleView.setText(student.number+ " "+ student.name);
		lessonOfDayView.setText("节时："+lessonSchedule.lessonOfDay+"节");
		courseView.setText("课程："+lessonSchedule.courseName);
		absenceView.setText("旷课：0");
		leaveView.setText("请假：0");
		lateView.setText("迟到：0");
		earlyView.setText("早退：0");
		// The blank check uses the trimmed URL, but loadImage receives the untrimmed URL minus its
		// first character.
		if (!student.imageUrl.trim().equals("")) {
			photoView.loadImage(
					student.imageUrl.substring(1),
					getApplicationContext(), 16384, 1);
		}
	}
	
	private void loadData() {
		progressDialog = DialogUtils.showProgressDialog(ClassAttenStuDetailActivity.this, "请稍后", "正在读取数据中...");
		// The handler is assigned before submit so it exists when the task starts; shutdown lets
		// that one task complete and refuses later submissions.
		handler = new ClassAttenStuDetailRecordHandler(this);
		executor.submit(new ClassAttenStuDetailRecordLoader(this));
		executor.shutdown();
	}	
	
	final void refreshStats() {		
		// Records are read again on every call, filtered by this student's id and the selected
		// group's classId.
		records = AttendanceCache.listByStudent(getApplicationContext(),
				student.id,
				((StudentInfo)lessonSchedule.classes.get(groupPosition)).classId);
		// For each type, corrected "1" counts into the plain counter and any other value into the
		// Alt one.
		int absence = 0, absenceAlt = 0;
		int leave = 0, leaveAlt = 0;
		int late = 0, lateAlt = 0;
		int early = 0, earlyAlt = 0;
		for (Iterator it = records.iterator(); it.hasNext();) {
			AttendanceRecord val = (AttendanceRecord) it.next();
			// status "1" feeds the leave counters, "2" the late, "3" the early and "4" the absence
			// counters; a record with any other status is not counted.
			if (val.status.equals("1")) {
				if (val.corrected.equals("1"))
					leave++;
				else
					leaveAlt++;
			} else if (val.status.equals("2")) {
				if (val.corrected.equals("1"))
					late++;
				else
					lateAlt++;
			} else if (val.status.equals("3")) {
				if (val.corrected.equals("1"))
					early++;
				else
					earlyAlt++;
			} else if (val.status.equals("4")) {
				if (val.corrected.equals("1"))
					absence++;
				else
					absenceAlt++;

			}
		}
		// refresh statistical information
		String absenceLabel = "旷课：" + absenceAlt;
		// The label shows the Alt count, while the plain count and a "1"/"0" above-zero flag go in
		// as separate arguments. For example, one leave record with corrected "1" and none other
		// gives label 请假：0, flag "1" and count 1.
		ValidateUtils.setStyledText(getApplicationContext(), absenceView,
				absenceLabel, false, absence > 0 ? "1" : "0", absence,
				AlphaValues.alphaFull);

		String leaveLabel = "请假：" + leaveAlt;
		ValidateUtils.setStyledText(getApplicationContext(), leaveView,
				leaveLabel, false, leave > 0 ? "1" : "0", leave, AlphaValues.alphaFull);

		String lateLabel = "迟到：" + lateAlt;
		ValidateUtils.setStyledText(getApplicationContext(), lateView,
				lateLabel, false, late > 0 ? "1" : "0", late, AlphaValues.alphaFull);

		String earlyLabel = "早退：" + earlyAlt;
		ValidateUtils.setStyledText(getApplicationContext(), earlyView,
				earlyLabel, false, early > 0 ? "1" : "0", early, AlphaValues.alphaFull);

	}

}
