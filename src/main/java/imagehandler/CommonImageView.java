/*
 * Resolves a picture path into a loader URL on one shared background thread, because the server
 * address is looked up there. It then hands that URL to the Universal Image Loader on the main
 * thread. MyImageView uses the same executor and the same url method.
 */
package imagehandler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.model.UrlResolver;

/** An ImageView that shows a picture of the file server (or a local file) by its path. */
public class CommonImageView extends ImageView {
	private static final Handler main = new Handler(Looper.getMainLooper());
	/** One thread in call order, so the last picture asked of a reused view is the one it shows. */
	static final ExecutorService resolver = Executors.newSingleThreadExecutor();

	public CommonImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the server picture at path (the server's path without its first character). */
	public void loadImage(String path, Context context, int maxPixels, int flag) {
		loadImageWithType(path, context, maxPixels, flag, 1);
	}

	/** type 0: path is a local file; otherwise a path on the file server. */
	public void loadImageWithType(final String path, Context context, final int maxPixels, int flag, final int type) {
		resolver.execute(new Runnable() {
			public void run() {
				final String target = url(path, type);
				// The view is handed to the loader only on the main thread, through the handler on
				// the main looper.
				main.post(new Runnable() {
					public void run() {
						show(target);
					}
				});
			}
		});
	}

	/** The loader's URL of path (type as loadImageWithType); asks for the file server's address, so off the main thread. */
	static String url(String path, int type) {
		if (type == 0) {
			return "file://" + path;
		}
		String base = UrlResolver.getServerUrl();
		// The base's last character is dropped before path is appended, so a base ending in a
		// slash and a path starting with one are joined by a single slash; an empty base yields ""
		// for the loader.
		return base.length() > 0 ? base.substring(0, base.length() - 1) + path : "";
	}

	/** The loader decodes the picture down to the size of this view. */
	private void show(String url) {
		ImageLoader.getInstance().displayImage(url, this);
	}

	public void setDefaultImage(int res) {
		setImageResource(res);
	}
}
