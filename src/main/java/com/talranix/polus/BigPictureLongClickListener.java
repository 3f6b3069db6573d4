/*
 * Answers long presses on gallery items by returning false, so Android treats each long press as
 * not consumed and nothing happens here.
 */
package com.talranix.polus;

import android.view.View;
import android.widget.AdapterView;

class BigPictureLongClickListener implements AdapterView.OnItemLongClickListener {
    final BigPictureActivity activity;

    BigPictureLongClickListener(BigPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        return false;
    }
}
