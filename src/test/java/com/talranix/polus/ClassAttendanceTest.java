/*
 * Robolectric tests of a teacher's roll call against a local test server: open a course from the
 * course list, mark students through the remark screen, submit, reload, and read the course and
 * student histories. setUp moves the semester around today and ends one course's weeks, so the
 * course list shows two courses for this week and three with all weeks. The helpers chain
 * activities by hand: each click records an intent with Robolectric, the next activity is built
 * from it, and results are fed back with receiveResult. Marks made before submitting are kept per
 * course, and rec builds the records that this and other tests seed.
 */
package com.talranix.polus;

import static com.talranix.polus.TestSupport.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import app.api.AttendanceDataSource;
import app.model.AttendanceRecord;
import app.model.CourseSchedule;
import app.model.TextHolder;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import school.SchoolServer;

/** A teacher's roll call (课堂考勤) and the course's and a student's history. */
@RunWith(RobolectricTestRunner.class)
public class ClassAttendanceTest {
	private SchoolServer server;

	@Before
	public void setUp() throws Exception {
		// The static strings outlive one test, so they are cleared before each.
		TextHolder.primaryText = TextHolder.secondaryText = TextHolder.tertiaryText = "";
		server = TestSupport.startServer();
		// The semester is placed around today so that the current week has lessons.
		TestSupport.semesterAround(server, java.util.Calendar.getInstance());
		// endWeek 1 puts that course's last week in the past, so the this-week filter drops it.
		server.find("courses", "id", "C03").put("endWeek", 1); // 高等数学's weeks are over
		TestSupport.login("tea1");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens 数据结构 (classes 111: stu1, stu2; 112: stu3) or 操作系统 (111) from the course list, all weeks shown. */
	private ClassAttendanceActivity openCourse(String name) {
		// The course list loads in the background; filteredCourses is what the list shows.
		ClassCourseActivity list = Robolectric.buildActivity(ClassCourseActivity.class, TestSupport.openTile(app.model.MenuTitles.menuClassAttendance)).setup().get();
		TestSupport.waitFor(() -> list.filteredCourses.size() == 2); // this week's, without 高等数学
		// Position 2 of the week spinner shows all weeks, bringing back the course whose weeks
		// have ended.
		list.weekSpinner.setSelection(2);
		TestSupport.waitFor(() -> list.filteredCourses.size() == 3);
		ListView lv = (ListView) list.findViewById(R.id.lvClassCourse);
		// Linear search by name over the three shown courses; index stays -1 when no name matches,
		// and the click below then misses.
		int index = -1;
		for (int i = 0; i < 3; i++) {
			if (((CourseSchedule) list.filteredCourses.get(i)).courseName.equals(name)) index = i;
		}
		// performItemClick takes a list position, so the header rows are added to the adapter
		// index.
		lv.performItemClick(new View(list), index + lv.getHeaderViewsCount(), 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		ClassAttendanceActivity a = Robolectric.buildActivity(ClassAttendanceActivity.class, intent).setup().get();
		// The adapter, the closed progress dialog and the handler together mark the end of the
		// first load.
		TestSupport.waitFor(() -> a.adapter != null && !a.progressDialog.isShowing() && a.handlerLoad != null);
		// the server fetch of the marks is over once it has set the last roll-call date
		TestSupport.waitFor(() -> {
			// selectedDate is read while holding a.records, so the background fetch's write to it
			// is seen.
			synchronized (a.records) {
				return a.selectedDate.length() > 0;
			}
		});
		// One group per class of the course, e.g. two for a course taught to classes 111 and 112.
		TestSupport.waitFor(() -> a.adapter.getGroupCount() == a.course.classes.size());
		return a;
	}

	/** Taps a student and gives the remark screen's answer (a button id) back to the roll call. */
	private void mark(ClassAttendanceActivity a, int group, int child, int button) {
		// Expanded first, because getFlatListPosition only finds children of expanded groups.
		a.listView.expandGroup(group);
		// The built row view is passed to the click so that the activity's listener receives a
		// real child view.
		View row = a.adapter.getChildView(group, child, false, null, a.listView);
		a.listView.performItemClick(row, a.listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		// The click starts the remark screen for a result; the request keeps its intent and
		// request code.
		IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		ClassAttendanceRemarkActivity remark = Robolectric.buildActivity(ClassAttendanceRemarkActivity.class, request.intent).setup().get();
		// button is the remark screen's choice, such as late, absence or detail.
		remark.findViewById(button).performClick();
		// Hands the remark screen's result code and data back, as the system would when it
		// finishes.
		shadowOf(a).receiveResult(request.intent, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
	}

	private static String badge(ClassAttendanceActivity a, int group, int child) {
		TextView status = (TextView) a.adapter.getChildView(group, child, false, null, a.listView).findViewById(R.id.tvCAStatus);
		// A hidden status view counts as no badge and is returned as the empty string.
		return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "";
	}

	private static void confirm() {
		// Takes the newest dialog, so it must be called right after the action that shows the
		// confirmation.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void rollCallIsMarkedSubmittedAndReloaded() throws Exception {
		// A mark in the other course that is not submitted here; it must not show in this course's
		// counts and is uploaded later below.
		mark(openCourse("操作系统"), 0, 0, R.id.btnAbsence); // left unsent
		ClassAttendanceActivity a = openCourse("数据结构");
		mark(a, 0, 0, R.id.btnLate);
		mark(a, 0, 1, R.id.btnAbsence);
		// Marks not yet submitted show this badge on the student row.
		assertEquals("未同步", badge(a, 0, 0));
		assertEquals("迟到：1", text(a, R.id.tvCALate));
		assertEquals("旷课：1", text(a, R.id.tvCAAbsence));

		a.findViewById(R.id.btnClassAttendanceSubmit).performClick();
		confirm();
		// Two records, one per marked student; the closed dialog marks the end of the upload.
		TestSupport.waitFor(() -> server.list("attendanceRecords").length() == 2 && !a.progressDialog.isShowing());
		String made = server.list("attendanceRecords").getJSONObject(0).getString("createTime"); // now, hours before minutes
		// A ten-minute window (600000 ms) tolerates slow runs but still catches a wrong time
		// field; the message shows the string on failure.
		assertTrue(made, Math.abs(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(made).getTime() - System.currentTimeMillis()) < 600000);
		// The reload is called directly instead of simulating a pull.
		a.onRefresh();
		// After the reload both records carry syncFlag "1" and the row badge is gone, so the
		// server copy replaced the local marks.
		TestSupport.waitFor(() -> a.records.size() == 2 && ((AttendanceRecord) a.records.get(0)).syncFlag.equals("1")
				&& ((AttendanceRecord) a.records.get(1)).syncFlag.equals("1") && badge(a, 0, 0).isEmpty());
		assertEquals("迟到：1", text(a, R.id.tvCALate));
		assertEquals("旷课：1", text(a, R.id.tvCAAbsence));
		assertEquals("请假：0", text(a, R.id.tvCABegOff));

		// 全勤: everyone present, uploaded
		a.findViewById(R.id.btnClassAttendanceAll).performClick();
		confirm();
		TestSupport.waitFor(() -> server.list("attendanceRecords").length() == 3 && !a.progressDialog.isShowing());
		// The server now holds three records, all of C01 with the same type, so the two earlier
		// marks were replaced rather than added to.
		for (int i = 0; i < 3; i++) {
			JSONObject r = server.list("attendanceRecords").getJSONObject(i);
			assertEquals("C01 5", r.getString("courseTableId") + " " + r.getString("type"));
		}
		// Late and absence counts drop to zero, since every student now has the same mark.
		assertEquals("迟到：0", text(a, R.id.tvCALate));
		assertEquals("旷课：0", text(a, R.id.tvCAAbsence));

		// 操作系统's mark goes up with its own 提交, under its own course
		ClassAttendanceActivity os = openCourse("操作系统");
		// The mark made at the very start was kept locally and is uploaded now as the fourth
		// record.
		os.findViewById(R.id.btnClassAttendanceSubmit).performClick();
		confirm();
		TestSupport.waitFor(() -> server.list("attendanceRecords").length() == 4 && !os.progressDialog.isShowing());
		JSONObject r = server.list("attendanceRecords").getJSONObject(3);
		assertEquals("C02 4", r.getString("courseTableId") + " " + r.getString("type"));
	}

	@Test
	public void courseAndStudentHistoriesShowTheMarks() throws Exception {
		// the last two Mondays (数据结构's day) up to today; the date picker lists them
		java.util.Calendar day = java.util.Calendar.getInstance();
		while (day.get(java.util.Calendar.DAY_OF_WEEK) != java.util.Calendar.MONDAY) day.add(java.util.Calendar.DATE, -1);
		String last = new java.text.SimpleDateFormat("yyyyMMdd").format(day.getTime());
		// The Monday a week earlier receives the older mark.
		day.add(java.util.Calendar.DATE, -7);
		// Three marks submitted under "2001" for C01, two of them on the latest Monday.
		AttendanceDataSource.submitRecords("2001", "C01", Arrays.asList(rec("111", "1001", new java.text.SimpleDateFormat("yyyyMMdd").format(day.getTime()), "2"),
				rec("111", "1001", last, "4"), rec("111", "1002", last, "1")));
		mark(openCourse("操作系统"), 0, 0, R.id.btnAbsence); // not one of 数据结构's marks
		ClassAttendanceActivity a = openCourse("数据结构");
		// 日期: the last lesson shows its marks
		a.findViewById(R.id.btnbtnClassAttendanceDate).performClick();
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		ClassAttendanceRecordTimeActivity time = Robolectric.buildActivity(ClassAttendanceRecordTimeActivity.class, pick.intent).setup().get();
		TestSupport.waitFor(() -> time.timeAdapter != null);
		// The regex inserts a dash after the fourth and sixth characters, turning yyyyMMdd into
		// the yyyy-MM-dd form the picker lists.
		time.timeList.performItemClick(null, time.timeSlots.indexOf(last.replaceFirst("(....)(..)", "$1-$2-")), 0);
		time.findViewById(R.id.tvClassAttendanceRTOK).performClick();
		shadowOf(a).receiveResult(pick.intent, shadowOf(time).getResultCode(), null);
		// The dialog closes once the chosen day's marks are loaded.
		TestSupport.waitFor(() -> !a.progressDialog.isShowing());
		// Only the chosen day's two marks are counted, not the mark from a week earlier.
		assertEquals("旷课：1", text(a, R.id.tvCAAbsence));
		assertEquals("请假：1", text(a, R.id.tvCABegOff));

		a.findViewById(R.id.btnClassAttendanceDetail).performClick();
		ClassAttenCourseDetailActivity course = Robolectric.buildActivity(ClassAttenCourseDetailActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		TestSupport.waitFor(() -> course.adapter != null);
		// All three seeded marks of the course; the unsent mark of the other course is not among
		// them.
		assertEquals(3, course.adapter.getCount());
		// Newest first: the latest Monday's record heads the list.
		assertEquals(last, ((AttendanceRecord) course.attendees.get(0)).date);
		assertEquals("旷课：1", text(course, R.id.tvCACourseDetailAbsence));
		assertEquals("请假：1", text(course, R.id.tvCACourseDetailBegOff));

		// Choosing detail on the remark screen opens that student's history instead of recording a
		// mark.
		mark(a, 0, 0, R.id.btnDetail);
		ClassAttenStuDetailActivity student = Robolectric.buildActivity(ClassAttenStuDetailActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		TestSupport.waitFor(() -> student.adapter != null);
		// That student's two marks in this course.
		assertEquals(2, student.adapter.getCount());
		assertEquals("迟到：1", text(student, R.id.tvCAStudentDetailLate));
		assertEquals("旷课：1", text(student, R.id.tvCAStudentDetailAbsence));
	}

	@Test
	public void pendingLeaveLeadsToTheTeachersLeavesAndIsCountedAgainOnReturn() throws Exception {
		TestSupport.login("stu1");
		// LeaveTest.monday is static and is set before send; it stays set for later tests in the
		// same JVM.
		LeaveTest.monday = java.util.Calendar.getInstance();
		// The student applies for leave and the id of the request is kept.
		String leaveId = LeaveTest.send("看病", null).id;
		TestSupport.login("tea1");
		ClassAttendanceActivity a = openCourse("数据结构");
		// The title status appears once the roll call finds a pending leave for this course.
		TestSupport.waitFor(() -> a.tvTitleStatus.getVisibility() == View.VISIBLE);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 处理请假申请
		// Runs the queued work on the main looper so the activity starts the leaves screen.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		IntentForResult leaves = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LeaveTeacherActivity.class.getName(), leaves.intent.getComponent().getClassName());
		// The course id reaches the leave screen as courseID.
		assertEquals("C01", leaves.intent.getStringExtra("courseID"));
		app.api.LeaveApi.agreeLeaveByTeacher(leaveId, "好"); // what the teacher does there
		// Even a cancelled result makes the roll call check leaves again; the status hides once
		// none is pending.
		shadowOf(a).receiveResult(leaves.intent, android.app.Activity.RESULT_CANCELED, null);
		TestSupport.waitFor(() -> a.tvTitleStatus.getVisibility() == View.GONE);
	}

	/**
	 * Builds one record; createTime is the date rewritten as yyyy-MM-dd at 08:00:00, so date must
	 * be in yyyyMMdd form, and fewer than six characters make substring throw.
	 */
	static AttendanceRecord rec(String classId, String studentId, String date, String status) {
		AttendanceRecord r = new AttendanceRecord();
		r.classId = classId;
		r.studentId = studentId;
		r.date = date;
		r.status = status;
		r.createTime = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) + " 08:00:00";
		return r;
	}
}
