/*
 * Fetches the contact for the id passed to execute and, on the UI thread, stores it. It then looks
 * up the student by userId and writes the result into activity.userInfo and createUserText. A null
 * fetch, or no student found, changes nothing.
 */
package com.talranix.polus;

import android.os.AsyncTask;

import app.api.PasswordService;
import app.db.AddressBookStore;
import app.model.ContactInfo;
import app.model.StudentInfo;
import utility.DateUtils;
import utility.StringByteUtils;

/**
 * Fetches the reporter's contact when it is not stored locally, stores it and shows
 * "name(phone)" on the creator line.
 */
class ProblemCreatorInfoTask extends AsyncTask<String, Void, ContactInfo> {
	final ProblemDetailActivity activity;

	ProblemCreatorInfoTask(ProblemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ContactInfo doInBackground(String... params) {
		return PasswordService.fetchContact(params[0]);
	}

	@Override
	protected void onPostExecute(ContactInfo result) {
		if (result == null) {
			return;
		}
		AddressBookStore.saveContact(activity.getApplicationContext(), result);
		StudentInfo s = AddressBookStore.findStudent(result.userId, activity.getApplicationContext());
		if (s != null) {
			activity.userInfo = s;
			// The phone is appended in parentheses only when it is non-empty, e.g. "name(123)";
			// otherwise only the name is shown.
			String info = s.name + (s.phone != null && s.phone.length() != 0 ? "(" + s.phone + ")" : "");
			// When the relative-time text is longer than 14 characters, the creator text is cut
			// with truncateGb2312WithSuffix to 12 plus "...".
			if (DateUtils.getRelativeTime(activity.problem.createTime).length() > 14) {
				info = StringByteUtils.truncateGb2312WithSuffix(info, 12, "...");
			}
			activity.createUserText.setText(info);
		}
	}
}
