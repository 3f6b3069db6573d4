/*
 * Stand-in for an outside image loader (obfuscated name com.c.a.b.f_2): the loader singleton.
 * Hands on to Universal Image Loader 1.9.5's ImageLoader, set up at the first display.
 */
package com.c.a.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.c.a.b.a.m;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class f_2 {
	private static final f_2 instance = new f_2();

	public static f_2 a() {
		return instance;
	}

	static synchronized void init(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true).build();
			loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.defaultDisplayImageOptions(options).build());
		}
	}

	/** Shows the picture at uri in view, loading it in the background. */
	public void a(String uri, ImageView view, d_2 options, m listener) {
		init(view.getContext());
		ImageLoader.getInstance().displayImage(uri, view, options == null ? null : options.options, listener);
	}

	/** Loads the picture at url now (from the caches when it was shown before); null when it cannot. */
	public Bitmap load(String url) {
		if (!ImageLoader.getInstance().isInited())
			return null;
		return ImageLoader.getInstance().loadImageSync(url);
	}
}
