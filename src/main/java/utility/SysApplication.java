package utility;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/** Keeps the open activities so that a logout or a lost session can close them all. */
public class SysApplication extends Application {
	private static SysApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public SysApplication() {
		instance = this;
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
		for (Activity a : new ArrayList<Activity>(activities)) {
			a.finish();
		}
		activities.clear();
	}
}
