/*
 * Fetches the whole address book for id "0" on a worker thread. On the UI thread it splits the
 * entries by category into titled groups of an expandable list, with a search-result group on top
 * during a search. show() rebuilds everything from addressBook and searchResult each time, so both
 * the load and search() end by calling it.
 */
package com.talranix.polus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ContactExpandableAdapter;
import app.api.AddressBookApi;
import app.model.StudentInfo;

/** 通讯录 tab of MainHomeActivity: my managed organisations, my organisations, my teachers, and a search. */
public class ContactMainActivity extends Activity {
	ExpandableListView contactList;
	EditText searchEdit;
	ContactExpandableAdapter adapter;
	/**
	 * Starts empty so show() can run before the fetch returns; a failed fetch (null) leaves it
	 * empty.
	 */
	List addressBook = new ArrayList();
	/**
	 * null means no active search and no 搜索结果 group; an empty list still shows the group.
	 */
	List searchResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_main);
		contactList = (ExpandableListView) findViewById(R.id.elvContactMain);
		searchEdit = (EditText) findViewById(R.id.etContactMainSearch);
		adapter = new ContactExpandableAdapter(this);
		contactList.setAdapter(adapter);
		contactList.setOnChildClickListener((parent, v, group, child, id) -> {
			open(this, (StudentInfo) adapter.getChild(group, child));
			return true;
		});
		findViewById(R.id.btnContactMainSearch).setOnClickListener(v -> search());
		new Thread(() -> {
			final List list = AddressBookApi.getAddressBook("0");
			runOnUiThread(() -> {
				if (list != null) {
					addressBook = list;
					show();
				}
			});
		}).start();
	}

	void search() {
		final String keyword = searchEdit.getText().toString().trim();
		// An empty keyword ends the search and shows only the categories, without a server call.
		if (keyword.length() == 0) {
			searchResult = null;
			show();
			return;
		}
		new Thread(() -> {
			final List list = AddressBookApi.searchUsers(keyword, "0");
			runOnUiThread(() -> {
				// A failed search shows an empty 搜索结果 group instead of dropping it.
				searchResult = list == null ? new ArrayList() : list;
				show();
			});
		}).start();
	}

	/** Groups: 搜索结果 (after a search), 我管理的组织 (category "2"), 我的组织 ("1"), 我的老师 ("3"). */
	void show() {
		ArrayList groups = new ArrayList();
		ArrayList children = new ArrayList();
		if (searchResult != null) {
			groups.add("搜索结果");
			children.add(searchResult);
		}
		String[] titles = { "我管理的组织", "我的组织", "我的老师" };
		String[] categories = { "2", "1", "3" };
		for (int i = 0; i < titles.length; i++) {
			List part = new ArrayList();
			for (Object o : addressBook) {
				if (((StudentInfo) o).category.equals(categories[i]))
					part.add(o);
			}
			// Empty categories get no header, so group indices shift: with no managed
			// organisations, 我的组织 becomes group 0, or group 1 after a search.
			if (part.size() > 0) {
				groups.add(titles[i]);
				children.add(part);
			}
		}
		adapter.setData(groups, children);
		for (int i = 0; i < groups.size(); i++)
			contactList.expandGroup(i);
	}

	/** An organisation ("1") opens its members; a person offers a call. */
	static void open(Context context, StudentInfo contact) {
		Intent intent = new Intent();
		// The contact's name goes as orgName, which ContactDetailActivity shows without its first
		// character.
		if (contact.type.equals("1")) {
			intent.setClass(context, ContactDetailActivity.class);
			intent.putExtra("orgId", contact.id);
			intent.putExtra("orgName", contact.name);
		} else {
			intent.setClass(context, CommonCallActivity.class);
			intent.putExtra("userName", contact.name);
			intent.putExtra("phone", contact.phone);
			intent.putExtra("isSign", "-1");
			intent.putExtra("userID", contact.id);
		}
		context.startActivity(intent);
	}
}
