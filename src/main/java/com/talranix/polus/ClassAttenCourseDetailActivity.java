/*
 * Shows attendance for one scheduled lesson. onCreate takes a CourseSchedule, indexed by the
 * position extra, from a list on ClassCourseActivity or AppSchTimetableActivity, chosen by the
 * type extra. initViews fills the header, and loadData shows a progress dialog and starts one
 * background task. refreshRecords rebuilds the public attendees list from the attendance cache for
 * every class group of the lesson, then orders it with two sorts; it is package-visible and not
 * called inside this class.
 */
package com.talranix.polus;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CourseDetailAdapter;
import app.sort.DateStringComparator;
import app.sort.ReverseDateComparator;
import app.db.AttendanceCache;
import app.model.AttendanceRecord;
import app.model.CourseSchedule;
import app.model.StudentInfo;
import utility.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClassAttenCourseDetailActivity extends BaseActivity  {
	
	private Button returnButton;
	FrameLayout noDataLayout;
	private TextView titleView, lessonView, headcountView, classroomView;
	TextView absenceView, lateView, earlyView, leaveView;
	ListView courseListView;
	CourseDetailAdapter adapter;
	private CourseSchedule lessonSchedule;
	Handler handler;
	ProgressDialog progressDialog;
	private ExecutorService executor;
	private static int poolSize = 4;
	/**
	 * Public, and rebuilt in place by refreshRecords, so any holder of this reference sees the new
	 * contents rather than a different list.
	 */
	public List attendees = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_attendance_course_detail);
		
		int position = getIntent().getIntExtra("position", 0);
		int type = getIntent().getIntExtra("type", 0);
		// A type of 0, which is also the default when the extra is absent, reads
		// ClassCourseActivity.filteredCourses; any other value reads
		// AppSchTimetableActivity.courses.
		if (type==0) {
			if (ClassCourseActivity.instance == null) {
				// With no live source instance there is no schedule to show, so the activity
				// closes, and return skips initViews, loadData and the listener setup.
				finish();
				return;
			} else
				lessonSchedule = (CourseSchedule) ClassCourseActivity.instance.filteredCourses
						.get(position);
		} else {
			if (AppSchTimetableActivity.instance == null) {
				finish();
				return;
			} else
				lessonSchedule = (CourseSchedule) AppSchTimetableActivity.instance.courses
						.get(position);
		}

		initViews();
		loadData();
		returnButton.setOnClickListener(new ClassAttenCourseCloseListener(this));
	}
	
	private void initViews(){
		returnButton = (Button)this.findViewById(R.id.btnCACourseDetailReturn);
		courseListView = (ListView)findViewById(R.id.lvCACourseDetail);
		noDataLayout =  (FrameLayout) findViewById(R.id.frmCACourseDetailNoData);
		titleView  = (TextView) findViewById(R.id.tvCACourseDetailTitle); 
		lessonView = (TextView) findViewById(R.id.tvCACourseDetailLessonOfDay);
		absenceView = (TextView) findViewById(R.id.tvCACourseDetailAbsence);
		leaveView = (TextView) findViewById(R.id.tvCACourseDetailBegOff);
		headcountView = (TextView) findViewById(R.id.tvCACourseDetailPepoleCount);
		classroomView = (TextView) findViewById(R.id.tvCACourseDetailClassRoom);
		lateView = (TextView) findViewById(R.id.tvCACourseDetailLate);
		earlyView = (TextView) findViewById(R.id.tvCACourseDetailEarly);		
		executor = Executors.newFixedThreadPool(poolSize);		
		titleView.setText(lessonSchedule.courseName);
		lessonView.setText("节时："+lessonSchedule.lessonOfDay+"节");
		absenceView.setText("旷课：0");
		leaveView.setText("请假：0");
		// Headcount sums students over all groups; groups of 30 and 28 show 人数：58.
		int headcount = 0;
		for(StudentInfo val : (List<StudentInfo>) lessonSchedule.classes){
			headcount = val.students.size()+headcount;
		}
		headcountView.setText("人数："+headcount);
		classroomView.setText("教室："+lessonSchedule.classRoom);
		lateView.setText("迟到："+0);
		earlyView.setText("早退："+0);
	}
	
	private void loadData() {
		// The dialog is kept in a field before the task starts, so it exists for the whole time
		// the task runs.
		progressDialog = DialogUtils.showProgressDialog(ClassAttenCourseDetailActivity.this, "请稍后", "正在读取数据中...");
		// The handler is set before the task is submitted; shutdown then lets that single task
		// finish while refusing new ones.
		handler = new ClassAttenCourseHandler(this);
		executor.submit(new ClassAttenCourseLoader(this));
		executor.shutdown();
	}
	
	final void refreshRecords(){	
		// Clearing first makes each call replace the previous contents instead of appending to
		// them.
		attendees.clear();

		for (Iterator groupIt = lessonSchedule.classes.iterator(); groupIt.hasNext();) {
			StudentInfo group = (StudentInfo) groupIt.next();

			List records = AttendanceCache.listByGroup(getApplicationContext(),
					group.classId);

			// A group whose cached list is null is skipped. Records from every other group are
			// appended in the order of lessonSchedule.classes.
			if (records != null)
				for (Iterator it = records.iterator(); it.hasNext();) {
					attendees.add((AttendanceRecord) it.next());
				}
		}
		// Collections.sort is stable, so the second sort decides the final order, and records that
		// DateStringComparator treats as equal keep the order left by ReverseDateComparator.
		Collections.sort(attendees, new ReverseDateComparator());
		Collections.sort(attendees, new DateStringComparator());
	}

	
}
