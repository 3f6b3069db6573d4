/*
 * Keeps the picture viewer in step with the gallery: each newly selected position is handed to the
 * activity to display, and a cleared selection does nothing.
 */
package com.talranix.polus;

import android.view.View;
import android.widget.AdapterView;

class BigPictureSelectListener implements AdapterView.OnItemSelectedListener {
    final BigPictureActivity activity;

    BigPictureSelectListener(BigPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.showPicture(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
