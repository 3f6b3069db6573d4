/*
 * Loads the members of the organisation in orgId on a worker thread, hands them to
 * ContactListAdapter on the UI thread and stops the pull-down spinner. Pulling down repeats the
 * load, and tapping a member goes through ContactMainActivity.open.
 */
package com.talranix.polus;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ContactListAdapter;
import app.api.AddressBookApi;
import app.model.StudentInfo;
import widget.tf.OnPullDownListener;
import widget.tf.PullDownListView;

/** An organisation's members (extras "orgId", "orgName" with its "#"), sorted by pinyin with letter headers. */
public class ContactDetailActivity extends BaseActivity implements OnPullDownListener {
	String orgId;
	PullDownListView pullDownList;
	ListView memberList;
	ContactListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail);
		orgId = getIntent().getStringExtra("orgId");
		((TextView) findViewById(R.id.tvContactDetailHeadInfo)).setText(getIntent().getStringExtra("orgName").substring(1));
		findViewById(R.id.btnContactDetailReturn).setOnClickListener(v -> finish());
		pullDownList = (PullDownListView) findViewById(R.id.lpContactDetail);
		pullDownList.setOnPullDownListener(this);
		// Only pull-to-refresh is used; the whole list arrives in one call, so onLoadMore does
		// nothing.
		pullDownList.setLoadMoreEnabled(false);
		memberList = (ListView) findViewById(R.id.lvContactDetail);
		adapter = new ContactListAdapter(this);
		memberList.setAdapter(adapter);
		memberList.setOnItemClickListener((parent, view, position, id) ->
				ContactMainActivity.open(this, (StudentInfo) parent.getItemAtPosition(position)));
		onRefresh();
	}

	@Override
	public void onRefresh() {
		new Thread(() -> {
			final List list = AddressBookApi.getAddressBook(orgId);
			runOnUiThread(() -> {
				// A failed fetch (null) keeps the old list, but onRefreshComplete still runs so
				// the spinner stops.
				if (list != null)
					adapter.setContacts(new ArrayList(list));
				pullDownList.onRefreshComplete();
			});
		}).start();
	}

	@Override
	public void onLoadMore() {
	}
}
