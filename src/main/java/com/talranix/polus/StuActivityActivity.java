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

import app.adapter.ActivityListAdapter;
import app.api.ActivityApi;
import app.db.SignRecordQuery;
import app.model.ActivityItem;
import app.model.AddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 社团活动列表: module filter, the paged list (newest first, cached by SignRecordQuery), click and
 * comment counts refreshed on return; an activity opens StuActivityDetailActivity.
 */
public class StuActivityActivity extends BaseActivity {

	static final int pageSize = 20;// 单次读取数量
	List items = new ArrayList();// ActivityItem
	List models = new ArrayList();// AddressInfo: addressLine = id, city = name
	String modelId = "0";// "0" = 全部
	ListView listView;
	Spinner modelSpinner;
	Button moreButton;
	private ActivityListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stu_activity);
		listView = (ListView) findViewById(R.id.lvStuActivity);
		modelSpinner = (Spinner) findViewById(R.id.spnStuActivityModel);
		moreButton = new Button(this);
		moreButton.setText("加载更多");
		moreButton.setOnClickListener(v -> load(false));
		listView.addFooterView(moreButton);
		findViewById(R.id.btnStuActivityReturn).setOnClickListener(v -> finish());
		listView.setOnItemClickListener((parent, view, position, id) -> {
			if (position < items.size()) {
				Intent intent = new Intent(this, StuActivityDetailActivity.class);
				intent.putExtra("id", ((ActivityItem) items.get(position)).id);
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
		showModels(SignRecordQuery.getSignUsers(this));
		items.addAll(SignRecordQuery.getSignRecords(this));
		adapter = new ActivityListAdapter(this, items);
		listView.setAdapter(adapter);
		new Thread(() -> {
			final List list = ActivityApi.getActivityModels();
			runOnUiThread(() -> {
				if (list != null) {
					SignRecordQuery.saveSignRecords(getApplicationContext(), list);
					showModels(list);
				}
			});
		}).start();
		load(true);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		refreshCounts();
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
		final String fromId = first || items.isEmpty() ? "0" : ((ActivityItem) items.get(items.size() - 1)).id;
		new Thread(() -> {
			final List list = ActivityApi.getActivities(fromId, "0", String.valueOf(pageSize), model);
			runOnUiThread(() -> showActivities(list, first, model));
		}).start();
	}

	final void showActivities(List list, boolean first, String model) {
		// 已切换到其他模块时丢弃
		if (!model.equals(modelId)) return;
		if (list == null) {
			Toast.makeText(this, "获取活动失败", Toast.LENGTH_SHORT).show();
			return;
		}
		if (first) items.clear();
		items.addAll(list);
		if (first && model.equals("0")) SignRecordQuery.saveSignRecordsLimit(getApplicationContext(), items, pageSize);
		moreButton.setVisibility(list.size() < pageSize ? View.GONE : View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	/** 更新列表中活动的点击量、评论量 */
	final void refreshCounts() {
		if (items.isEmpty()) return;
		StringBuilder ids = new StringBuilder();
		for (Object o : items) ids.append(ids.length() == 0 ? "" : ",").append(((ActivityItem) o).id);
		final String idList = ids.toString();
		new Thread(() -> {
			final List counts = ActivityApi.getActivityCounts(idList);
			runOnUiThread(() -> {
				for (Object c : counts) {
					ActivityItem count = (ActivityItem) c;
					for (Object o : items) {
						ActivityItem item = (ActivityItem) o;
						if (item.id.equals(count.id)) {
							item.clickCount = count.clickCount;
							item.commentCount = count.commentCount;
							SignRecordQuery.updateSignRecord(getApplicationContext(), item.id, item.clickCount, item.commentCount);
						}
					}
				}
				adapter.notifyDataSetChanged();
			});
		}).start();
	}
}
