/*
 * Runs the forgotten-password form as one screen whose sections are switched by visibility. The
 * account section comes first, then the security question, then the recovered password. onCreate
 * only binds the views and the two button listeners. The fields for the entered values, the
 * account reply, the recovered password and the handlers are not set here but are kept for the
 * later steps.
 */
package com.talranix.polus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

/** Find a forgotten password: account, name and ID card, then the security question, then the password. */
public class MainFindPasswordActivity extends Activity {
	View formLayout;
	View progressLayout;
	View accountLayout;
	View answerLayout;
	View passwordLayout;
	EditText accountEdit;
	EditText nameEdit;
	EditText idCardEdit;
	EditText answerEdit;
	TextView questionText;
	TextView passwordText;
	Button okButton;

	String account;
	String name;
	String idCard;
	String answer;
	Map<String, String> accountResult;
	String recoveredPassword;
	AccountLookupHandler accountLookupHandler;
	SecurityAnswerHandler answerHandler;

	void hideKeyboard() {
		// With no focused view there is no window token to use, so nothing is hidden.
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	void showError(EditText edit, String message) {
		// Focus comes first because an EditText shows its error popup only while focused.
		edit.requestFocus();
		edit.setError(message);
	}

	void showSecurityQuestion(String question) {
		accountLayout.setVisibility(View.GONE);
		answerLayout.setVisibility(View.VISIBLE);
		questionText.setText(question);
	}

	/** type 0: found by the account lookup, 1: after the security answer. */
	void showPassword(String password, int type) {
		// The OK button is hidden as well, since nothing is left to submit.
		accountLayout.setVisibility(View.GONE);
		answerLayout.setVisibility(View.GONE);
		okButton.setVisibility(View.GONE);
		passwordLayout.setVisibility(View.VISIBLE);
		passwordText.setText(password);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_find_password);
		formLayout = findViewById(R.id.llFindPwdForm);
		progressLayout = findViewById(R.id.llFindPwdProgress);
		accountLayout = findViewById(R.id.llFindPwdAccount);
		answerLayout = findViewById(R.id.llFindPwdAnswer);
		passwordLayout = findViewById(R.id.llFindPwdResult);
		accountEdit = (EditText) findViewById(R.id.etFindPwdAccount);
		nameEdit = (EditText) findViewById(R.id.etFindPwdName);
		idCardEdit = (EditText) findViewById(R.id.etFindPwdIdCard);
		answerEdit = (EditText) findViewById(R.id.etFindPwdAnswer);
		questionText = (TextView) findViewById(R.id.tvFindPwdQuestion);
		passwordText = (TextView) findViewById(R.id.tvFindPwdPassword);
		okButton = (Button) findViewById(R.id.btnFindPwdOk);
		okButton.setOnClickListener(new FindPasswordClickListener(this));
		findViewById(R.id.btnFindPwdCancel).setOnClickListener(new FindPasswordCancelListener(this));
	}
}
