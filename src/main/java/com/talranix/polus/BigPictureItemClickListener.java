/*
 * Receives item clicks from the picture gallery and takes no action on them; the stored activity
 * is not used.
 */
package com.talranix.polus;

import android.view.View;
import android.widget.AdapterView;

class BigPictureItemClickListener implements AdapterView.OnItemClickListener {
    final BigPictureActivity activity;

    BigPictureItemClickListener(BigPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
