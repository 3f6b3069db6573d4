/*
 * Covers the broadcast page's news and club-activity screens for a student logged in against a
 * fresh server. openFromBroad sets both unread badge counters, clicks a tile and returns the
 * launched intent. The tests build the target screen from that intent and check that the matching
 * counter went back to zero. Each test then waits for the asynchronous load, opens an item's
 * detail and checks the bound views. The activity test also checks the local cache order,
 * filtering by spinner, the picture viewer, posting a comment and the refresh on restart.
 */
package com.talranix.polus;

import static com.talranix.polus.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.db.ActivityRepo;
import app.model.ActivityItem;
import app.model.BadgeCounts;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import school.SchoolServer;

/** Reading the news, and following and commenting on club activities. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	SchoolServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.login("stu1");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Clicks a tile of the broadcast page with both badges set; the started screen's intent. */
	static Intent openFromBroad(int tile) {
		BroadMainActivity broad = Robolectric.buildActivity(BroadMainActivity.class).setup().get();
		// The counters are set after the page is built, so they hold these values at the moment of
		// the click whatever the page did when it was created.
		BadgeCounts.newsCount = 2;
		BadgeCounts.activityCount = 3;
		broad.findViewById(tile).performClick();
		return shadowOf(broad).getNextStartedActivity();
	}

	@Test
	public void readNewsAndOpenArticle() throws Exception {
		NewsMainActivity list = Robolectric.buildActivity(NewsMainActivity.class, openFromBroad(R.id.rlBroadMainNews)).setup().get();
		assertEquals(0, BadgeCounts.newsCount);
		// Items and models load separately, and rows are read only after both have their expected
		// sizes.
		TestSupport.waitFor(() -> list.items.size() == 3 && list.models.size() == 2);
		View row = list.listView.getAdapter().getView(0, null, list.listView);
		assertEquals("图书馆延长开放时间", text(row, R.id.tvBroadMainListTitle));
		assertEquals("考试周期间图书馆开放至23点。", text(row, R.id.tvBroadMainListContent));
		assertEquals("校园新闻", text(row, R.id.tvBroadMainListType));

		list.listView.performItemClick(null, 0, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		TestSupport.waitFor(() -> article.titleText.getText().length() > 0);
		assertEquals("图书馆延长开放时间", article.titleText.getText().toString());
		assertEquals("来源：图书馆  作者：图书馆  2026-12-10 08:30:00", article.infoText.getText().toString());
		assertTrue(article.contentText.getText().toString().contains("开放至23:00"));
		// The article's photo view becomes visible for this article.
		assertEquals(View.VISIBLE, article.photo.getVisibility());
	}

	@Test
	public void filterOpenActivityAndComment() throws Exception {
		ActivityController<StuActivityActivity> controller = Robolectric.buildActivity(StuActivityActivity.class, openFromBroad(R.id.rlBroadMainActivity)).setup();
		StuActivityActivity list = controller.get();
		assertEquals(0, BadgeCounts.activityCount);
		TestSupport.waitFor(() -> list.items.size() == 3 && list.models.size() == 2);
		// cached newest first by number: "10" before "9"
		List cached = ActivityRepo.loadActivities(list);
		assertEquals("10", ((ActivityItem) cached.get(0)).id);
		assertEquals("9", ((ActivityItem) cached.get(1)).id);

		list.modelSpinner.setSelection(1);// 文艺
		// Choosing the second filter reloads the list and leaves two items.
		TestSupport.waitFor(() -> list.items.size() == 2);
		View row = list.listView.getAdapter().getView(1, null, list.listView);
		assertEquals("迎新晚会", text(row, R.id.tvActivityListTitle));
		assertEquals("钱辅导员", text(row, R.id.tvActivityListSender));
		assertEquals("文艺", text(row, R.id.tvActivityListOrg));

		list.listView.performItemClick(null, 1, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		StuActivityDetailActivity detail = Robolectric.buildActivity(StuActivityDetailActivity.class, intent).setup().get();
		// The detail is ready when its one existing comment and both image views are in place.
		TestSupport.waitFor(() -> detail.comments.size() == 1 && detail.imageLayout.getChildCount() == 2);
		assertEquals("点击 13  评论 1", detail.countText.getText().toString());

		// Clicking the second image opens the viewer with the whole list of two images and
		// position 1.
		detail.imageLayout.getChildAt(1).performClick();
		Intent picture = shadowOf(detail).getNextStartedActivity();
		assertEquals(BigPictureActivity.class.getName(), picture.getComponent().getClassName());
		assertEquals(2, ((List) picture.getSerializableExtra("images")).size());
		assertEquals(1, picture.getIntExtra("position", 0));

		// The user's image URL is changed on the server before posting, so the new comment must
		// carry the value the server holds when the comment is posted.
		server.find("users", "id", "1001").put("imageUrl", "~/photo/1001.jpg");
		detail.commentEdit.setText("节目很好看");
		detail.findViewById(R.id.btnStuActDetailSend).performClick();
		TestSupport.waitFor(() -> detail.comments.size() == 2);
		// A new comment is inserted at index 0, ahead of the older one.
		assertEquals("节目很好看", ((Map) detail.comments.get(0)).get("comment"));
		assertEquals("~/photo/1001.jpg", ((Map) detail.comments.get(0)).get("imageURL"));
		// Posting raises the comment count from 1 to 2 and leaves the click count unchanged.
		assertEquals("点击 13  评论 2", detail.countText.getText().toString());

		// Restarting the list screen must refresh its items, so the second item's comment count
		// comes to show the new total of 2.
		controller.pause().stop().restart();
		TestSupport.waitFor(() -> "2".equals(((ActivityItem) list.items.get(1)).commentCount));
	}
}
