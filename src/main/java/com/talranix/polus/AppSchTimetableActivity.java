/*
 * Shows one week of the term's courses in seven day columns, either this week or a week the user
 * steps to. A single worker thread loads the term and the courses and then runs
 * TimetableRefresher. A message to handler makes showCourses rebuild the columns on the main
 * thread from the seven day lists. The schedules list also serves as the lock between that worker
 * and the drawing code.
 */
package com.talranix.polus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.AttendanceDataSource;
import app.api.DataFetcher;
import app.db.AttendanceCache;
import app.db.SchoolDataCache;
import app.model.CourseSchedule;
import app.model.SchoolInfo;
import app.model.TextHolder;
import utility.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 课表：本周（今天所在的周）或学期中任选一周的课程，按星期一到星期日排列
 */
public class AppSchTimetableActivity extends BaseActivity {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this screen, so
	 * destroying an older screen never clears a newer one.
	 */
	public static AppSchTimetableActivity instance;

	//本学期的全部课程，点击课程时按下标传给考勤页面
	List courses = new ArrayList();

	//要排进七天的课程
	List schedules = new ArrayList();
	List mondayCourses = new ArrayList();
	List tuesdayCourses = new ArrayList();
	List wednesdayCourses = new ArrayList();
	List thursdayCourses = new ArrayList();
	List fridayCourses = new ArrayList();
	List saturdayCourses = new ArrayList();
	List sundayCourses = new ArrayList();

	//0 本周，1 学期
	int viewMode = 0;
	//周次，从1开始
	int weekIndex = 1;

	Handler handler;
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private TextView weekText;
	private LinearLayout[] dayViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_sch_timetable);
		instance = this;
		weekText = (TextView) findViewById(R.id.tvAppSchTimetableWeek);
		int[] ids = {R.id.llAppSchTimetableDay1, R.id.llAppSchTimetableDay2, R.id.llAppSchTimetableDay3,
				R.id.llAppSchTimetableDay4, R.id.llAppSchTimetableDay5, R.id.llAppSchTimetableDay6, R.id.llAppSchTimetableDay7};
		dayViews = new LinearLayout[7];
		for (int i = 0; i < 7; i++) {
			dayViews[i] = (LinearLayout) findViewById(ids[i]);
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				showCourses();
			}
		};
		findViewById(R.id.btnAppSchTimetableReturn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btnAppSchTimetableWeek).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				viewMode = 0;
				refresh();
			}
		});
		findViewById(R.id.btnAppSchTimetableTerm).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				viewMode = 1;
				refresh();
			}
		});
		findViewById(R.id.btnAppSchTimetablePrev).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changeWeek(-1);
			}
		});
		findViewById(R.id.btnAppSchTimetableNext).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changeWeek(1);
			}
		});

		executor.submit(new Runnable() {
			public void run() {
				loadCourses();
				new TimetableRefresher(AppSchTimetableActivity.this).run();
			}
		});
	}

	@Override
	protected void onDestroy() {
		executor.shutdownNow();
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * 取本学期的课程（先从服务器更新缓存）
	 */
	private void loadCourses() {
		// Semesters are fetched only while one of the three shared texts is empty; once all are
		// filled, later openings go straight to the courses.
		if (TextHolder.primaryText.length() == 0 || TextHolder.secondaryText.length() == 0
				|| TextHolder.tertiaryText.length() == 0) {
			List<SchoolInfo> results = DataFetcher.fetchSemesters();
			if (results != null && results.size() > 0) {
				SchoolDataCache.saveSemesters(getApplicationContext(), results);
				SchoolInfo curUser = SchoolDataCache.loadCurrentSemester(getApplicationContext());
				if (curUser != null) {
					TextHolder.primaryText = curUser.schoolName;
					TextHolder.secondaryText = curUser.collegeName;
					TextHolder.tertiaryText = curUser.className;
				}
			}
		}
		// Courses are fetched for the school text. A null result leaves the cached rows as they
		// were, and the cache is then read back as the one source.
		List results = AttendanceDataSource.fetchCourses(getApplicationContext(), TextHolder.primaryText);
		if (results != null) {
			AttendanceCache.saveCourses(getApplicationContext(), results);
		}
		List loaded = AttendanceCache.loadCourses(getApplicationContext(), TextHolder.primaryText);
		// courses is replaced under the schedules lock, the one showCourses holds, and a null read
		// becomes an empty list, so later loops never see null.
		synchronized (schedules) {
			courses = loaded == null ? new ArrayList() : loaded;
		}
	}

	/**
	 * 本周：周次为今天所在的周（不在学期内时为第1周）
	 */
	void loadWeekSchedules() {
		try {
			// A week number below 1, for example 0 for a date before the term, is raised to 1, and
			// any failure while computing it also gives week 1.
			weekIndex = Math.max(1, DateUtils.getWeekNumber(DateUtils.getCurrentDate("yyyy-MM-dd")));
		} catch (Exception ex) {
			weekIndex = 1;
		}
		schedules.clear();
		schedules.addAll(courses);
	}

	/**
	 * 学期：周次为在学期中选的周
	 */
	void loadTermSchedules() {
		// This is the same copy as loadWeekSchedules, except that weekIndex keeps the week chosen
		// by stepping.
		schedules.clear();
		schedules.addAll(courses);
	}

	private void refresh() {
		// Every refresh goes to the single worker, so a tap queues behind the first course load
		// and never runs before courses is set.
		executor.submit(new TimetableRefresher(this));
	}

	private void changeWeek(int step) {
		// The last week is the longest weekBits string among the courses, at least 1. For example,
		// with lengths 16 and 18, stepping +1 from week 18 stays at 18, and stepping -1 from week
		// 1 stays at 1.
		int weeks = 1;
		for (CourseSchedule course : (List<CourseSchedule>) courses) {
			weeks = Math.max(weeks, course.weekBits.length());
		}
		weekIndex = Math.min(weeks, Math.max(1, weekIndex + step));
		// Stepping weeks always switches to term mode, even from this week's view.
		viewMode = 1;
		refresh();
	}

	private void showCourses() {
		weekText.setText((viewMode == 0 ? "本周 " : "学期 ") + "第" + weekIndex + "周");
		List[] days = {mondayCourses, tuesdayCourses, wednesdayCourses, thursdayCourses, fridayCourses,
				saturdayCourses, sundayCourses};
		// The lock keeps the worker from replacing courses while the columns are built.
		synchronized (schedules) {
			for (int i = 0; i < 7; i++) {
				dayViews[i].removeAllViews();
				TextView title = new TextView(this);
				title.setText("周" + DateUtils.getChineseWeekday(i));
				dayViews[i].addView(title);
				for (Object item : days[i]) {
					final CourseSchedule course = (CourseSchedule) item;
					TextView cell = new TextView(this);
					cell.setText(course.courseName + "\n" + course.lessonOfDay + "\n" + course.classRoom);
					cell.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(getApplicationContext(), ClassAttendanceActivity.class);
							intent.putExtra("type", 1);
							// The index is looked up when the cell is tapped, not when it is
							// drawn.
							intent.putExtra("position", courses.indexOf(course));
							startActivity(intent);
						}
					});
					dayViews[i].addView(cell);
				}
			}
		}
	}
}
