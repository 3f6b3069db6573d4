/*
 * Exercises sign-in against a fresh SchoolServer. A student signs two tasks from the list with a
 * faked GPS fix. A manager reads signed and unsigned counts and names per task and date. The
 * statistics screen drills into one organisation's plans and back, and the local store gives
 * monitor tasks back highest ID first. Several steps call SignApi directly with hand-built tasks
 * and then check the server's signIns and signTasks tables. Screens load in the background, so
 * each check first waits for the size it expects.
 */
package com.talranix.polus;

import static com.talranix.polus.TestSupport.login;
import static com.talranix.polus.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.SignApi;
import app.model.CourseInfo;
import app.model.MenuTitles;
import app.db.SignQuery;
import app.model.SignManageTask;
import app.model.SignTask;
import app.model.StudentInfo;
import school.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class SignTest {
	private SchoolServer server;

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void studentSignsTwoTasksWithTimeAndPlace() throws Exception {
		login("stu1");
		// A last-known GPS fix is set on the location service; the sign row later shows it as
		// 116.30000,39.90000, to five decimals.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(116.3);
		here.setLatitude(39.9);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		final SignMainActivity activity = Robolectric.buildActivity(SignMainActivity.class, TestSupport.openTile(MenuTitles.menuSignIn)).setup().get();
		waitFor(() -> activity.tasks.size() == 2);
		for (int i = 0; i < 2; i++) {
			// Both sign buttons are tapped before any wait, so the two requests may overlap.
			View row = activity.adapter.getView(i, null, activity.listView);
			row.findViewById(R.id.btnSignMainListSign).performClick();
		}
		// Waits until both sign-ins are stored and the reloaded tasks both carry a signed date.
		waitFor(() -> server.list("signIns").length() == 2 && activity.tasks.size() == 2
				&& ((SignTask) activity.tasks.get(0)).signedDate.length() > 0 && ((SignTask) activity.tasks.get(1)).signedDate.length() > 0);
		View row = activity.adapter.getView(0, null, activity.listView);
		assertTrue(((TextView) row.findViewById(R.id.tvSignMainListStatus)).getText().toString().startsWith("已签到："));
		assertEquals("地点：116.30000,39.90000", ((TextView) row.findViewById(R.id.tvSignMainListPlace)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.btnSignMainListSign).getVisibility());
		// Signing from the list button stores way 1; the hand-built tasks below send 0.
		assertEquals("1", server.list("signIns").getJSONObject(0).getString("way"));
		// a task of a past day, made when the monitor looks back, is not signed
		login("man1");
		// Only the past task's id is reused; the sign carries way 0 and no location.
		SignManageTask past = (SignManageTask) SignApi.getSignManageTasks("111", LocalDate.now().minusDays(1).toString()).get(0);
		login("stu1");
		SignTask late = new SignTask();
		late.id = past.id;
		late.way = "0";
		late.location = late.longitude = late.latitude = "";
		// signIn returns null for the past task, and the server still holds only the two earlier
		// sign-ins.
		assertNull(SignApi.signIn(late));
		assertEquals(2, server.list("signIns").length());
	}

	@Test
	public void managerSeesCountsAndPeople() throws Exception {
		login("stu1");
		List tasks = SignApi.getSignTasks("0");
		assertEquals(2, tasks.size());
		SignTask task = (SignTask) tasks.get(0);
		// The student's first task is signed by hand with way 0 and an empty location, leaving the
		// second unsigned.
		task.way = "0";
		task.location = task.longitude = task.latitude = "";
		assertTrue(SignApi.signIn(task) != null);

		login("man1");
		final SignManageActivity activity = Robolectric.buildActivity(SignManageActivity.class, TestSupport.openTile(MenuTitles.menuSignMonitor)).setup().get();
		// Three organisations load; the loop selects 111, the one the student's tasks belong to.
		waitFor(() -> activity.orgs.size() == 3);
		for (int i = 0; i < activity.orgs.size(); i++) {
			if (((CourseInfo) activity.orgs.get(i)).courseId.equals("111")) activity.orgSpinner.setSelection(i);
		}
		activity.setDate(task.date); // the day the student's tasks were made for, should midnight have passed since
		waitFor(() -> activity.tasks.size() == 2);
		ListAdapter rows = activity.taskList.getAdapter();
		// Row order is not fixed, so the signed task's row is found by its name in column 1.
		int signedRow = -1;
		for (int i = 0; i < 2; i++) {
			if (((Map) rows.getItem(i)).get("1").toString().startsWith(task.name)) signedRow = i;
		}
		// Column 2 ends with both counts: one signed and one not.
		assertTrue(((Map) rows.getItem(signedRow)).get("2").toString().endsWith("已签到：1  未签到：1"));
		// Clicking the task loads its people into the signed and unsigned tabs, whose titles carry
		// the counts.
		activity.taskList.performItemClick(null, signedRow, signedRow);
		waitFor(() -> activity.signedTab.getText().toString().equals("已签到(1)"));
		assertEquals("未签到(1)", activity.unsignedTab.getText().toString());
		assertTrue(((Map) activity.detailList.getAdapter().getItem(0)).get("1").toString().startsWith("张三"));
		activity.unsignedTab.performClick();
		assertTrue(((Map) activity.detailList.getAdapter().getItem(0)).get("1").toString().startsWith("李四"));

		// two days ahead lists no task, and the server makes none before that day has come
		activity.setDate(LocalDate.now().plusDays(2).toString());
		ListAdapter stored = activity.taskList.getAdapter();
		// The adapter object changes once the new date's result arrives; waiting for that keeps
		// the empty check from reading the old list.
		waitFor(() -> activity.taskList.getAdapter() != stored);
		assertEquals(0, activity.tasks.size());
		// No stored task may be dated after today.
		for (int i = 0; i < server.list("signTasks").length(); i++) {
			assertTrue(server.list("signTasks").getJSONObject(i).getString("date").compareTo(LocalDate.now().toString()) <= 0);
		}
	}

	@Test
	public void statisticsWalkToAnOrganisationAndShowItsPlans() throws Exception {
		login("man1");
		final SignControlOrgActivity activity = Robolectric.buildActivity(SignControlOrgActivity.class, TestSupport.openTile(MenuTitles.menuSignStats)).setup().get();
		waitFor(() -> activity.orgAdapter.getCount() > 0);
		// roots keeps the top-level count, which the back press must restore.
		int roots = activity.orgAdapter.getCount(), position = -1;
		for (int i = 0; i < roots; i++) {
			if (((StudentInfo) activity.orgAdapter.getItem(i)).id.equals("111")) position = i;
		}
		// Header views shift adapter positions, so the row clicked is the item's position plus the
		// header count.
		int row = position + activity.orgList.getHeaderViewsCount();
		activity.orgList.performItemClick(null, row, row);
		// The same list switches to the plan view of organisation 111, with four rows.
		waitFor(() -> activity.planOrg != null && activity.orgList.getAdapter().getCount() == 2 + 2);
		assertEquals("计算机1班 签到计划", activity.headInfoText.getText().toString());
		ListAdapter plans = activity.orgList.getAdapter();
		assertEquals("晚签到  21:00-22:00", ((Map) plans.getItem(1)).get("1"));
		// Back from the plans clears planOrg and shows the top-level organisations again.
		activity.onBackPressed();
		assertEquals(null, activity.planOrg);
		assertEquals(roots, activity.orgAdapter.getCount());
	}

	@Test
	public void monitorTasksComeHighestIdFirst() {
		login("man1");
		List list = new java.util.ArrayList();
		// As strings 9 sorts after 10, so getting 10 first proves IDs are compared as numbers,
		// highest first.
		for (String id : new String[] { "9", "10" }) {
			SignManageTask task = new SignManageTask();
			task.id = id;
			task.executeDate = "2026-03-02";
			task.orgId = "111";
			list.add(task);
		}
		Context ctx = RuntimeEnvironment.getApplication();
		SignQuery.saveSignManageTasks(ctx, list, "2026-03-02", "111");
		assertEquals("10", ((SignManageTask) SignQuery.getSignManageTasks(ctx, "111", "2026-03-02").get(0)).id);
	}
}
