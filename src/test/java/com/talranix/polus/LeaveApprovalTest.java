/*
 * Exercises approval of student leave requests from the counsellor's screen and the course
 * teacher's screen. setUp fixes the week on the next Monday, logs in as the student and sends
 * three requests through the client API, so every test starts with three pending requests on
 * course C01. Each test then logs in as an approver. open turns a list row into a detail screen,
 * decide records a decision and hands the result back to the list so that it reloads, and state
 * reads a row's status text. Lists load asynchronously, so progress is checked by waiting for
 * their sizes to change.
 */
package com.talranix.polus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

/** Counsellors and teachers agree to, refuse and close students' leave requests. */
@RunWith(RobolectricTestRunner.class)
public class LeaveApprovalTest {
	SchoolServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// This must run before the sends, because send formats its dates from the Monday it sets.
		LeaveTest.nextMonday(server);
		TestSupport.login("stu1");
		LeaveTest.send("一", null);
		LeaveTest.send("二", null);
		LeaveTest.send("三", null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The detail of row i of a leave list, as its item click opens it. */
	static LeaveManagerDetailActivity open(Activity list, ListView lv, int i) {
		// Item-click positions count header views, so the row index is shifted by the header
		// count.
		lv.performItemClick(null, i + lv.getHeaderViewsCount(), 0);
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		LeaveManagerDetailActivity d = Robolectric.buildActivity(LeaveManagerDetailActivity.class, intent).setup().get();
		// The detail screen loads asynchronously; it is usable only once the request's details are
		// filled.
		TestSupport.waitFor(() -> d.leave.details != null);
		return d;
	}

	/** Comments, taps agree or refuse, waits for the answer and goes back to the list. */
	static void decide(Activity list, LeaveManagerDetailActivity d, int button, String expect) {
		// The stored comment is later compared verbatim with the server's copy, so the ampersand
		// and spaces must survive the way the request is sent.
		d.commentEdit.setText("好 & 快");
		d.findViewById(button).performClick();
		// The progress dialog closing marks the end of the server round trip.
		TestSupport.waitFor(() -> !d.progressDialog.isShowing());
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// Which label carries the new state depends on the screen's flag: the counsellor state
		// label when it is 0, the teacher state label otherwise.
		assertEquals(expect, TestSupport.text(d, d.flag == 0 ? R.id.tvLMDetailState : R.id.tvLMDetailTeaState));
		d.findViewById(R.id.btnLMDetailReturn).performClick();
		// Robolectric does not deliver activity results by itself. Feeding the result back to the
		// list is what makes it reload, and the callers' size waits depend on that reload.
		shadowOf(list).receiveResult(d.getIntent(), Activity.RESULT_OK, null);
	}

	static String state(Activity list, ListView lv, int i) {
		// A fresh row view is built from the adapter instead of reading an on-screen child, so no
		// layout pass is needed.
		return TestSupport.text(lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv), R.id.tvLeaveMListState);
	}

	@Test
	public void counsellorAgreesRefusesAndCloses() {
		TestSupport.login("man1");
		LeaveManagerActivity m = Robolectric.buildActivity(LeaveManagerActivity.class, TestSupport.openTile(app.model.MenuTitles.menuStudentLeaveApproval)).setup().get();
		ListView lv = (ListView) m.findViewById(R.id.lvLeaveManMainList);
		// All three requests sent in setUp are pending for the counsellor.
		TestSupport.waitFor(() -> m.leaves.size() == 3);
		assertEquals("待审批", state(m, lv, 0));

		decide(m, open(m, lv, 0), R.id.tvLMDetailAgree, "已通过");
		// A decided request leaves the pending list, so the count goes from 3 to 2 here and to 1
		// after the refusal.
		TestSupport.waitFor(() -> m.leaves.size() == 2);
		decide(m, open(m, lv, 0), R.id.tvLMDetailUnAgree, "未通过");
		TestSupport.waitFor(() -> m.leaves.size() == 1);

		// the handled ones: close the agreed one with the row's 销假 button
		m.findViewById(R.id.tvLeaveManMainAgree).performClick();
		// The handled list holds the two decided requests.
		TestSupport.waitFor(() -> m.leaves.size() == 2);
		assertEquals("不同意", state(m, lv, 1));
		View agreed = lv.getAdapter().getView(1, null, lv);
		assertEquals("已同意", TestSupport.text(agreed, R.id.tvLeaveMListState));
		agreed.findViewById(R.id.tvLMDetailDel).performClick();
		// Closing a request asks for confirmation, and the positive button sends it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Both conditions are awaited together, since the toast alone does not show that the list
		// has reloaded with the closed state.
		TestSupport.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()) && "已销假".equals(state(m, lv, 0)));

		// the student sees the new states
		TestSupport.login("stu1");
		LeaveStuMainActivity mine = LeaveTest.openList();
		assertEquals("已销假", TestSupport.text(LeaveTest.row(mine, 0), R.id.tvLeaveSMListManState));
		assertEquals("未通过", TestSupport.text(LeaveTest.row(mine, 1), R.id.tvLeaveSMListManState));
		assertEquals("待审批", TestSupport.text(LeaveTest.row(mine, 2), R.id.tvLeaveSMListManState));
		assertEquals("好 & 快", server.find("leaves", "reason", "二").optString("comment"));
	}

	/** The teacher's leave screen from its tile, once it shows the given number of requests. */
	static LeaveTeacherActivity teacherScreen(String account, int requests) {
		TestSupport.login(account);
		LeaveTeacherActivity t = Robolectric.buildActivity(LeaveTeacherActivity.class, TestSupport.openTile(app.model.MenuTitles.menuCourseLeaveApproval)).setup().get();
		// The screen counts as settled only when the count matches and the progress dialog has
		// closed, not while a load is still running.
		TestSupport.waitFor(() -> t.visibleRequests.size() == requests && !t.progressDialog.isShowing());
		return t;
	}

	@Test
	public void teacherAgreesForHisCourse() {
		// The teacher of C01 sees all three requests, because every one was sent with C01.
		LeaveTeacherActivity t = teacherScreen("tea1", 3);
		LeaveManagerDetailActivity d = open(t, t.listView, 1);
		assertEquals("数据结构", TestSupport.text(d, R.id.tvLMDetailCourse));
		decide(t, d, R.id.tvLMDetailAgree, "已通过");
		TestSupport.waitFor(() -> t.visibleRequests.size() == 2);

		// The handled view of the teacher list shows only the one request agreed above.
		t.findViewById(R.id.tvLeaveTeaMainAgree).performClick();
		TestSupport.waitFor(() -> t.visibleRequests.size() == 1 && !t.progressDialog.isShowing());
		assertEquals("已同意", state(t, t.listView, 0));

		TestSupport.login("stu1");
		View two = LeaveTest.row(LeaveTest.openList(), 1);
		// The request carries one course, so one teacher approval completes the teachers' part
		// while the counsellor is still pending.
		assertEquals("共需1个任课老师审批,1个已同意,0个不同意。", TestSupport.text(two, R.id.tvLeaveSMListTeacherState));
		assertEquals("等待辅导员审批,任课老师已通过", TestSupport.text(two, R.id.tvLeaveSMListState));
	}

	@Test
	public void secondTeacherRefusesOnlyHisCourse() throws Exception {
		// Round-tripping through toString makes deep copies, so tea1 and C01 stay unchanged while
		// a second teacher and a course C04 taught by them are added.
		server.list("users").put(new JSONObject(server.find("users", "account", "tea1").toString()).put("id", "2002").put("account", "tea2"));
		server.list("courses").put(new JSONObject(server.find("courses", "id", "C01").toString()).put("id", "C04").put("name", "体育").put("teacherId", "2002"));
		JSONArray courses = server.find("leaves", "reason", "一").getJSONArray("courses");
		// Request 一 now lists C01 and C04, so it needs two teachers.
		courses.put(new JSONObject(courses.getJSONObject(0).toString()).put("courseId", "C04").put("teacherId", "2002"));
		// tea2 sees only the single request that includes a course of theirs.
		LeaveTeacherActivity t = teacherScreen("tea2", 1);
		LeaveManagerDetailActivity d = open(t, t.listView, 0);
		assertEquals("体育", TestSupport.text(d, R.id.tvLMDetailCourse));
		decide(t, d, R.id.tvLMDetailUnAgree, "未通过");
		// courses is the server's live array, so it shows the refusal without reloading: only
		// tea2's C04 entry changed, to 2, while C01 stays at 0.
		assertEquals("0", courses.getJSONObject(0).getString("state"));
		assertEquals("2", courses.getJSONObject(1).getString("state"));
	}
}
