/*
 * Runs the problem-report screens under Robolectric against a fresh SchoolServer for each test.
 * Students file reports through ProblemCreateActivity or straight through ProblemApi. A manager
 * then reads them in ProblemListActivity and replies from ProblemDetailActivity, and the reporter
 * marks one dealt with. Each next screen is built by hand from the intent the previous one
 * started, and results are handed back with receiveResult. So each step relies on the one before
 * having finished its background work, which waitFor polls for. The server's stored tables are
 * then read to check that what the screens show also reached it.
 */
package com.talranix.polus;

import static com.talranix.polus.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.api.ProblemApi;
import app.model.MenuTitles;
import app.model.Problem;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

/** Reporting problems, handling them, replies and marking them dealt with. */
@RunWith(RobolectricTestRunner.class)
public class ProblemTest {
	/**
	 * Replaced before every test, so each test starts from an empty store; the tests rely on the
	 * first report they submit being stored with ID 1.
	 */
	SchoolServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Waiting for the progress dialog to close means the list has had its first load before
	 * callers read filteredProblems.
	 */
	static ProblemMySelfActivity openMine() {
		ProblemMySelfActivity mine = Robolectric.buildActivity(ProblemMySelfActivity.class, TestSupport.openTile(MenuTitles.menuAccidentReport)).setup().get();
		TestSupport.waitFor(() -> !mine.progressDialog.isShowing());
		return mine;
	}

	View row(ProblemMySelfActivity mine, int i) {
		// Adapter positions count the header views, so the i-th report sits at i plus the header
		// count; a null convertView gives a freshly built row each time.
		return mine.listView.getAdapter().getView(i + mine.listView.getHeaderViewsCount(), null, mine.listView);
	}

	/** Opens the create screen from the list's last spinner item. */
	static ProblemCreateActivity openCreate(ProblemMySelfActivity mine) {
		// The listener is called directly with position and id 5, not by selecting the spinner.
		// Robolectric does not launch the activity it asks for, so that activity is taken from the
		// shadow and built by hand.
		mine.statusSpinner.getOnItemSelectedListener().onItemSelected(mine.statusSpinner, null, 5, 5);
		Intent intent = shadowOf(mine).getNextStartedActivityForResult().intent;
		ProblemCreateActivity create = Robolectric.buildActivity(ProblemCreateActivity.class, intent).setup().get();
		// All three report types must have arrived before a test picks one by position through
		// typeSpinner.setSelection.
		TestSupport.waitFor(() -> create.typeAdapter.getCount() == 3);
		return create;
	}

	/** A report of the logged-in user sent straight through the client API, with the photo unless null and the typed contact. */
	static void submit(String content, File photo, String contact, String phone) {
		// The type is always 1 and the address empty; the contact name and phone are passed as
		// given and may be empty.
		Problem p = new Problem();
		p.typeId = "1";
		p.content = content;
		p.creatorName = contact;
		p.phone = phone;
		p.address = "";
		// The second argument is the photo count, 0 or 1, matching whether a file is passed; the
		// test fails if submitProblem returns null.
		assertTrue(ProblemApi.submitProblem(p, photo == null ? 0 : 1, photo) != null);
	}

	@Test
	public void reportTwoProblemsOneWithPhotoAndSeeThemListed() throws Exception {
		TestSupport.login("stu1");
		ProblemMySelfActivity mine = openMine();
		// The server starts each test empty, so the user's list must be empty too.
		assertEquals(0, mine.filteredProblems.size());

		ProblemCreateActivity create = openCreate(mine);
		create.placeEdit.setText("1号楼101");
		create.contentEdit.setText("教室灯坏了");
		create.sendButton.performClick();
		TestSupport.waitFor(create::isFinishing);
		// The finished create screen's result code is handed back as if returned from
		// ProblemCreateActivity; the list reloads on it, and the size check waits for that reload.
		shadowOf(mine).receiveResult(new Intent(mine, ProblemCreateActivity.class), shadowOf(create).getResultCode(), null);
		TestSupport.waitFor(() -> mine.filteredProblems.size() == 1);

		create = openCreate(mine);
		// Index 1 picks the second type, which the row later shows as 安全隐患, while the first report
		// kept the default type shown as 设备损坏.
		create.typeSpinner.setSelection(1);
		create.contentEdit.setText("水管漏水");
		create.findViewById(R.id.btnProCreateAlbum).performClick();
		Intent album = shadowOf(create).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// A real 40×30 PNG is written to the cache and returned as the album pick, so the screen
		// has an actual file to preview and to upload.
		File photo = new File(create.getCacheDir(), "photo.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(create).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals(View.VISIBLE, create.photoView.getVisibility());
		create.sendButton.performClick();
		ProblemCreateActivity sent = create;
		TestSupport.waitFor(sent::isFinishing);
		shadowOf(mine).receiveResult(new Intent(mine, ProblemCreateActivity.class), shadowOf(create).getResultCode(), null);
		TestSupport.waitFor(() -> mine.filteredProblems.size() == 2);

		// Newest first: the report sent second is row 0 and the first one is row 1.
		View first = row(mine, 0), second = row(mine, 1);
		assertEquals("水管漏水", text(first, R.id.tvProMainLstDesc));
		assertEquals("安全隐患", text(first, R.id.tvProMainLstType));
		assertEquals("未处理", text(first, R.id.tvProMainLstStatus));
		assertEquals(View.VISIBLE, first.findViewById(R.id.imgProMainView).getVisibility());
		// The upload is proven by the server's file map: its key is files plus the URL without its
		// first character, lowercased.
		String url = ((Problem) mine.filteredProblems.get(0)).imageUrl;
		assertTrue(server.files.containsKey(("files" + url.substring(1)).toLowerCase()));
		// The picked original file is still on disk after sending.
		assertTrue(photo.exists());
		assertEquals("教室灯坏了", text(second, R.id.tvProMainLstDesc));
		assertEquals("设备损坏", text(second, R.id.tvProMainLstType));
		assertEquals("1号楼101", text(second, R.id.tvProMainLstPlace));
		// A report sent without a photo hides the row's image view.
		assertEquals(View.GONE, second.findViewById(R.id.imgProMainView).getVisibility());
	}

	@Test
	public void emptyReportIsRefused() {
		TestSupport.login("stu1");
		ProblemCreateActivity create = openCreate(openMine());
		// Content made only of spaces counts as empty: a toast is shown, the screen stays open and
		// nothing is stored on the server.
		create.contentEdit.setText("   ");
		create.sendButton.performClick();
		assertEquals("请输入事故内容!", ShadowToast.getTextOfLatestToast());
		assertFalse(create.isFinishing());
		assertEquals(0, server.list("problems").length());
	}

	@Test
	public void managerSeesReportsInHandlingListAndReplies() throws Exception {
		TestSupport.login("stu1");
		// stu1 gives no contact while stu2 types one. The manager's list then shows the typed name
		// on stu2's row and the account's own name on stu1's.
		submit("教室灯坏了", null, "", "");
		TestSupport.login("stu2");
		submit("水管漏水", null, "李同学", "13911112222");
		TestSupport.login("man1");
		ProblemListActivity list = Robolectric.buildActivity(ProblemListActivity.class, TestSupport.openTile(MenuTitles.menuAccidentHandling)).setup().get();
		TestSupport.waitFor(() -> list.filteredProblems.size() == 2);
		int header = list.listView.getHeaderViewsCount();
		View first = list.listView.getAdapter().getView(header, null, list.listView);
		assertEquals("水管漏水", text(first, R.id.tvProMainLstDesc));
		assertEquals("李同学", text(first, R.id.tvProMainLstUser));
		// Tapping the reporter fetches the contact (not stored yet) and calls.
		View second = list.listView.getAdapter().getView(header + 1, null, list.listView);
		// stu1's row shows the account's name because no contact was typed.
		assertEquals("张三", text(second, R.id.tvProMainLstUser));
		second.findViewById(R.id.tvProMainLstUser).performClick();
		// The phone lookup runs in the background, so the test waits until an activity has been
		// started before taking it.
		TestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent call = shadowOf(list).getNextStartedActivity();
		assertEquals(CommonCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13800000001", call.getStringExtra("phone"));

		// Clicking the row opens its detail for a result; the intent is taken from the shadow and
		// built by hand.
		list.listView.performItemClick(null, header + 1, 0);
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		ProblemDetailActivity detail = Robolectric.buildActivity(ProblemDetailActivity.class, intent).setup().get();
		// The reporter line gains a bracketed phone only once the contact has been fetched, so the
		// wait covers both the replies and that lookup.
		TestSupport.waitFor(() -> detail.replyAdapter != null && detail.createUserText.getText().toString().contains("("));
		assertEquals("教室灯坏了", detail.contentText.getText().toString());
		assertEquals("张三(13800000001)", detail.createUserText.getText().toString());
		// The deal controls stay hidden on the manager's detail; they show only for the reporter
		// in the last test.
		assertEquals(View.GONE, detail.dealLayout.getVisibility());

		detail.replyEdit.setText("已安排维修");
		detail.replySendButton.performClick();
		TestSupport.waitFor(() -> detail.replies.size() == 1);
		assertEquals("已回复", detail.statusText.getText().toString());
		// A reply moves the report's resolved field to 1, shown as 已回复; marking it dealt with
		// later sets 2.
		JSONObject stored = server.find("problems", "ID", "1");
		assertEquals("1", stored.getString("resolved"));
		assertEquals("已安排维修", server.list("problemReplies").getJSONObject(0).getString("content"));
		// A reporter who is a user can be written to: the message goes to that user.
		detail.createUserText.performClick();
		// The call screen is built from the intent the reporter click started, so its message
		// button can be pressed.
		CommonCallActivity reporterCall = Robolectric.buildActivity(CommonCallActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		reporterCall.findViewById(R.id.btnCommonCallMessage).performClick();
		// The message screen is given the reporter's user ID, not a phone number.
		assertEquals("1001", shadowOf(reporterCall).getNextStartedActivity().getStringExtra("userId"));

		// The detail calls the typed contact by that contact's name, with no in-app message.
		list.listView.performItemClick(null, header, 0);
		// Row header is stu2's report, whose contact was typed rather than taken from an account.
		ProblemDetailActivity typed = Robolectric.buildActivity(ProblemDetailActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		typed.createUserText.performClick();
		Intent typedCall = shadowOf(typed).getNextStartedActivity();
		assertEquals("李同学", typedCall.getStringExtra("userName"));
		assertEquals("13911112222", typedCall.getStringExtra("phone"));
		CommonCallActivity typedScreen = Robolectric.buildActivity(CommonCallActivity.class, typedCall).setup().get();
		// No account stands behind a typed contact, so the call screen hides the in-app message
		// button.
		assertEquals(View.GONE, typedScreen.findViewById(R.id.btnCommonCallMessage).getVisibility());
	}

	@Test
	public void reporterSeesReplyAndMarksDealtWith() throws Exception {
		TestSupport.login("stu1");
		// The photo is written to the application's cache before the report is sent, as in the
		// create screen test.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
		submit("教室灯坏了", photo, "", "");
		// openMine is called afresh on each poll, so the wait ends once a newly built list shows
		// the report.
		TestSupport.waitFor(() -> openMine().filteredProblems.size() == 1);
		TestSupport.login("man1");
		// The manager replies through the API alone; the reporter's screens are opened only
		// afterwards.
		assertTrue(ProblemApi.sendProblemReply("3001", "1", "已安排维修", true));
		TestSupport.login("stu1");
		// The stored report is shown first, then gets its new state from the server.
		ProblemMySelfActivity mine = openMine();
		// The row is redrawn on each poll until the state fetched from the server replaces the
		// stored one.
		TestSupport.waitFor(() -> "已回复".equals(text(row(mine, 0), R.id.tvProMainLstStatus)));
		View row = row(mine, 0);
		// A reply the reporter has not yet opened shows the row's unread marker.
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivProMainLstIsRead).getVisibility());

		mine.listView.performItemClick(null, mine.listView.getHeaderViewsCount(), 0);
		Intent intent = shadowOf(mine).getNextStartedActivityForResult().intent;
		ProblemDetailActivity detail = Robolectric.buildActivity(ProblemDetailActivity.class, intent).setup().get();
		TestSupport.waitFor(() -> detail.replies.size() == 1);
		assertEquals("已回复", detail.statusText.getText().toString());
		assertEquals(View.VISIBLE, detail.dealLayout.getVisibility());
		// Tapping the report's image starts BigPictureActivity.
		detail.findViewById(R.id.imgProDetInfoView).performClick();
		Intent picture = shadowOf(detail).getNextStartedActivity();
		assertEquals(BigPictureActivity.class.getName(), picture.getComponent().getClassName());

		// Marking it dealt with sets the stored resolved field to 2 and the detail shows 已处理.
		detail.dealText.performClick();
		TestSupport.waitFor(() -> "已处理".equals(detail.statusText.getText().toString()));
		assertEquals("2", server.find("problems", "ID", "1").getString("resolved"));
		detail.returnButton.performClick();
		// Handing the detail's result back updates the row in place: status 已处理, with the unread
		// marker gone.
		shadowOf(mine).receiveResult(intent, shadowOf(detail).getResultCode(), null);
		row = row(mine, 0);
		assertEquals("已处理", text(row, R.id.tvProMainLstStatus));
		assertEquals(View.GONE, row.findViewById(R.id.ivProMainLstIsRead).getVisibility());
	}
}
