/*
 * Initialises the Universal Image Loader once per process, with memory and disk caching as the
 * defaults, and keeps a list of registered activities. Activities must call addActivity and
 * removeActivity themselves. finishAll finishes every activity still listed and then empties the
 * list.
 */
package utility;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the image loader when the app starts, and keeps the open activities so that a logout or
 * a lost session can close them all.
 */
public class SysApplication extends Application {
	private static SysApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public SysApplication() {
		// The system constructs the application object, so from then on getInstance returns that
		// object.
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The loader is one per process, so it is set up only once.
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true).build();
			loader.init(new ImageLoaderConfiguration.Builder(this)
					.defaultDisplayImageOptions(options).build());
		}
	}

	public static synchronized SysApplication getInstance() {
		if (instance == null) instance = new SysApplication();
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAll() {
		// Looping over a copy keeps the loop from failing if the list changes while it runs.
		for (Activity a : new ArrayList<Activity>(activities)) {
			a.finish();
		}
		activities.clear();
	}
}
