/*
 * Removes the last organisation from orgPath, makes the new last entry current, and shows its list
 * again through OrgLoadHandler.show.
 */
package com.talranix.polus;

import android.view.View;
import app.model.StudentInfo;

/** Goes up one level, or closes at the top. */
class OrgBackClickListener implements View.OnClickListener {
	final ClassSignControlOrgActivity activity;

	OrgBackClickListener(ClassSignControlOrgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.orgPath.size() == 0) {
			activity.finish();
			return;
		}
		activity.orgPath.remove(activity.orgPath.size() - 1);
		if (activity.orgPath.size() > 0) {
			StudentInfo top = (StudentInfo) activity.orgPath.get(activity.orgPath.size() - 1);
			activity.currentOrgId = top.id;
			activity.currentOrgName = top.name;
			activity.depth--;
			// The header shows the name without its first character.
			activity.headInfoText.setText(activity.currentOrgName.substring(1));
		} else {
			// With the path empty, the header goes back to the top-level prompt.
			activity.headInfoText.setText("选择统计组织");
		}
		activity.orgs = activity.currentOrgList();
		OrgLoadHandler.show(activity);
	}
}
