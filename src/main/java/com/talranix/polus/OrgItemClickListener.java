/*
 * Goes down into a tapped organisation: adds it to orgPath, makes it the current one, increases
 * depth and has the activity refresh the list.
 */
package com.talranix.polus;

import android.view.View;
import android.widget.AdapterView;
import app.model.StudentInfo;

/** An organisation opens its sub-organisations. */
class OrgItemClickListener implements AdapterView.OnItemClickListener {
	final ClassSignControlOrgActivity activity;

	OrgItemClickListener(ClassSignControlOrgActivity activity) {
		this.activity = activity;
	}

	/** Goes down into the tapped organisation. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StudentInfo org = (StudentInfo) parent.getItemAtPosition(position);
		// A position without an item (null) is ignored.
		if (org != null) {
			activity.orgPath.add(org);
			activity.currentOrgId = org.id;
			activity.currentOrgName = org.name;
			activity.depth++;
			activity.refreshOrgs();
		}
	}
}
