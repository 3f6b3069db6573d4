/*
 * Checks start-up against a SchoolServer started fresh for each test: AppStart picks up the stored
 * address and opens the login screen, and a login leads to MainHomeActivity and its home grid. It
 * also checks that a wrong password is refused and that a failed menu fetch keeps the stored menu.
 * The app also keeps static state (UserSession, ServerConfig), so setUp clears the token and each
 * test sets the values it relies on. tiles() reads the grid cell by cell through its adapter and
 * is also used by StartApp.
 */
package com.talranix.polus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RadioButton;

import app.model.MenuTitles;
import app.model.ServerConfig;
import app.model.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	private SchoolServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// The token is static and outlives a test; clearing it starts each test logged out and
		// lets wrongPasswordIsRefused show that no login set it.
		UserSession.token = null;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private MainLoginActivity loginScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainLoginActivity.class).putExtra("isLogout", "0");
		return Robolectric.buildActivity(MainLoginActivity.class, intent).setup().get();
	}

	/** Grid tile titles as the adapter draws them (blank cells left out). */
	static List<String> tiles(AppMainActivity page) {
		GridView grid = (GridView) page.findViewById(R.id.gvTab);
		ListAdapter adapter = grid.getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build each cell anew, so no recycled view is
			// read; cells whose RadioButton is not VISIBLE are the blank ones and are skipped.
			RadioButton tab = (RadioButton) adapter.getView(i, null, grid).findViewById(R.id.rbTabName);
			if (tab.getVisibility() == android.view.View.VISIBLE) titles.add(tab.getText().toString());
		}
		return titles;
	}

	@Test
	public void startLoginAndHomeGrid() {
		// The stored address is the setting that points the app at the server.
		RuntimeEnvironment.getApplication().getSharedPreferences("polus", Context.MODE_PRIVATE).edit()
				.putString("serverAddress", server.baseUrl()).commit();
		// Emptying the static URL makes the assertion below prove that AppStart took the address
		// from the stored preference rather than keeping the one startServer set.
		ServerConfig.serverBaseUrl = "";
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		// The next activity may not be queued by the end of setup(), so the main looper is run
		// until AppStart has started it.
		TestSupport.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
		Intent toLogin = shadowOf(start).getNextStartedActivity();
		assertEquals(MainLoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertEquals(server.baseUrl(), ServerConfig.serverBaseUrl);

		MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class, toLogin).setup().get();
		login.accountEdit.setText("stu1");
		login.passwordEdit.setText(TestSupport.PASSWORD);
		login.loginButton.performClick();
		TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent toHome = shadowOf(login).getNextStartedActivity();
		assertEquals(MainHomeActivity.class.getName(), toHome.getComponent().getClassName());

		MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, toHome).setup().get();
		assertEquals(home, MainHomeActivity.instance);
		// Robolectric keeps a TabActivity's tabs without running their pages: the home tab's page is built from its intent.
		AppMainActivity page = Robolectric.buildActivity(AppMainActivity.class, TestSupport.tabIntent(home, "home")).setup().get();
		// stu1's menu is expected to give these six tiles in this order; the lookup of index 5
		// below relies on the leave tile being last.
		assertEquals(Arrays.asList(MenuTitles.menuSignIn, MenuTitles.menuCourseTable, MenuTitles.menuMyAttendance,
				MenuTitles.menuSchoolMap, MenuTitles.menuAccidentReport, MenuTitles.menuLeave), tiles(page));

		// Each tile has its icon (pinned ids of IconResources); a tap on a tile opens its screen.
		GridView grid = (GridView) page.findViewById(R.id.gvTab);
		RadioButton leave = (RadioButton) grid.getAdapter().getView(5, null, grid).findViewById(R.id.rbTabName);
		// Index 1 of getCompoundDrawables is the top drawable, so this checks that the icon set
		// above the title was created from iconLeave.
		assertEquals(app.model.IconResources.iconLeave, shadowOf(leave.getCompoundDrawables()[1]).getCreatedFromResId());
		leave.performClick();
		assertEquals(LeaveStuMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordIsRefused() {
		MainLoginActivity login = loginScreen();
		login.accountEdit.setText("stu1");
		login.passwordEdit.setText("wrong");
		login.loginButton.performClick();
		// The button is enabled again once the refused login has been handled, so the toast is
		// read only after that.
		TestSupport.waitFor(() -> login.loginButton.isEnabled());
		assertEquals("登录失败，请确认账号和密码是否正确!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(UserSession.token);
	}

	/** The home page of a user whose menu is not stored fetches it; with the server gone, the stored menu stays. */
	@Test
	public void failedMenuFetchKeepsTheStoredMenu() {
		TestSupport.login("stu1");
		String stu1 = UserSession.userId;
		UserSession.userId = "0";
		ServerConfig.serverBaseUrl = "http://127.0.0.1:1/";
		AppMainActivity other = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		// An adapter on the grid means the page has handled the failed fetch and drawn what it
		// had.
		TestSupport.waitFor(() -> ((GridView) other.findViewById(R.id.gvTab)).getAdapter() != null);
		UserSession.userId = stu1;
		// Back as stu1, the page must still show the six stored tiles, so the failed fetch for
		// another user has not replaced them.
		assertEquals(6, tiles(Robolectric.buildActivity(AppMainActivity.class).setup().get()).size());
	}
}
