/*
 * Robolectric tests of contacts and messaging against a local test server, switching accounts with
 * TestSupport.login between steps so one user's action is checked from another user's screen. The
 * helpers open a MainHomeActivity tab page, or click a message row or a contact child by its text
 * and return the intent that click started, for the test to build the next activity from. The
 * tests cover search and organisation browsing, writing a first message, notice replies and their
 * counts, per-account read flags, the photo reset on reused rows, unread counts, and a
 * conversation whose voice file is downloaded.
 */
package com.talranix.polus;

import static com.talranix.polus.TestSupport.text;
import static com.talranix.polus.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import app.api.MessageApi;
import app.model.MessageNotice;
import app.model.MessageItem;
import app.model.StudentInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import school.SchoolServer;

/** Contacts, notices with replies, the message list and a conversation. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	SchoolServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The page of a MainHomeActivity tab ("message", "contact"), as the logged-in user. */
	static <T extends android.app.Activity> T tab(Class<T> page, String tag) {
		// A home activity is built first only to obtain the intent its tab gives to the page.
		MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		return Robolectric.buildActivity(page, TestSupport.tabIntent(home, tag)).setup().get();
	}

	/** Clicks the messages tab's row with the title and returns the started intent. */
	static Intent openMessage(String title) {
		MessageMainActivity m = tab(MessageMainActivity.class, "message");
		// The message list loads in the background; the search below starts only once it has
		// items.
		waitFor(() -> !m.items.isEmpty());
		for (int i = 0; i < m.items.size(); i++) {
			if (((MessageItem) m.items.get(i)).title.equals(title)) {
				// A null view is passed, so the list's click listener receives only the position.
				m.messageList.performItemClick(null, i, 0);
				return shadowOf(m).getNextStartedActivity();
			}
		}
		// Fails the test with the title when no row carries it.
		throw new AssertionError("no " + title);
	}

	/** Clicks the child whose name is given and returns the started intent. */
	static Intent clickChild(ContactMainActivity a, String name) {
		ExpandableListView list = a.contactList;
		// Walks every group and child through the adapter, in order.
		for (int g = 0; g < a.adapter.getGroupCount(); g++) {
			for (int c = 0; c < a.adapter.getChildrenCount(g); c++) {
				if (((StudentInfo) a.adapter.getChild(g, c)).name.equals(name)) {
					// The packed child position is converted to the flat list position that
					// performItemClick expects.
					list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
					return shadowOf(a).getNextStartedActivity();
				}
			}
		}
		throw new AssertionError("no " + name);
	}

	@Test
	public void findTeacherBySearchAndByOrganisation() {
		TestSupport.login("stu1");
		ContactMainActivity a = tab(ContactMainActivity.class, "contact");
		// Two standing groups before any search.
		waitFor(() -> a.adapter.getGroupCount() == 2);
		assertEquals("我的组织", a.adapter.getGroup(0));
		assertEquals("我的老师", a.adapter.getGroup(1));

		// keywords with a space or a '%' go out encoded and come back
		for (String keyword : new String[] { "赵 老", "20%" }) {
			// searchResult is cleared first, so each wait ends only on the answer to that keyword.
			a.searchResult = null;
			a.searchEdit.setText(keyword);
			a.findViewById(R.id.btnContactMainSearch).performClick();
			waitFor(() -> a.searchResult != null);
		}
		a.searchEdit.setText("赵");
		a.findViewById(R.id.btnContactMainSearch).performClick();
		// A one-character keyword with exactly one match.
		waitFor(() -> a.searchResult != null && a.searchResult.size() == 1);
		// Search results take the first group, ahead of the standing ones.
		assertEquals("搜索结果", a.adapter.getGroup(0));
		Intent call = clickChild(a, "赵老师");
		// A person opens the call screen, with the phone number in the intent.
		assertEquals(CommonCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13900000001", call.getStringExtra("phone"));

		// The leading # marks an organisation, whose child opens its member list; the detail
		// header shows the name without it.
		Intent org = clickChild(a, "#计算机系");
		ContactDetailActivity d = Robolectric.buildActivity(ContactDetailActivity.class, org).setup().get();
		// Four rows once the members have loaded.
		waitFor(() -> d.adapter.getCount() == 4);
		assertEquals("计算机系", text(d, R.id.tvContactDetailHeadInfo));
		// organisations first, then people by pinyin: qian before zhao, with letter headers
		assertEquals("钱辅导员", ((StudentInfo) d.adapter.getItem(2)).name);
		View row = d.adapter.getView(3, null, d.memberList);
		// This row's initial differs from the row before it, so it shows its own letter header.
		assertEquals("Z", text(row, R.id.tvConDetListCatalog));
		assertEquals("电话:13900000001", text(row, R.id.tvConDetListPhone));
		// Adds the header count to turn adapter position 3 into a list position.
		d.memberList.performItemClick(null, 3 + d.memberList.getHeaderViewsCount(), 0);
		assertEquals("赵老师", shadowOf(d).getNextStartedActivity().getStringExtra("userName"));
	}

	@Test
	public void writeToAContactWithNoConversationYet() {
		TestSupport.login("stu1");
		ContactMainActivity a = tab(ContactMainActivity.class, "contact");
		waitFor(() -> a.adapter.getGroupCount() == 2);
		a.searchEdit.setText("钱");
		a.findViewById(R.id.btnContactMainSearch).performClick();
		// The search adds a result group in front of the two standing ones, making three.
		waitFor(() -> a.adapter.getGroupCount() == 3);
		CommonCallActivity call = Robolectric.buildActivity(CommonCallActivity.class, clickChild(a, "钱辅导员")).setup().get();
		// The call screen's message button opens a chat even though no conversation exists yet.
		call.findViewById(R.id.btnCommonCallMessage).performClick();
		MessageChatActivity c = Robolectric.buildActivity(MessageChatActivity.class, shadowOf(call).getNextStartedActivity()).setup().get();
		assertEquals("钱辅导员", text(c, R.id.tvMsgChatTitle));
		c.contentEdit.setText("钱老师，请假条已交。");
		c.findViewById(R.id.btnMsgChatSend).performClick();
		// Waits until the chat holds the one sent message.
		waitFor(() -> c.messages.size() == 1);

		// Switches to the receiver's account, whose message list now has a conversation titled
		// with the sender's name.
		TestSupport.login("man1");
		MessageChatActivity answer = Robolectric.buildActivity(MessageChatActivity.class, openMessage("张三")).setup().get();
		waitFor(() -> answer.messages.size() == 1);
		// The receiver's first chat row shows exactly the sent text.
		assertEquals("钱老师，请假条已交。", text(answer.adapter.getView(0, null, answer.chatList), R.id.tv_chatcontent));
	}

	@Test
	public void readNoticeReplyAndSenderSeesIt() {
		TestSupport.login("stu1");
		MessageNoticeActivity list = Robolectric.buildActivity(MessageNoticeActivity.class, openMessage("通知")).setup().get();
		// One notice is addressed to this student.
		waitFor(() -> list.notices.size() == 1);
		list.noticeList.performItemClick(null, 0, 0);
		MessageNoticeDetailActivity d = Robolectric.buildActivity(MessageNoticeDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("期末考试安排", text(d, R.id.tvMsgNoticeDetailName));
		// replyTitleView is static on the activity, so it is read without an instance; before any
		// choice it names the notice's sender.
		assertEquals("回复：赵老师", MessageNoticeDetailActivity.replyTitleView.getText().toString());
		// The reply list adapter is set only after the replies load.
		waitFor(() -> d.replyList.getAdapter() != null);
		d.replyEdit.setText("收到，谢谢老师");
		d.findViewById(R.id.btnMsgNoticeDetailSend).performClick();
		// The new reply is the only one.
		waitFor(() -> d.replyList.getAdapter() != null && d.replyList.getAdapter().getCount() == 1);

		TestSupport.login("tea1");
		MessageNoticeActivity sent = Robolectric.buildActivity(MessageNoticeActivity.class, openMessage("通知")).setup().get();
		// Waits for the reply count in the sender's row, since counts arrive after the list
		// itself.
		waitFor(() -> sent.notices.size() == 1 && sent.adapter.getView(0, null, sent.noticeList) != null
				&& text(sent.adapter.getView(0, null, sent.noticeList), R.id.tvMsgNotifyListReplyCount).equals("回复:1"));
		View row = sent.adapter.getView(0, null, sent.noticeList);
		// Two receivers: the one who opened the notice counts as read, the other as unread.
		assertEquals("已读:1", text(row, R.id.tvMsgNotifyListReadCount));
		assertEquals("未读:1", text(row, R.id.tvMsgNotifyListUnreadCount));

		sent.noticeList.performItemClick(null, 0, 0);
		MessageNoticeDetailActivity s = Robolectric.buildActivity(MessageNoticeDetailActivity.class,
				shadowOf(sent).getNextStartedActivity()).setup().get();
		// The count line becomes visible once the counts have loaded.
		waitFor(() -> s.countText.getVisibility() == View.VISIBLE);
		assertEquals("已读:1  未读:1  回复:1", s.countText.getText().toString());
		assertEquals("张三", text(s.userList.getAdapter().getView(0, null, s.userList), R.id.tvCommonUserListUserName));
		View reply = s.replyList.getAdapter().getView(0, null, s.replyList);
		assertEquals("收到，谢谢老师", text(reply, R.id.tvMsgNoticeReplyContent));
		// the sender answers this person
		reply.findViewById(R.id.imgMsgNoticeReplyListReply).performClick();
		assertEquals("回复：张三", MessageNoticeDetailActivity.replyTitleView.getText().toString());
		// The static reply target id now holds the replier's user id.
		assertEquals("1001", MessageNoticeDetailActivity.replyToUserId);
	}

	/** The notice list as the logged-in user, once it has stored the server's notice. */
	static MessageNoticeActivity notices() {
		// Built without an intent, unlike the path through the message tab.
		MessageNoticeActivity list = Robolectric.buildActivity(MessageNoticeActivity.class).setup().get();
		waitFor(() -> list.notices.size() == 1);
		return list;
	}

	/** The read flag of the logged-in user's stored notice. */
	static String storedIsRead() {
		// Reads the stored list directly with loadNotices, without any screen.
		return ((MessageNotice) MessageNoticeActivity.loadNotices(RuntimeEnvironment.getApplication()).get(0)).isRead;
	}

	/** Both receivers have the notice stored; opening it marks it read for this account only. */
	@Test
	public void openingANoticeMarksItReadForThisAccountOnly() {
		TestSupport.login("stu2");
		// The second student stores the notice first, still unread.
		notices();
		TestSupport.login("stu1");
		MessageNoticeActivity list = notices();
		// Opening the detail screen is enough to mark the notice read; nothing else is clicked.
		list.noticeList.performItemClick(null, 0, 0);
		Robolectric.buildActivity(MessageNoticeDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		assertEquals("1", storedIsRead());
		TestSupport.login("stu2");
		// The other account's stored copy is still unread.
		assertEquals("0", storedIsRead());
	}

	/** A reused row of someone without a photo shows the default picture, not the previous row's photo. */
	@Test
	public void reusedRowsDropThePreviousPhoto() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4×4 PNG written in memory with ImageIO becomes the stored photo file of user 1001.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		server.files.put("files/photo/1001.png", png.toByteArray());
		// Points user 1001 at that file, while the second student keeps no photo.
		server.find("users", "id", "1001").put("imageUrl", "~/photo/1001.png");
		// Both students reply through the API, so the reply list and the user list each get two
		// rows, the first with a photo and the second without.
		for (String account : new String[] { "stu1", "stu2" }) {
			TestSupport.login(account);
			assertTrue(MessageApi.replyNotice("1", "2001", "", "收到") && MessageApi.getNoticeReplies("1") != null);
		}
		TestSupport.login("tea1");
		MessageNoticeActivity list = notices();
		list.noticeList.performItemClick(null, 0, 0);
		MessageNoticeDetailActivity d = Robolectric.buildActivity(MessageNoticeDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		waitFor(() -> d.userList.getAdapter() != null);
		for (ListView rows : new ListView[] { d.replyList, d.userList }) {
			View row = rows.getAdapter().getView(0, null, rows);
			ImageView photo = (ImageView) row.findViewById(rows == d.replyList ? R.id.imgMsgNoticeReplyUserPhoto : R.id.imgCommonUserListPhoto);
			// The drawable before the download; the wait ends once the loaded photo replaces it.
			Drawable avatar = photo.getDrawable();
			waitFor(() -> photo.getDrawable() != avatar);
			// Row 1 is drawn into row 0's view as convertView, as a scrolling list would reuse it.
			rows.getAdapter().getView(1, row, rows);
			// The reused view must show the default avatar, not keep row 0's downloaded photo.
			assertEquals(R.drawable.default_avatar, shadowOf(photo.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void messageListShowsUnreadCounts() {
		TestSupport.login("stu1");
		MessageMainActivity m = tab(MessageMainActivity.class, "message");
		// One conversation and the notices entry.
		waitFor(() -> m.items.size() == 2);
		View chat = m.adapter.getView(0, null, m.messageList);
		assertEquals("赵老师", text(chat, R.id.tvMsgMainListTitle));
		// The conversation row shows its unread count.
		assertEquals("2", text(chat, R.id.tvMsgUnread));
		View notices = m.adapter.getView(1, null, m.messageList);
		assertEquals("通知", text(notices, R.id.tvMsgMainListTitle));
		assertEquals("1", text(notices, R.id.tvMsgUnread));
		m.messageList.performItemClick(null, 0, 0);
		// The conversation row passes the other user's id to the chat.
		assertEquals("2001", shadowOf(m).getNextStartedActivity().getStringExtra("userId"));
	}

	@Test
	public void conversationShowsTextAndFetchesVoice() throws Exception {
		// External storage is reported mounted with free space, so the voice download has
		// somewhere to write its file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registered block counts make StatFs report available space for that directory.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		TestSupport.login("stu1");
		MessageChatActivity c = Robolectric.buildActivity(MessageChatActivity.class, openMessage("赵老师")).setup().get();
		waitFor(() -> c.messages.size() == 3);
		ListView list = c.chatList;
		View first = c.adapter.getView(0, null, list);
		assertEquals("张三，明天交实验报告。", text(first, R.id.tv_chatcontent));
		assertEquals("2026-12-14", text(first, R.id.tv_sendtime));
		View voice = c.adapter.getView(1, null, list);
		// A voice row's text is its duration followed by a double-quote mark.
		assertEquals("3\"", text(voice, R.id.tv_chatcontent));
		assertEquals(View.VISIBLE, voice.findViewById(R.id.imgCommonListVoice).getVisibility());
		assertNotNull(((ImageView) voice.findViewById(R.id.imgCommonListVoice)).getDrawable());
		// The bubble frame is hidden on voice rows while the duration text stays visible.
		assertEquals(View.GONE, voice.findViewById(R.id.flCommonListBG).getVisibility());
		assertEquals(View.VISIBLE, voice.findViewById(R.id.tv_chatcontent).getVisibility());
		// The voice file is expected under mpu/RecordFiles on external storage, named as on the
		// server.
		File file = new File(Environment.getExternalStorageDirectory(), "mpu/RecordFiles/2001_1.amr");
		// The download runs in the background, so the wait is on the file length first and the
		// bytes are compared after.
		waitFor(() -> file.length() == server.files.get("files/voice/2001_1.amr").length);
		assertArrayEquals(server.files.get("files/voice/2001_1.amr"), Files.readAllBytes(file.toPath()));
	}
}
