/*
 * Tests the student side of leave requests against a fresh school server: listing, creating
 * through the create screen, opening a detail and deleting. nextMonday fills the shared static
 * monday and moves the server's semester around it, so it must run before create or send;
 * LeaveApprovalTest reuses it, send and the list helpers. create drives every field of the create
 * screen and waits for the list to grow, while send goes through LeaveApi directly to seed
 * requests quickly. setUp registers the MediaScan provider so that the camera path in create has a
 * media provider to answer its scan.
 */
package com.talranix.polus;

import static com.talranix.polus.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.api.LeaveApi;
import app.model.LeaveRequest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

/** A student lists, creates, looks at and deletes leave requests. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
	SchoolServer server;
	/** Next Monday and the Wednesday after it: stu1 (class 111) has C01 on Mondays and C02 on Wednesdays. */
	static Calendar monday;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		nextMonday(server);
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
	}

	/** Host stand-in of the media provider: Android turns a file:// camera output into what its scan answers. */
	public static class MediaScan extends ContentProvider {
		/**
		 * Every call is answered with a file Uri built from arg, placed under EXTRA_STREAM. The
		 * method name and extras are ignored.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * The remaining members only satisfy the abstract class: queries, types and inserts return
		 * null, and deletes and updates report 0 rows.
		 */
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Sets monday to the next Monday and moves the current semester so that it holds the test's dates. */
	static void nextMonday(SchoolServer server) throws Exception {
		// Advancing at least one day before checking means that when today is a Monday, the Monday
		// a week later is chosen, never today.
		monday = Calendar.getInstance();
		do monday.add(Calendar.DATE, 1); while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
		TestSupport.semesterAround(server, monday);
	}

	/** Opens the student's leave list from its tile and waits for its rows. */
	static LeaveStuMainActivity openList() {
		LeaveStuMainActivity main = Robolectric.buildActivity(LeaveStuMainActivity.class, TestSupport.openTile(app.model.MenuTitles.menuLeave)).setup().get();
		// The adapter must hold exactly two more entries than the loaded leaves. This ties the
		// wait to the list being rebuilt from the leaves, not to an empty adapter; create uses the
		// same offset.
		TestSupport.waitFor(() -> list(main).getAdapter() != null && list(main).getAdapter().getCount() == main.leaves.size() + 2);
		return main;
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lvLeaveStuMainList);
	}

	static View row(LeaveStuMainActivity main, int i) {
		ListView lv = list(main);
		// Adapter positions include headers, so i counts data rows only.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	static void pickDate(View icon, Calendar day) {
		icon.performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH is zero-based, as updateDate expects, so it is passed without adjustment.
		d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Fills the create screen (type, dates, every listed course, parents) and submits it. */
	static void create(LeaveStuMainActivity main, int type, String reason, boolean photo) throws Exception {
		main.findViewById(R.id.btnLeaveStuMainCreate).performClick();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		LeaveStudentCreateActivity c = Robolectric.buildActivity(LeaveStudentCreateActivity.class, intent).setup().get();
		// The screen loads its own data first. Submit becomes enabled and the counsellor field is
		// filled only after that load.
		TestSupport.waitFor(() -> c.submitButton.isEnabled() && c.managerEdit.getText().toString().equals("钱辅导员"));
		c.typeImage.performClick();
		// The type is picked by its position in the dialog. The first test shows that position 0
		// is stored as leaveType 1 and listed as 病假, while position 1 is listed as 事假.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
		pickDate(c.beginDateImage, monday);
		// Cloning keeps the shared monday unchanged for the later calls.
		Calendar wednesday = (Calendar) monday.clone();
		wednesday.add(Calendar.DATE, 2);
		pickDate(c.endDateImage, wednesday);
		// Monday to Wednesday covers C01 and C02 for class 111, so exactly two courses appear once
		// both dates are set.
		TestSupport.waitFor(() -> c.courseNames.size() == 2);
		c.courseList.performItemClick(null, 0, 0);
		c.courseList.performItemClick(null, 1, 1);
		c.parentsNameEdit.setText("张父");
		c.parentsTelEdit.setText("13600000000");
		if (photo) {
			c.findViewById(R.id.btnLeaveStuCreateImage).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			Intent camera = shadowOf(c).getNextStartedActivityForResult().intent;
			// The camera intent names its output file, and the test writes a real 40 by 30 PNG
			// there itself in place of a camera.
			File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", shot);
			// RESULT_OK with no data tells the screen to take the picture from its output path,
			// which must yield exactly one selected image.
			shadowOf(c).receiveResult(camera, Activity.RESULT_OK, null);
			assertEquals(1, c.selectedImages.size());
		}
		// without a reason the screen refuses to send
		c.submitButton.performClick();
		// Only the reason is missing at this point, and the screen stops the send with a message.
		assertEquals("请输入请假内容!", ShadowToast.getTextOfLatestToast());
		c.reasonEdit.setText(reason);
		c.submitButton.performClick();
		// The screen finishes only after the server has accepted the request.
		TestSupport.waitFor(c::isFinishing);
		assertEquals("创建请假成功", ShadowToast.getTextOfLatestToast());
		// The size is taken before the result is handed back, because the reload it triggers
		// changes it. For the first create, 0 becomes 1 and the adapter count becomes 3.
		int before = main.leaves.size();
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
		TestSupport.waitFor(() -> main.leaves.size() == before + 1 && list(main).getAdapter().getCount() == before + 3);
	}

	@Test
	public void createTwoLeavesOneWithPhotoAndSeeThemListed() throws Exception {
		TestSupport.login("stu1");
		LeaveStuMainActivity main = openList();
		// The logged-in student starts with no requests on this server.
		assertEquals(0, main.leaves.size());
		create(main, 0, "发烧就医", false);
		create(main, 1, "家中有事", true);

		// Rows are newest first, so the request sent second is row 0.
		View newest = row(main, 0), older = row(main, 1);
		assertEquals("申请：事假", text(newest, R.id.tvLeaveSMListType));
		assertEquals("申请：病假", text(older, R.id.tvLeaveSMListType));
		assertEquals("待审批", text(older, R.id.tvLeaveSMListManState));
		// Both ticked courses need a teacher: 2 are required and none has decided yet.
		assertEquals("共需2个任课老师审批,0个已同意,0个不同意。", text(older, R.id.tvLeaveSMListTeacherState));
		assertEquals("等待辅导员审批,等待任课老师审批", text(older, R.id.tvLeaveSMListState));
		// The time text opens with the request's begin date, which is monday.
		assertTrue(text(older, R.id.tvLeaveSMListTime).startsWith("(" + new SimpleDateFormat("yyyy年MM月dd日").format(monday.getTime())));

		// what the screen filled is what the server stored
		JSONObject sick = server.find("leaves", "reason", "发烧就医");
		assertEquals("1", sick.getString("leaveType"));
		assertEquals("张父", sick.getString("parentName"));
		assertEquals("13600000000", sick.getString("parentPhone"));
		assertEquals("3001", sick.getString("managerId"));
		// The stored course joins course, class and teacher with #, the same form that send passes
		// to LeaveApi.
		assertEquals("C01#111#2001", sick.getJSONArray("courses").getJSONObject(0).getString("courseId") + "#"
				+ sick.getJSONArray("courses").getJSONObject(0).getString("classId") + "#"
				+ sick.getJSONArray("courses").getJSONObject(0).getString("teacherId"));
		JSONObject withPhoto = server.find("leaves", "reason", "家中有事");
		String url = withPhoto.getJSONArray("files").getJSONObject(0).getString("Url");
		// The stored URL loses its first character and gains files in front to form the server's
		// key. For example, a URL ~/a.png would be looked up as files/a.png.
		assertTrue(server.files.containsKey("files" + url.substring(1)));
	}

	/** A leave of stu1 sent through the client API, with C01 and the given attachments. */
	static LeaveRequest send(String reason, List files) {
		// Type 1, and begin and end both on monday, match what the create screen stores for a
		// one-day 病假 on C01.
		LeaveRequest l = new LeaveRequest();
		l.leaveType = "1";
		l.reason = reason;
		l.beginTime = new SimpleDateFormat("yyyy-MM-dd").format(monday.getTime());
		l.endTime = l.beginTime;
		l.parentName = "张父";
		l.parentPhone = "13600000000";
		l.studentPhone = "13800000001";
		LeaveRequest sent = files == null ? LeaveApi.createLeave(l, "C01#111#2001", "3001", "钱辅导员")
				: LeaveApi.createLeaveWithFiles(l, "C01#111#2001", files, "3001", "钱辅导员");
		// A null result fails the test here, so callers can use the returned request without
		// checking it.
		assertTrue(sent != null);
		return sent;
	}

	@Test
	public void openALeaveInDetailAndDeleteAnother() throws Exception {
		TestSupport.login("stu1");
		File photo = File.createTempFile("note", ".png");
		// A real 20 by 20 PNG is written so that the upload has image content to send.
		ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", photo);
		List files = new ArrayList();
		files.add(photo);
		send("看病", files);
		send("回家", null);
		LeaveStuMainActivity main = openList();
		assertEquals(2, main.leaves.size());

		// the older one: its menu offers the detail
		list(main).performItemClick(null, 2, 0);
		// In the row menu, item 0 opens the detail and item 1 deletes the request.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		LeaveStuDetailActivity detail = Robolectric.buildActivity(LeaveStuDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		Supplier<ListAdapter> courses = () -> ((ListView) detail.findViewById(R.id.lvLMDetailCourse)).getAdapter();
		// The course list and the attachments load separately, so the test waits for the course
		// adapter and the one uploaded file together.
		TestSupport.waitFor(() -> courses.get() != null && detail.files.size() == 1);
		assertEquals("看病", text(detail, R.id.tvLMDetailReason));
		assertEquals("申请 病假", text(detail, R.id.tvLMDetailType));
		assertEquals("待审批", text(detail, R.id.tvLMDetailState));
		View course = courses.get().getView(0, null, null);
		assertTrue(text(course, R.id.tvLSDCName).startsWith("数据结构"));
		assertEquals("待审批", text(course, R.id.tvLSDCApprove));
		ListView fileList = (ListView) detail.findViewById(R.id.lvLMDetailFiles);
		fileList.performItemClick(null, 0, 0);
		Intent picture = shadowOf(detail).getNextStartedActivity();
		assertEquals(BigPictureActivity.class.getName(), picture.getComponent().getClassName());
		// The attachment opens the picture viewer with type 1.
		assertEquals(1, picture.getIntExtra("type", 0));

		// the newer one is deleted from its menu
		list(main).performItemClick(null, 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		TestSupport.waitFor(() -> main.leaves.size() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The server must have dropped only the deleted request and kept the other.
		assertTrue(server.find("leaves", "reason", "回家") == null && server.find("leaves", "reason", "看病") != null);
	}

	@Test
	public void teachersOnlyProcessShowsNoCounsellorStep() throws Exception {
		// The setting is changed before the request is sent and the list loaded, so both happen
		// under the teachers-only process.
		server.data.put("leaveProcessType", "teacher");
		TestSupport.login("stu2");
		send("头疼", null);
		LeaveStuMainActivity main = openList();
		// Under this process the counsellor part of the row is hidden.
		assertEquals(View.GONE, row(main, 0).findViewById(R.id.llLeaveSMListManager).getVisibility());
		list(main).performItemClick(null, 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		LeaveStuDetailActivity detail = Robolectric.buildActivity(LeaveStuDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		TestSupport.waitFor(() -> text(detail, R.id.tvLMDetailReason).equals("头疼"));
		assertEquals(View.GONE, detail.findViewById(R.id.llLMDetailManagerTitle).getVisibility());

		// passed earlier by the counsellor, then by its teacher: the approved icon, not the refused one
		JSONObject leave = server.find("leaves", "reason", "头疼").put("state", "1");
		leave.getJSONArray("courses").getJSONObject(0).put("state", "1");
		ImageView icon = (ImageView) row(openList(), 0).findViewById(R.id.ivLeaveSMListState);
		assertEquals(R.drawable.leave_pass, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
