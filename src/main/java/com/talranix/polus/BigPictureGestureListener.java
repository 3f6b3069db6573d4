/*
 * Handles gestures in the full-screen picture gallery: a double tap zooms the selected image in or
 * out, and a confirmed single tap slides the title bar away or back.
 */
package com.talranix.polus;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import imagehandler.MyImageView;

class BigPictureGestureListener extends GestureDetector.SimpleOnGestureListener {
    final BigPictureActivity activity;

    BigPictureGestureListener(BigPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        View view = activity.gallery.getSelectedView();
        if (view instanceof MyImageView) {
            MyImageView imageView = (MyImageView) view;
            float scale = imageView.getCurrentScale();
            if (scale > imageView.getMinScale()) {
                imageView.setScale(imageView.getMinScale());
            } else {
                imageView.setScale(imageView.getMaxScale());
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The bar hides with the top_up animation and shows with top_down; returning true marks
        // the tap as consumed.
        if (activity.titleLayout.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.top_up);
            activity.titleLayout.setAnimation(animation);
            activity.titleLayout.setVisibility(View.GONE);
        } else {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.top_down);
            activity.titleLayout.setAnimation(animation);
            activity.titleLayout.setVisibility(View.VISIBLE);
        }
        return true;
    }
}
