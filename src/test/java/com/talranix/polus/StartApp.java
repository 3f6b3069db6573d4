/*
 * Runs the app from start to the home screen against a SchoolServer and prints what a logged-in
 * user sees. It stores the server address in the "polus" preferences and builds AppStart, then
 * logs in on the login screen and builds the home screen and its home tab page. Each screen is
 * built from the intent the previous one started. That intent is taken from the previous screen's
 * shadow, so every waitFor must see it queued before it is read.
 */
package com.talranix.polus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import school.SchoolServer;

/**
 * Starts the app the way a user does (README): mvn -B test -Dtest=StartApp [-Daccount=tea1].
 * Not a test: it starts the replacement server, stores its address as the app's setting, opens
 * AppStart, logs in on the login screen and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		String account = System.getProperty("account", "stu1");
		// Port 0 lets the server choose a free port; baseUrl() then carries the one it chose.
		SchoolServer server = SchoolServer.start(0, null);
		// commit() writes synchronously, so the address is already stored when AppStart is built
		// on the next line.
		RuntimeEnvironment.getApplication().getSharedPreferences("polus", Context.MODE_PRIVATE).edit()
				.putString("serverAddress", server.baseUrl()).commit();
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		TestSupport.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
		MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
		login.accountEdit.setText(account);
		login.passwordEdit.setText(TestSupport.PASSWORD);
		login.loginButton.performClick();
		TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		System.out.println("Server " + server.baseUrl() + ", logged in as " + account + " -> " + next.getComponent().getShortClassName());
		MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class, next).setup().get();
		StringBuilder line = new StringBuilder("Tabs:");
		ShadowTabHost tabs = shadowOf(home.getTabHost());
		// No tab count is read: the loop moves to tab i and stops at the first index where reading
		// the current tab spec throws IndexOutOfBoundsException.
		for (int i = 0; ; i++) {
			home.getTabHost().setCurrentTab(i);
			try {
				ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabs.getCurrentTabSpec());
				line.append(" [").append(((TextView) spec.getIndicatorAsView().findViewById(R.id.tvHomeTabTitle)).getText()).append(']');
			} catch (IndexOutOfBoundsException e) {
				break;
			}
		}
		System.out.println(line);
		// Robolectric does not run a TabActivity's pages, so the grid is read from a new
		// AppMainActivity built from the home tab's intent.
		System.out.println("Home grid: " + StartupTest.tiles(Robolectric.buildActivity(AppMainActivity.class, TestSupport.tabIntent(home, "home")).setup().get()));
		server.stop();
	}
}
