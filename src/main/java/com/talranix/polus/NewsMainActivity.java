package com.talranix.polus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import app.adapter.NewsListAdapter;
import app.api.NewsApi;
import app.db.ActivityListDao;
import app.model.ActivityDetail;
import app.model.AddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场文章列表: module filter, the paged list (newest first, cached by ActivityListDao), an article
 * opens NewsDetailActivity.
 */
public class NewsMainActivity extends BaseActivity {

	static final int pageSize = 20;// 单次读取数量
	List items = new ArrayList();// ActivityDetail
	List models = new ArrayList();// AddressInfo: addressLine = id, city = name
	String modelId = "0";// "0" = 全部
	ListView listView;
	Spinner modelSpinner;
	Button moreButton;
	private NewsListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_main);
		listView = (ListView) findViewById(R.id.lvNewsMain);
		modelSpinner = (Spinner) findViewById(R.id.spnNewsMainModel);
		moreButton = new Button(this);
		moreButton.setText("加载更多");
		moreButton.setOnClickListener(v -> load(false));
		listView.addFooterView(moreButton);
		findViewById(R.id.btnNewsMainReturn).setOnClickListener(v -> finish());
		listView.setOnItemClickListener((parent, view, position, id) -> {
			if (position < items.size()) {
				Intent intent = new Intent(this, NewsDetailActivity.class);
				intent.putExtra("id", ((ActivityDetail) items.get(position)).id);
				startActivity(intent);
			}
		});
		modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String selected = position == 0 ? "0" : ((AddressInfo) models.get(position - 1)).addressLine;
				if (!selected.equals(modelId)) {
					modelId = selected;
					load(true);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// 先显示本地数据，再从服务器获取
		showModels(ActivityListDao.loadModels(this));
		items.addAll(ActivityListDao.loadActivities(this));
		adapter = new NewsListAdapter(this, items);
		listView.setAdapter(adapter);
		new Thread(() -> {
			final List list = NewsApi.getNewsModels();
			runOnUiThread(() -> {
				if (list != null) showModels(list);
			});
		}).start();
		load(true);
	}

	final void showModels(List list) {
		models.clear();
		models.addAll(list);
		List names = new ArrayList();
		names.add("全部");
		int selected = 0;
		for (int i = 0; i < models.size(); i++) {
			AddressInfo model = (AddressInfo) models.get(i);
			names.add(model.city);
			if (model.addressLine.equals(modelId)) selected = i + 1;
		}
		ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, names);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		modelSpinner.setAdapter(spinnerAdapter);
		modelSpinner.setSelection(selected);
	}

	/** first: the newest page of the chosen module; otherwise the page older than the last item. */
	final void load(final boolean first) {
		final String model = modelId;
		final String fromId = first || items.isEmpty() ? "0" : ((ActivityDetail) items.get(items.size() - 1)).id;
		new Thread(() -> {
			final List list = NewsApi.getNewsList(fromId, "0", String.valueOf(pageSize), model);
			runOnUiThread(() -> showNews(list, first, model));
		}).start();
	}

	final void showNews(List list, boolean first, String model) {
		// 已切换到其他模块时丢弃
		if (!model.equals(modelId)) return;
		if (list == null) {
			Toast.makeText(this, "获取文章失败", Toast.LENGTH_SHORT).show();
			return;
		}
		if (first) items.clear();
		items.addAll(list);
		if (first && model.equals("0")) ActivityListDao.saveActivitiesLimited(getApplicationContext(), items, pageSize);
		moreButton.setVisibility(list.size() < pageSize ? View.GONE : View.VISIBLE);
		adapter.notifyDataSetChanged();
	}
}
