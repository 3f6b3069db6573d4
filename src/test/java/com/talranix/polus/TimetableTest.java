/*
 * Checks the course timetable as a teacher and as a student. setUp starts a SchoolServer, sets its
 * current semester around today so that the shown week has courses, and logs in tea1. Each test
 * opens the screen through the home grid tile and waits for the day columns to fill. The first
 * test also moves to the last week of the first course and opens a roll call from a course cell.
 */
package com.talranix.polus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.CourseSchedule;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import school.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class TimetableTest {
	private SchoolServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.semesterAround(server, Calendar.getInstance());
		TestSupport.login("tea1");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static LinearLayout day(AppSchTimetableActivity a, int id) {
		return (LinearLayout) a.findViewById(id);
	}

	static String course(AppSchTimetableActivity a, int id) {
		return ((TextView) day(a, id).getChildAt(1)).getText().toString().split("\n")[0];
	}

	@Test
	public void coursesOnTheirWeekdaysOpenTheRollCall() throws Exception {
		AppSchTimetableActivity a = Robolectric.buildActivity(AppSchTimetableActivity.class, TestSupport.openTile(app.model.MenuTitles.menuCourseTable)).setup().get();
		// A day column keeps one child when it has no course, so more than one child means the
		// courses have arrived; course() reads the first line of child 1's text.
		TestSupport.waitFor(() -> day(a, R.id.llAppSchTimetableDay1).getChildCount() > 1);
		assertEquals("数据结构", course(a, R.id.llAppSchTimetableDay1));
		assertEquals(1, day(a, R.id.llAppSchTimetableDay2).getChildCount());
		assertEquals("操作系统", course(a, R.id.llAppSchTimetableDay3));
		assertEquals("高等数学", course(a, R.id.llAppSchTimetableDay5));

		// the last week of the courses' weeks still shows them
		a.weekIndex = ((CourseSchedule) a.courses.get(0)).weekBits.lastIndexOf('1') + 1;
		// weekBits has one character per week, with '1' where the course runs; lastIndexOf is
		// zero-based, so +1 gives the week number (weeks 1 to 16 end the mask at index 15 and give
		// 16). The week label is then awaited to show that number.
		a.findViewById(R.id.btnAppSchTimetableTerm).performClick();
		TextView week = (TextView) a.findViewById(R.id.tvAppSchTimetableWeek);
		TestSupport.waitFor(() -> week.getText().toString().equals("学期 第" + a.weekIndex + "周"));
		assertEquals(2, day(a, R.id.llAppSchTimetableDay1).getChildCount());

		day(a, R.id.llAppSchTimetableDay1).getChildAt(1).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(ClassAttendanceActivity.class.getName(), intent.getComponent().getClassName());
		// The cell's intent carries type 1 and a position into a.courses, and the course at that
		// position must be the one that was tapped.
		assertEquals(1, intent.getIntExtra("type", 0));
		assertEquals("数据结构", ((CourseSchedule) a.courses.get(intent.getIntExtra("position", -1))).courseName);
		// isFinishing false means the roll-call screen accepted the intent instead of closing at
		// once.
		assertFalse(Robolectric.buildActivity(ClassAttendanceActivity.class, intent).setup().get().isFinishing());
	}

	@Test
	public void aStudentSeesTheCoursesOfTheirClass() {
		// This login replaces the tea1 session from setUp.
		TestSupport.login("stu1");
		AppSchTimetableActivity a = Robolectric.buildActivity(AppSchTimetableActivity.class, TestSupport.openTile(app.model.MenuTitles.menuCourseTable)).setup().get();
		TestSupport.waitFor(() -> day(a, R.id.llAppSchTimetableDay1).getChildCount() > 1);
		assertEquals("数据结构", course(a, R.id.llAppSchTimetableDay1));
		assertEquals("操作系统", course(a, R.id.llAppSchTimetableDay3));
		assertEquals(1, day(a, R.id.llAppSchTimetableDay5).getChildCount()); // 高等数学 is 计算机2班's
	}
}
