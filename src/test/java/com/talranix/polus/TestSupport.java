package com.talranix.polus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.model.ServerConfig;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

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
		ServerConfig.resolvedUrl = "";
		return server;
	}

	/** Logs a seeded user in the way the login screen does (session, kept login, permissions, semesters). */
	public static void login(String account) {
		if (!MainLoginActivity.login(RuntimeEnvironment.getApplication(), account, PASSWORD)) {
			throw new AssertionError("login refused: " + account);
		}
	}

	/** Runs the main looper until the condition holds (at most 10 s): the app's own threads post there. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
