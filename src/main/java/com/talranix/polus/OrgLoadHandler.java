/*
 * Refreshes the organisation list of ClassSignControlOrgActivity, either as a message handler or
 * by a direct call to show. It closes the loading dialog and takes the current organisations. When
 * a selected organisation has no sub-organisations, it opens that organisation's students instead.
 * The rows shown are a copy handed to an adapter that is created only once.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;
import java.util.ArrayList;
import app.adapter.ContactListAdapter;

/** Shows the organisations fetched; a tapped organisation without any opens its students. */
class OrgLoadHandler extends Handler {
	final ClassSignControlOrgActivity activity;

	OrgLoadHandler(ClassSignControlOrgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		show(activity);
	}

	static void show(ClassSignControlOrgActivity activity) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		if (activity.orgs == null) {
			activity.orgs = activity.currentOrgList();
		}
		// Below the top level, an empty list means the tapped organisation has no
		// sub-organisations, so its students are opened and the list is read again.
		if (activity.orgPath.size() > 0 && activity.orgs.isEmpty()) {
			activity.openStudents();
			activity.headInfoText.setText(activity.orgPath.size() > 0 ? activity.currentOrgName.substring(1) : "选择统计组织");
			activity.orgs = activity.currentOrgList();
		}
		// A copy, so later changes to orgs do not change the rows shown.
		activity.shownOrgs = new ArrayList(activity.orgs);
		// The adapter is created and attached only on the first call; later calls just replace its
		// contacts.
		if (activity.orgAdapter == null) {
			activity.orgAdapter = new ContactListAdapter(activity);
			activity.orgList.setAdapter(activity.orgAdapter);
		}
		activity.orgAdapter.setContacts((ArrayList) activity.shownOrgs);
		activity.pullDownList.onRefreshComplete();
	}
}
