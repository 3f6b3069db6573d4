/*
 * Robolectric tests that seed attendance marks on a local test server, then drive the student and
 * manager attendance screens and check their counts. setUp clears the shared TextHolder strings,
 * starts the server and submits five marks under one account, four for course C01 and one for C02;
 * each test then logs in and waits on background loads with TestSupport.waitFor before asserting.
 * The student test filters its records by course through a dialog opened from the spinner. The
 * manager test walks from the organisation list to one class, its detail list and one student's
 * history, handing intents from screen to screen by hand.
 */
package com.talranix.polus;

import static com.talranix.polus.TestSupport.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.api.AttendanceDataSource;
import app.model.AttendanceStatRecord;
import app.model.TextHolder;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import school.SchoolServer;

/** A student's own attendance (我的考勤) and a manager's statistics by organisation (考勤统计). */
@RunWith(RobolectricTestRunner.class)
public class AttendanceRecordsTest {
	private SchoolServer server;

	@Before
	public void setUp() throws Exception {
		// TextHolder's strings are static and outlive a single test in the same JVM, so each test
		// starts with all three empty.
		TextHolder.primaryText = TextHolder.secondaryText = TextHolder.tertiaryText = "";
		server = TestSupport.startServer();
		// tea1's roll calls: stu1 late and absent in 数据结构, on leave in 操作系统; stu2 absent; stu3 present
		AttendanceDataSource.submitRecords("2001", "C01", Arrays.asList(ClassAttendanceTest.rec("111", "1001", "20261012", "2"),
				ClassAttendanceTest.rec("111", "1001", "20261019", "4"), ClassAttendanceTest.rec("111", "1002", "20261019", "4"),
				ClassAttendanceTest.rec("112", "1003", "20261019", "5")));
		// Course C02 gets a single mark for the same student, so the unfiltered totals span two
		// courses.
		AttendanceDataSource.submitRecords("2001", "C02", Arrays.asList(ClassAttendanceTest.rec("111", "1001", "20261014", "1")));
	}

	@After
	public void tearDown() {
		// Cleared so that the spinner setting of the manager test does not carry into later tests.
		System.clearProperty("robolectric.useRealSpinnerSelection");
		server.stop();
	}

	@Test
	public void studentSeesOwnRecordsAndFiltersThemByCourse() {
		TestSupport.login("stu1");
		// The intent is the one the home menu tile for this screen produces.
		ClassAttendanceMineActivity mine = Robolectric.buildActivity(ClassAttendanceMineActivity.class, TestSupport.openTile(app.model.MenuTitles.menuMyAttendance)).setup().get();
		// Loading runs in the background; records are read only after the loading dialog has
		// closed.
		TestSupport.waitFor(() -> !mine.loadingDialog.isShowing());
		// All three of the student's marks across both courses, one of each counted kind.
		assertEquals(3, mine.records.size());
		assertEquals("旷课：1", text(mine, R.id.tvMyAttenFirst));
		assertEquals("请假：1", text(mine, R.id.tvMyAttenSecond));
		assertEquals("迟到：1", text(mine, R.id.tvMyAttenThird));

		// This spinner position opens a course chooser dialog rather than filtering at once.
		mine.attendanceSpinner.setSelection(2);
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
		// The dialog item is found by its label, so its place in the list does not matter.
		shadowOf(dialog).clickOnItem(items.indexOf("数据结构"));
		// Only the two marks in that course remain, and the leave from the other course drops out
		// of the count.
		assertEquals(2, mine.records.size());
		assertEquals("课程：数据结构", text(mine, R.id.tvMyAttenCourse));
		assertEquals("请假：0", text(mine, R.id.tvMyAttenSecond));
		for (Object r : mine.records) {
			assertEquals("数据结构", ((AttendanceStatRecord) r).courseTableName);
		}
	}

	@Test
	public void managerWalksToAClassAndSeesTotalsDetailAndOneStudent() {
		// the students' spinner listener puts the spinner back at once, which Robolectric's own
		// spinner selection would answer with the listener again, without end
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		TestSupport.login("man1");
		ClassSignControlOrgActivity orgs = Robolectric.buildActivity(ClassSignControlOrgActivity.class, TestSupport.openTile(app.model.MenuTitles.menuAttendanceStats)).setup().get();
		ListView list = (ListView) orgs.findViewById(R.id.lvContactDetail);
		// The manager's classes load in the background; the adapter is created only when they
		// arrive.
		TestSupport.waitFor(() -> orgs.orgAdapter != null && orgs.orgAdapter.getCount() == 2); // the classes man1 manages
		// The two classes can arrive in either order, so the target's index is looked up by name.
		int index = ((app.model.StudentInfo) orgs.orgAdapter.getItem(0)).name.equals("#计算机1班") ? 0 : 1;
		// The +1 turns the adapter index into a list position past one header row.
		list.performItemClick(new View(orgs), index + 1, 0);
		Intent[] started = new Intent[1];
		// A one-element array receives the intent, because a lambda cannot assign a local
		// variable.
		TestSupport.waitFor(() -> (started[0] = shadowOf(orgs).getNextStartedActivity()) != null);
		// Class 111 holds both seeded students of the course's first group.
		assertEquals("111", started[0].getStringExtra("orgId"));

		ClassAttenControlStuActivity stu = Robolectric.buildActivity(ClassAttenControlStuActivity.class, started[0]).setup().get();
		// Waits for a total, not just the adapter, since the labels are filled in after the
		// records arrive.
		TestSupport.waitFor(() -> stu.adapter != null && text(stu, R.id.tvCACAbsence).equals("旷课：2"));
		// The class's four marks across both courses; the single mark of class 112 is left out.
		assertEquals(4, stu.records.size());
		assertEquals("迟到：1", text(stu, R.id.tvCACLate));
		assertEquals("请假：1", text(stu, R.id.tvCACBegOff));
		// One row per student with marks, although the class has four records.
		assertEquals(2, stu.adapter.getCount());
		View stu1 = stu.adapter.getView(0, null, stu.listView), stu2 = stu.adapter.getView(1, null, stu.listView);
		// Joined into one string so that a failure shows every count at once; the first student
		// has one of each kind, the second one absence.
		assertEquals("旷课：1 迟到：1 请假：1 旷课：1 迟到：0", TestSupport.text(stu1, R.id.tvCAListAbsence) + " " + TestSupport.text(stu1, R.id.tvCAListLate)
				+ " " + TestSupport.text(stu1, R.id.tvCAListBegOff) + " " + TestSupport.text(stu2, R.id.tvCAListAbsence) + " " + TestSupport.text(stu2, R.id.tvCAListLate));

		// The listener is called directly instead of through a spinner selection, which would loop
		// as the comment above explains.
		stu.spinner.getOnItemSelectedListener().onItemSelected(stu.spinner, null, 1, 1); // 查看明细
		// peek leaves the intent queued, so getNextStartedActivity below still returns it.
		TestSupport.waitFor(() -> shadowOf(stu).peekNextStartedActivity() != null);
		ClassAttenControlDetailActivity detail = Robolectric.buildActivity(ClassAttenControlDetailActivity.class,
				shadowOf(stu).getNextStartedActivity()).setup().get();
		TestSupport.waitFor(() -> detail.adapter != null);
		// The detail lists all four records of the class.
		assertEquals(4, detail.adapter.getCount());
		assertEquals("旷课：2", text(detail, R.id.tvCACDetailAbsence));

		// Position 1 is the first adapter row after the header.
		stu.listView.performItemClick(new View(stu), 1, 0); // stu1, the first by number
		// The remark screen is built from the request, its detail button sets a result, and that
		// result goes back to the student list, which then starts the per-student screen.
		IntentForResult request = shadowOf(stu).getNextStartedActivityForResult();
		ClassAttendanceRemarkActivity remark = Robolectric.buildActivity(ClassAttendanceRemarkActivity.class, request.intent).setup().get();
		remark.findViewById(R.id.btnDetail).performClick();
		shadowOf(stu).receiveResult(request.intent, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
		ClassAttenControlStuDetailActivity one = Robolectric.buildActivity(ClassAttenControlStuDetailActivity.class,
				shadowOf(stu).getNextStartedActivity()).setup().get();
		TestSupport.waitFor(() -> one.adapter != null);
		// That student's three marks in the class, across both courses.
		assertEquals(3, one.adapter.getCount());
		assertEquals("请假：1", text(one, R.id.tvCACStuDetailBegOff));
	}
}
