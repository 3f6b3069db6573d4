/*
 * Reads an account and password, checks that neither is empty, and runs the login on a worker
 * thread while the button is disabled. The static login call asks the server and clears the unread
 * badge counts when a different user logs in. It also stores the login, the permissions and the
 * semesters, and fills TextHolder from the current semester. The worker reports back through
 * loginHandler with message 1 for success and 0 for failure. onCreate fills in the account from
 * the last stored login.
 */
package com.talranix.polus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.api.DataFetcher;
import app.db.LoginCache;
import app.db.SchoolDataCache;
import app.model.BadgeCounts;
import app.model.SchoolInfo;
import app.model.TextHolder;
import app.model.UserLogin;
import app.model.UserSession;

import java.util.List;

/** Login screen: account and password, checked by the server on a background thread. */
public class MainLoginActivity extends Activity {
	EditText accountEdit;
	EditText passwordEdit;
	Button loginButton;

	/**
	 * Logs in and keeps what the app needs afterwards: the login (LoginCache), the menu
	 * permissions and the semesters (the current one in TextHolder). false when the server refuses the login.
	 */
	static boolean login(Context context, String account, String password) {
		// Read before the login call, so the comparison below is against whoever was logged in
		// until now.
		String before = UserSession.userId;
		UserLogin login = DataFetcher.login(account, password);
		if (login == null) return false;
		// the unread counts of the user before are not another user's
		if (!login.id.equals(before)) {
			BadgeCounts.signInCount = BadgeCounts.myAttendanceCount = BadgeCounts.schoolMapCount = 0;
			BadgeCounts.accidentReportCount = BadgeCounts.accidentHandlingCount = BadgeCounts.leaveCount = 0;
			BadgeCounts.courseLeaveApprovalCount = BadgeCounts.activityCount = BadgeCounts.newsCount = 0;
		}
		LoginCache.saveUserLogin(context, login);
		// A failure fetching or saving the permissions is swallowed, so the login still counts as
		// successful and the semesters are still loaded.
		try {
			SchoolDataCache.saveAuthorities(context, DataFetcher.fetchAuthorities());
		} catch (Exception e) {
		}
		List<SchoolInfo> semesters = DataFetcher.fetchSemesters();
		// When the semester fetch fails, nothing is saved, so loadCurrentSemester reads whatever
		// was stored before.
		if (semesters != null) SchoolDataCache.saveSemesters(context, semesters);
		SchoolInfo current = SchoolDataCache.loadCurrentSemester(context);
		if (current != null) {
			TextHolder.primaryText = current.schoolName;
			TextHolder.secondaryText = current.collegeName;
			TextHolder.tertiaryText = current.className;
		}
		return true;
	}

	/**
	 * Created on the main thread with the no-argument constructor, so handleMessage runs there;
	 * what 1 means the login succeeded, any other value means it failed.
	 */
	private final Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Re-enabled in both branches, so the user can try again after a failure.
			loginButton.setEnabled(true);
			if (msg.what == 1) {
				startActivity(new Intent(MainLoginActivity.this, MainHomeActivity.class));
				// finish takes the login screen off the back stack, so Back from the home screen
				// does not return here.
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "登录失败，请确认账号和密码是否正确!", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_login);
		accountEdit = (EditText) findViewById(R.id.etLoginAccount);
		passwordEdit = (EditText) findViewById(R.id.etLoginPassword);
		loginButton = (Button) findViewById(R.id.btnLogin);
		TextView findPassword = (TextView) findViewById(R.id.tvFindPassword);
		UserLogin last = LoginCache.loadUserLogin(getApplicationContext());
		// Only the account is restored; the password field always starts empty.
		if (last != null && last.userAccount != null) accountEdit.setText(last.userAccount);

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account is trimmed but the password is not, so spaces typed in the password
				// are sent as they are.
				final String account = accountEdit.getText().toString().trim();
				final String password = passwordEdit.getText().toString();
				if (account.length() == 0) {
					Toast.makeText(getApplicationContext(), "请输入账号!", Toast.LENGTH_SHORT).show();
					return;
				}
				if (password.length() == 0) {
					Toast.makeText(getApplicationContext(), "请输入密码!", Toast.LENGTH_SHORT).show();
					return;
				}
				// Stays disabled until loginHandler answers, so a second tap cannot start a second
				// login thread.
				loginButton.setEnabled(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// login makes network calls, so it runs here rather than on the main
						// thread.
						boolean ok = login(getApplicationContext(), account, password);
						loginHandler.sendEmptyMessage(ok ? 1 : 0);
					}
				}).start();
			}
		});
		findPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainLoginActivity.this, MainFindPasswordActivity.class));
			}
		});
	}
}
