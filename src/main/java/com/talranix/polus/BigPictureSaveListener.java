/*
 * Saves the picture shown in the gallery to the device: it builds a loadable URL from the item
 * path, loads the bitmap through the activity's image loader, writes it as a PNG and reports the
 * outcome in a toast.
 */
package com.talranix.polus;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import app.model.RecordItem;
import app.model.UrlResolver;
import imagehandler.ImageSaver;
import utility.DateUtils;

class BigPictureSaveListener implements View.OnClickListener {
    final BigPictureActivity activity;

    BigPictureSaveListener(BigPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = ((RecordItem) BigPictureActivity.pictures.get(activity.currentPosition)).itemName;
        // Type 0 is a local file path and gets a file scheme. Type 1 is joined to the server URL
        // after dropping that URL's last character and the path's first, and becomes empty when no
        // server URL is set. Any other type is used as stored.
        if (activity.pictureType == 0) {
            url = "file://" + url;
        } else if (activity.pictureType == 1) {
            // relative path: prefix it with the server address
            String path = UrlResolver.getServerUrl();
            if (path.length() > 0) {
                url = path.substring(0, path.length() - 1) + url.substring(1, url.length());
            } else {
                url = "";
            }
        }
        Bitmap bitmap = activity.imageLoader.loadImageSync(url);
        ImageSaver saver = new ImageSaver(activity.getApplicationContext());
        // The file name joins a fixed prefix, the current time, a random int and .png.
        String saveName = "xxt" + DateUtils.getCurrentDate("yyyyMMddmmHHss") + activity.random.nextInt() + ".png";
        String pathName = saver.saveBitmap(bitmap, saveName);
        // An empty returned path shows the short toast; otherwise the long toast appends the saved
        // path.
        if (pathName.length() == 0) {
            Toast.makeText(activity.getApplicationContext(),
                    "\u6dc7\u6fc6\u74e8\u6fb6\u8fab\u89e6\u951b\u5c83\ue1ec\u9352\u950b\u67ca\u935a\u5ea1\ufffd?\u7487\ufffd!",
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.getApplicationContext(), "\u6dc7\u6fc6\u74e8\u74ba\ue21a\u7dde\u951b\ufffd" + pathName,
                    Toast.LENGTH_LONG).show();
        }
    }
}
