/*
 * Extends Gallery so that the picture viewer's GestureDetector sees every touch, and a zoomed
 * MyImageView takes drags and flings instead of the Gallery. zoomed decides this each time from
 * the selected view's current scale.
 */
package imagehandler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/**
 * The picture viewer's Gallery: its touches also go to the given GestureDetector (taps, double
 * taps), and a drag over a zoomed MyImageView moves the picture instead of paging.
 */
public class PicGallery extends Gallery {
	private GestureDetector detector;

	public PicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGestureDetector(GestureDetector detector) {
		this.detector = detector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees each event first, and the Gallery then handles it as usual.
		if (detector != null)
			detector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	/** Moves to position without animation; the selection listener hears of it after the next layout. */
	@Override
	public void setSelection(int position) {
		setSelection(position, false);
	}

	private MyImageView zoomed() {
		View view = getSelectedView();
		if (view instanceof MyImageView && ((MyImageView) view).getCurrentScale() > ((MyImageView) view).getMinScale())
			return (MyImageView) view;
		return null;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		MyImageView view = zoomed();
		if (view == null)
			return super.onScroll(e1, e2, distanceX, distanceY);
		// The scroll distances run against the finger's movement, so they are negated to move the
		// picture with the finger.
		view.pan(-distanceX, -distanceY);
		return true;
	}

	/** One fling pages by one picture; none while zoomed. */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (zoomed() != null)
			return true;
		// Dpad key handling moves the selection by exactly one item, and a rightward fling
		// (positive velocity) goes to the previous picture. Skipping super keeps the Gallery from
		// flinging past several pictures.
		onKeyDown(velocityX > 0 ? android.view.KeyEvent.KEYCODE_DPAD_LEFT : android.view.KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
