/*
 * Base class for a paged list filtered by module. Subclasses supply the stored and server data
 * through the abstract methods, and this class decides when each is called. onCreate shows the
 * stored modules and items, then fetches the modules and the first page on worker threads. The
 * spinner and the footer button call load, which hands each page to showItems on the main thread.
 * modelId is the shared filter: a page fetched for a module that is no longer selected is dropped.
 */
package com.talranix.polus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import app.model.AddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list with a module filter (newest first, the local copy shown before the server's), a row
 * opens the detail screen with the item's id: NewsMainActivity and StuActivityActivity.
 */
abstract class ModuleListActivity extends BaseActivity {

	static final int pageSize = 20;// 单次读取数量
	List items = new ArrayList();
	List models = new ArrayList();// AddressInfo: addressLine = id, city = name
	String modelId = "0";// "0" = 全部
	ListView listView;
	Spinner modelSpinner;
	Button moreButton;
	BaseAdapter adapter;
	/**
	 * Resource ids passed in by the subclass constructor; onCreate uses them to build the screen.
	 */
	private final int layout, listId, spinnerId, returnId;
	private final Class detail;
	private final String failText;

	ModuleListActivity(int layout, int listId, int spinnerId, int returnId, Class detail, String failText) {
		this.layout = layout;
		this.listId = listId;
		this.spinnerId = spinnerId;
		this.returnId = returnId;
		this.detail = detail;
		this.failText = failText;
	}

	abstract List localModels();

	abstract List localItems();

	abstract BaseAdapter newAdapter(List items);

	/** The modules from the server (null on failure); runs off the main thread. */
	abstract List fetchModels();

	/** The page older than fromId ("0": the newest) of the module; runs off the main thread. */
	abstract List fetchPage(String fromId, String model);

	/** Keeps the newest page of all modules locally. */
	abstract void saveFirstPage(List items);

	abstract String idOf(Object item);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		listView = (ListView) findViewById(listId);
		modelSpinner = (Spinner) findViewById(spinnerId);
		// The load-more button is a list footer, so it scrolls with the rows and takes one
		// position after the last item.
		moreButton = new Button(this);
		moreButton.setText("加载更多");
		moreButton.setOnClickListener(v -> load(false));
		listView.addFooterView(moreButton);
		findViewById(returnId).setOnClickListener(v -> finish());
		listView.setOnItemClickListener((parent, view, position, id) -> {
			// The position equal to items.size() is the footer, and tapping it opens nothing.
			if (position < items.size()) {
				Intent intent = new Intent(this, detail);
				intent.putExtra("id", idOf(items.get(position)));
				startActivity(intent);
			}
		});
		modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Spinner position 0 is 全部 ("0"); position n maps to models[n-1], so position 2 is
				// the second module.
				String selected = position == 0 ? "0" : ((AddressInfo) models.get(position - 1)).addressLine;
				// Selecting the module that is already current, which also happens when showModels
				// restores the selection, does not reload.
				if (!selected.equals(modelId)) {
					modelId = selected;
					load(true);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// 先显示本地数据，再从服务器获取
		showModels(localModels());
		// The items are added before the adapter is created, so the first layout already shows
		// them.
		items.addAll(localItems());
		adapter = newAdapter(items);
		listView.setAdapter(adapter);
		new Thread(() -> {
			final List list = fetchModels();
			runOnUiThread(() -> {
				if (list != null) showModels(list);
			});
		}).start();
		// When the first page arrives, it replaces the stored items.
		load(true);
	}

	final void showModels(List list) {
		models.clear();
		models.addAll(list);
		List names = new ArrayList();
		names.add("全部");
		// Keeps the current filter selected after the spinner is rebuilt; if modelId is not among
		// the modules, position 0 (全部) is selected.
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
		// The module is captured now so showItems can tell whether the answer still matches the
		// current filter.
		final String model = modelId;
		// With 20 items shown, the next page starts from the 20th item's id; a first load, or an
		// empty list, uses "0", the newest.
		final String fromId = first || items.isEmpty() ? "0" : idOf(items.get(items.size() - 1));
		new Thread(() -> {
			final List list = fetchPage(fromId, model);
			runOnUiThread(() -> showItems(list, first, model));
		}).start();
	}

	final void showItems(List list, boolean first, String model) {
		// 已切换到其他模块时丢弃
		if (!model.equals(modelId)) return;
		if (list == null) {
			Toast.makeText(this, failText, Toast.LENGTH_SHORT).show();
			return;
		}
		// A first page replaces the list; a later page is appended.
		if (first) items.clear();
		items.addAll(list);
		// Only the newest page of 全部 is saved, so the next start can show it before the server
		// answers.
		if (first && model.equals("0")) saveFirstPage(items);
		// A page shorter than pageSize means there are no older items: 13 of 20 hides the button,
		// while a full 20 keeps it.
		moreButton.setVisibility(list.size() < pageSize ? View.GONE : View.VISIBLE);
		adapter.notifyDataSetChanged();
	}
}
