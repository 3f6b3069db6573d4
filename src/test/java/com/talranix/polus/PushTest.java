/*
 * Checks that PushService, started for stu1 after every badge counter is zeroed, raises and clears
 * the unread badges. Badges on the home screen and on the app grid follow an agreed leave, a news
 * item and a report. After a new login, only that user's counts may show. Badges are read from the
 * views, and a hidden badge counts as empty text.
 */
package com.talranix.polus;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.api.LeaveApi;
import app.model.BadgeCounts;
import app.model.MenuTitles;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import school.SchoolServer;
import socket.tf.PushService;

/** The push service brings what is new for the logged-in user onto the unread badges. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	SchoolServer server;
	/**
	 * Created and started in setUp and destroyed in tearDown before the server stops, so the
	 * service never outlives its server.
	 */
	ServiceController<PushService> push;

	/** The unread badge of the home grid's tile with the title. */
	static String badge(AppMainActivity page, String title) {
		GridView grid = (GridView) page.findViewById(R.id.gvTab);
		// Each tile is drawn fresh from the adapter and matched by its name text; a title with no
		// tile fails the test rather than giving an empty badge.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			if (title.equals(TestSupport.text(tile, R.id.rbTabName))) return shown((TextView) tile.findViewById(R.id.tvTabUnRead));
		}
		throw new AssertionError("no tile " + title);
	}

	/** The text of a badge ("" when hidden). */
	static String shown(TextView badge) {
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	@Before
	public void setUp() throws Exception {
		// BadgeCounts keeps its counts in public static int fields, which outlive a test within
		// one JVM, so every one is zeroed by reflection first.
		for (Field f : BadgeCounts.class.getFields()) f.setInt(null, 0);
		server = TestSupport.startServer();
		LeaveTest.nextMonday(server);
		TestSupport.login("stu1");
		// The service is started with no flags and start ID 1, after stu1 has logged in.
		push = Robolectric.buildService(PushService.class).create().startCommand(0, 1);
	}

	@After
	public void tearDown() {
		push.destroy();
		server.stop();
	}

	@Test
	public void whatIsNewRaisesTheBadges() throws Exception {
		String leaveId = LeaveTest.send("一", null).id;
		MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
		// Robolectric starts no tab page, so reload() finds none: the test runs the pages' handlers as reload() does
		AppMainActivity grid = Robolectric.buildActivity(AppMainActivity.class).setup().get();

		LeaveApi.agreeLeaveByManager(leaveId, "");// man1 agrees
		TestSupport.waitFor(() -> "1".equals(shown(home.homeBadge)));
		grid.uiHandler.sendEmptyMessage(0);
		TestSupport.waitFor(() -> "1".equals(badge(grid, MenuTitles.menuLeave)));
		// Opening the leave tile clears both its grid badge and the home badge.
		grid.onMenuItemClick(MenuTitles.menuLeave);
		TestSupport.waitFor(() -> "".equals(shown(home.homeBadge)));
		assertEquals("", badge(grid, MenuTitles.menuLeave));

		// The news item is put straight into the server's store, with no API call.
		server.list("news").put(new JSONObject().put("ID", 11).put("modelID", "1").put("title", "新闻"));
		TestSupport.waitFor(() -> "1".equals(shown(home.broadBadge)));
		// the broadcast page shows the count when it opens
		BroadMainActivity broad = Robolectric.buildActivity(BroadMainActivity.class).setup().get();
		assertEquals("1", shown(broad.newsUnreadText));

		// stu1's unread news is not shown to the users after
		TestSupport.login("stu2");
		ProblemTest.submit("灯坏了", null, "", "");
		TestSupport.login("tea1");
		// The wait needs both the new user's count of one report and the removal of stu1's news
		// badge.
		TestSupport.waitFor(() -> BadgeCounts.accidentHandlingCount == 1 && "".equals(shown(home.broadBadge)));
		assertEquals("1", badge(Robolectric.buildActivity(AppMainActivity.class).setup().get(), MenuTitles.menuAccidentHandling));
	}
}
