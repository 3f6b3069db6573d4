/*
 * Acts on the roster screen's spinner menu, either opening course detail for the activity's
 * orgName and orgId or refetching its students, then returning the spinner to its idle entry.
 */
package com.talranix.polus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ClassAttenStuSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ClassAttenControlStuActivity activity;

    ClassAttenStuSpinnerListener(ClassAttenControlStuActivity activity) {
        this.activity = activity;
    }

    /**
     * Menu choices: 1 opens course detail, 2 refetches the roster, 0 does nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
        } else if (position == 1) {
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), ClassAttenControlDetailActivity.class);
            intent.putExtra("orgName", activity.orgName);
            intent.putExtra("orgId", activity.orgId);
            activity.startActivity(intent);
        } else if (position == 2) {
            new ClassAttenStuFetchTask(activity).execute(activity.orgId);
        }
        // Resetting to entry 0 lets the same choice fire again, since Android reports a selection
        // only when it changes; the reset's own callback arrives as position 0, which does
        // nothing.
        activity.spinner.setSelection(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
