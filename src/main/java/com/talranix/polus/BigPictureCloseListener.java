/*
 * Closes BigPictureActivity by finishing it when the attached view is clicked.
 */
package com.talranix.polus;

import android.view.View;

class BigPictureCloseListener implements View.OnClickListener {
    final BigPictureActivity activity;

    BigPictureCloseListener(BigPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
