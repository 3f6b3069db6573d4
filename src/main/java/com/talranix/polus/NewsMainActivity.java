/*
 * Plugs the news sources into ModuleListActivity: stored modules and items from ActivityListDao,
 * server modules and pages from NewsApi, and rows as ActivityDetail identified by their id.
 */
package com.talranix.polus;

import android.widget.BaseAdapter;

import app.adapter.NewsListAdapter;
import app.api.NewsApi;
import app.db.ActivityListDao;
import app.model.ActivityDetail;

import java.util.List;

/**
 * 广场文章列表: module filter, the paged list (newest first, cached by ActivityListDao), an article
 * opens NewsDetailActivity.
 */
public class NewsMainActivity extends ModuleListActivity {

	public NewsMainActivity() {
		super(R.layout.news_main, R.id.lvNewsMain, R.id.spnNewsMainModel, R.id.btnNewsMainReturn, NewsDetailActivity.class, "获取文章失败");
	}

	List localModels() {
		return ActivityListDao.loadModels(this);
	}

	List localItems() {
		return ActivityListDao.loadActivities(this);
	}

	BaseAdapter newAdapter(List items) {
		return new NewsListAdapter(this, items);
	}

	List fetchModels() {
		return NewsApi.getNewsModels();
	}

	List fetchPage(String fromId, String model) {
		// The page size goes over as a string, next to the fixed "0"; model is the module id, "0"
		// for all modules.
		return NewsApi.getNewsList(fromId, "0", String.valueOf(pageSize), model);
	}

	void saveFirstPage(List items) {
		// Passes pageSize with the newest page of all modules.
		ActivityListDao.saveActivitiesLimited(getApplicationContext(), items, pageSize);
	}

	String idOf(Object item) {
		return ((ActivityDetail) item).id;
	}
}
