/*
 * Fills the hooks of ModuleListActivity for club activities. The constructor passes the layout
 * ids, the detail class and the failure text. The local methods read ActivityRepo, the fetch
 * methods call ActivityApi, and saveFirstPage stores one page. When the screen restarts,
 * refreshCounts asks for the click and comment counts of every listed activity in one call and
 * writes them to the items, the store and the list.
 */
package com.talranix.polus;

import android.widget.BaseAdapter;

import app.adapter.ActivityListAdapter;
import app.api.ActivityApi;
import app.db.ActivityRepo;
import app.model.ActivityItem;

import java.util.List;

/**
 * 社团活动列表: module filter, the paged list (newest first, cached by ActivityRepo), click and
 * comment counts refreshed on return; an activity opens StuActivityDetailActivity.
 */
public class StuActivityActivity extends ModuleListActivity {

	public StuActivityActivity() {
		super(R.layout.stu_activity, R.id.lvStuActivity, R.id.spnStuActivityModel, R.id.btnStuActivityReturn, StuActivityDetailActivity.class, "获取活动失败");
	}

	List localModels() {
		return ActivityRepo.loadModels(this);
	}

	List localItems() {
		return ActivityRepo.loadActivities(this);
	}

	BaseAdapter newAdapter(List items) {
		return new ActivityListAdapter(this, items);
	}

	List fetchModels() {
		List list = ActivityApi.getActivityModels();
		// Fetched models are saved before they are returned, so localModels can read them later.
		if (list != null) ActivityRepo.saveModels(getApplicationContext(), list);
		return list;
	}

	List fetchPage(String fromId, String model) {
		return ActivityApi.getActivities(fromId, "0", String.valueOf(pageSize), model);
	}

	void saveFirstPage(List items) {
		ActivityRepo.saveActivities(getApplicationContext(), items, pageSize);
	}

	String idOf(Object item) {
		return ((ActivityItem) item).id;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		refreshCounts();
	}

	/** 更新列表中活动的点击量、评论量 */
	final void refreshCounts() {
		// Nothing is requested for an empty list.
		if (items.isEmpty()) return;
		StringBuilder ids = new StringBuilder();
		// The ids are joined with commas and no leading separator, so ids a, b, c give "a,b,c".
		for (Object o : items) ids.append(ids.length() == 0 ? "" : ",").append(((ActivityItem) o).id);
		final String idList = ids.toString();
		// The request runs off the main thread, and the results are applied on it via
		// runOnUiThread.
		new Thread(() -> {
			final List counts = ActivityApi.getActivityCounts(idList);
			runOnUiThread(() -> {
				// Each returned count is matched to list items by id, and items the server omits
				// keep their old counts.
				for (Object c : counts) {
					ActivityItem count = (ActivityItem) c;
					for (Object o : items) {
						ActivityItem item = (ActivityItem) o;
						if (item.id.equals(count.id)) {
							item.clickCount = count.clickCount;
							item.commentCount = count.commentCount;
							// The store is updated too, so a later read from ActivityRepo shows
							// the same numbers.
							ActivityRepo.updateActivityCounts(getApplicationContext(), item.id, item.clickCount, item.commentCount);
						}
					}
				}
				adapter.notifyDataSetChanged();
			});
		}).start();
	}
}
