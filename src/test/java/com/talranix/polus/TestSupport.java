/*
 * Helpers shared by the app tests. startServer and login set the static ServerConfig and
 * UserSession that the app reads, so they run before any activity is built, and a login comes
 * after startServer. semesterAround changes the server's data directly, openTile and tabIntent
 * give the intents that tests build screens from, and waitFor is how every test lets work from
 * other threads reach the main looper.
 */
package com.talranix.polus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.model.ServerConfig;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import school.SchoolServer;

/** Shared test helpers: the replacement server, a logged-in user, waiting for the app's threads. */
public final class TestSupport {
	/** The password of every seeded user (stubs/server/data.json). */
	public static final String PASSWORD = "123456";

	private TestSupport() {
	}

	/** Starts the replacement server on a free port and points the app at it. */
	public static SchoolServer startServer() throws Exception {
		SchoolServer server = SchoolServer.start(0, null);
		ServerConfig.serverBaseUrl = server.baseUrl();
		// Emptied so that an address resolved in an earlier test does not carry over in this
		// static field.
		ServerConfig.resolvedUrl = "";
		return server;
	}

	/** Logs a seeded user in the way the login screen does (session, kept login, permissions, semesters). */
	public static void login(String account) {
		// Calls MainLoginActivity's static login directly, so a test gets the state that a tap on
		// the login button would leave without building the screen.
		if (!MainLoginActivity.login(RuntimeEnvironment.getApplication(), account, PASSWORD)) {
			throw new AssertionError("login refused: " + account);
		}
	}

	/** Makes the current semester run from a week before the day to 53 days after it, so tests do not hang on today's date. */
	public static void semesterAround(SchoolServer server, java.util.Calendar day) throws Exception {
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
		java.util.Calendar c = (java.util.Calendar) day.clone();
		c.add(java.util.Calendar.DATE, -7);
		String begin = f.format(c.getTime());
		// Adding 60 to a date already moved back 7 gives day + 53, so for a day D the semester
		// runs from D - 7 to D + 53.
		c.add(java.util.Calendar.DATE, 60);
		server.find("semesters", "isCurrent", "1").put("beginDate", begin).put("endDate", f.format(c.getTime()));
	}

	/** Taps the home grid's tile with the title, as the logged-in user: the intent of the screen it starts. */
	public static android.content.Intent openTile(String title) {
		AppMainActivity page = org.robolectric.Robolectric.buildActivity(AppMainActivity.class).setup().get();
		android.widget.GridView grid = (android.widget.GridView) page.findViewById(R.id.gvTab);
		// Tiles are matched on their exact text and the first match is clicked; a title that
		// matches no tile ends in an AssertionError rather than a null intent.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			android.view.View tile = grid.getAdapter().getView(i, null, grid).findViewById(R.id.rbTabName);
			if (title.equals(((android.widget.TextView) tile).getText().toString())) {
				tile.performClick();
				return shadowOf(page).getNextStartedActivity();
			}
		}
		throw new AssertionError("no tile " + title);
	}

	/** The text of the TextView with the id under the view. */
	public static String text(android.view.View parent, int id) {
		return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with the id on the screen. */
	public static String text(android.app.Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The intent of a MainHomeActivity tab ("home", "message", "contact"): Robolectric keeps a tab's page unstarted. */
	public static android.content.Intent tabIntent(MainHomeActivity home, String tag) {
		// getSpecByTag finds the tab by the tag it was added with; the spec's content intent is
		// what that tab would start.
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(home.getTabHost()).getSpecByTag(tag));
		return spec.getContentAsIntent();
	}

	/** Runs the main looper until the condition holds (at most 10 s): the app's own threads post there. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// idle() runs everything already posted to the main looper, so results posted by the
			// app's threads are delivered before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			// The deadline is checked only after the condition fails, so a condition that holds is
			// always reported even when it holds late; the 20 ms sleep is real time, which lets
			// other threads post.
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
