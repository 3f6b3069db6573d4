/*
 * Drives the password recovery screen end to end under Robolectric, against a school server that
 * is started fresh for each test and stopped afterwards. The screen is reached through the login
 * screen's link. The form is then walked in the order it requires: empty account, unknown account,
 * known account (which reveals its security question), wrong answer, right answer (which reveals
 * the password), and cancel.
 */
package com.talranix.polus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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
public class FindPasswordTest {
	private SchoolServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Clicks OK and waits for a message or for the given part of the form to show. */
	private static void submit(MainFindPasswordActivity screen, View next) {
		// Clearing the toast shadow first matters because a toast left from the previous step
		// would otherwise end the wait at once, before the server has answered.
		ShadowToast.reset();
		screen.okButton.performClick();
		// The wait ends on whichever comes first, an error toast or the next section of the form
		// becoming visible. The caller's assertion then tells which of the two happened.
		TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null || next.isShown());
	}

	@Test
	public void questionThenPassword() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainLoginActivity.class);
		MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class, intent).setup().get();
		login.findViewById(R.id.tvFindPassword).performClick();
		MainFindPasswordActivity screen = Robolectric.buildActivity(MainFindPasswordActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();

		screen.okButton.performClick();
		// An empty account is rejected on the screen as a field error without a server call, so no
		// wait is needed before the check.
		assertEquals("请输入账号!", String.valueOf(screen.accountEdit.getError()));

		screen.accountEdit.setText("nobody");
		screen.nameEdit.setText("张三");
		screen.idCardEdit.setText("110101200301010011");
		submit(screen, screen.answerLayout);
		assertEquals("找回密码失败，请确认输入信息是否正确!", ShadowToast.getTextOfLatestToast());

		screen.accountEdit.setText("stu1");
		// Only the account changes here; the name and ID number fields keep the values from the
		// failed attempt.
		submit(screen, screen.answerLayout);
		assertEquals("我的小学叫什么？", screen.questionText.getText().toString());

		screen.answerEdit.setText("实验小学");
		submit(screen, screen.passwordLayout);
		assertEquals("找回密码失败，请确认输入答案是否正确!", ShadowToast.getTextOfLatestToast());

		screen.answerEdit.setText("育才小学");
		submit(screen, screen.passwordLayout);
		assertEquals(TestSupport.PASSWORD, screen.passwordText.getText().toString());

		screen.findViewById(R.id.btnFindPwdCancel).performClick();
		// Cancel ends the screen instead of returning to an earlier step of the form.
		assertTrue(screen.isFinishing());
	}
}
