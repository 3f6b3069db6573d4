/*
 * Shows one picture through an image matrix that apply rebuilds from scratch after every change of
 * picture, size, zoom or pan. Each rebuild fits the picture to the view, zooms about the centre,
 * then adds a pan clamped to the picture's edges. Pictures load through CommonImageView's shared
 * executor and url, and the progress bar is hidden again on success or failure.
 */
package imagehandler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * A zoomable ImageView of the picture viewer. Scale 1 shows the whole picture fitted to the view;
 * setScale zooms about the centre up to getMaxScale(), and pan moves a zoomed picture.
 */
public class MyImageView extends ImageView {
	private static final Handler main = new Handler(Looper.getMainLooper());
	private final Matrix matrix = new Matrix();
	private float scale = 1f;
	private float dx, dy;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Shows the picture at path: type 0 a local file, type 1 a path on the file server whose first
	 * character is dropped. bar shows while it loads.
	 */
	public void loadImage(Context context, final String path, final int type, final ImageLoader loader, final DisplayImageOptions options,
			final ProgressBar bar) {
		bar.setVisibility(View.VISIBLE);
		CommonImageView.resolver.execute(new Runnable() {
			public void run() {
				// For a server path the first character is dropped here, and url then drops the
				// base's last character as well.
				final String target = CommonImageView.url(type == 0 ? path : path.substring(1), type);
				main.post(new Runnable() {
					public void run() {
						loader.displayImage(target, MyImageView.this, options, new SimpleImageLoadingListener() {
							public void onLoadingComplete(String uri, View view, Bitmap image) {
								bar.setVisibility(View.GONE);
							}

							public void onLoadingFailed(String uri, View view, FailReason reason) {
								bar.setVisibility(View.GONE);
							}
						});
					}
				});
			}
		});
	}

	public void setDefaultImage(int res) {
		setImageResource(res);
	}

	public float getCurrentScale() {
		return scale;
	}

	public float getMinScale() {
		return 1f;
	}

	public float getMaxScale() {
		return 3f;
	}

	public void setScale(float s) {
		scale = Math.max(getMinScale(), Math.min(getMaxScale(), s));
		// A new zoom drops any pan, so apply centres the picture again.
		dx = dy = 0;
		apply();
	}

	/** Moves a zoomed picture by (x, y), kept within its edges. */
	public void pan(float x, float y) {
		// The pan adds up here, but apply clamps the total, so dragging past an edge stops at that
		// edge.
		dx += x;
		dy += y;
		apply();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Every new picture starts unzoomed and centred.
		scale = 1f;
		dx = dy = 0;
		apply();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		apply();
	}

	private void apply() {
		Drawable d = getDrawable();
		int w = getWidth(), h = getHeight();
		// Without a picture, a laid-out size and a known intrinsic size there is nothing to map;
		// the matrix keeps its last value until a later call.
		if (d == null || w == 0 || h == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), new RectF(0, 0, w, h),
				Matrix.ScaleToFit.CENTER);
		matrix.postScale(scale, scale, w / 2f, h / 2f);
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		// The mapped rect r shows how far the zoomed picture reaches, and dx is kept between w -
		// r.right and -r.left. In a 1000-wide view, a picture fitted to 1000 at scale 2 spans -500
		// to 1500, so dx stays within -500..500. A picture no wider than the view gets dx 0 and
		// stays centred.
		dx = r.width() > w ? Math.max(w - r.right, Math.min(-r.left, dx)) : 0;
		dy = r.height() > h ? Math.max(h - r.bottom, Math.min(-r.top, dy)) : 0;
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}
}
