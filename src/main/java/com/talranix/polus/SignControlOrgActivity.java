/*
 * onCreate shows the heading and starts loadOrgs, which downloads a level on a worker thread,
 * caches it through AddressBookStore and hands the stored list to showOrgs via handler. A tap on
 * an organisation pushes it onto orgPath and repeats the load. When a non-root level comes back
 * empty, showOrgs sets planOrg, and from then on pull-down refresh fetches plans instead of
 * organisations. goBack pops orgPath and redraws from the store without downloading. While orgPath
 * is non-empty, currentOrgId and currentOrgName mirror its last entry.
 */
package com.talranix.polus;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.ContactListAdapter;
import app.api.AddressBookApi;
import app.api.ProblemApi;
import app.api.SignApi;
import app.db.AddressBookStore;
import app.db.SchoolDataCache;
import app.db.SignQuery;
import app.model.AddressInfo;
import app.model.CourseCodes;
import app.model.SignPlan;
import app.model.StudentInfo;
import widget.tf.OnPullDownListener;
import widget.tf.PullDownListView;

/**
 * Sign-in statistics: the twin of ClassSignControlOrgActivity. It walks the organisation tree one
 * level at a time (orgPath holds the chosen entries); an organisation without sub-organisations
 * ends the walk on its sign-in plans.
 */
public class SignControlOrgActivity extends BaseActivity implements OnPullDownListener {
	TextView headInfoText;
	ListView orgList;
	PullDownListView pullDownList;
	ContactListAdapter orgAdapter;
	/**
	 * The level on screen. It is null after a failed download until showOrgs falls back to the
	 * store.
	 */
	List orgs;
	/**
	 * StudentInfo entries chosen from the root down; an empty list means the root level.
	 */
	List orgPath = new ArrayList();
	String currentOrgId;
	String currentOrgName;
	/** The chosen organisation whose plans are shown, or null while walking. */
	StudentInfo planOrg;
	/**
	 * Created during field initialisation on the main thread, so the Runnables posted to it run
	 * there.
	 */
	final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail);
		pullDownList = (PullDownListView) findViewById(R.id.lpContactDetail);
		pullDownList.setOnPullDownListener(this);
		pullDownList.setLoadMoreEnabled(false);
		headInfoText = (TextView) findViewById(R.id.tvContactDetailHeadInfo);
		orgList = (ListView) findViewById(R.id.lvContactDetail);
		orgAdapter = new ContactListAdapter(this);
		showHeading();
		loadOrgs();
		findViewById(R.id.btnContactDetailReturn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goBack();
			}
		});
		orgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				// Taps do nothing in plan mode, where the rows are plan Maps, and do nothing for
				// items that are not StudentInfo.
				if (planOrg == null && item instanceof StudentInfo) {
					StudentInfo org = (StudentInfo) item;
					orgPath.add(org);
					currentOrgId = org.id;
					currentOrgName = org.name;
					showHeading();
					loadOrgs();
				}
			}
		});
	}

	final void showHeading() {
		// The names carry a one-character prefix, which the heading drops.
		if (planOrg != null)
			headInfoText.setText(planOrg.name.substring(1) + " 签到计划");
		else if (orgPath.size() == 0)
			headInfoText.setText("选择统计组织");
		else
			headInfoText.setText(currentOrgName.substring(1));
	}

	/** Downloads the current level, stores it, then shows it from the store. */
	final void loadOrgs() {
		// The download runs off the main thread; orgs and the views are touched only inside the
		// posted Runnable.
		new Thread() {
			public void run() {
				final List loaded = queryOrgs();
				handler.post(new Runnable() {
					public void run() {
						orgs = loaded;
						showOrgs();
					}
				});
			}
		}.start();
	}

	/** As ClassSignControlOrgActivity.queryOrgs: the root is the "XG" model's organisations; null when offline. */
	final List queryOrgs() {
		// The root level is requested with the id "0".
		String orgId = orgPath.size() > 0 ? currentOrgId : "0";
		List downloaded = AddressBookApi.getAddressBook(orgId);
		if (downloaded == null)
			return null;
		Context ctx = getApplicationContext();
		// The level is saved before anything is returned, because the returned list is read back
		// from the store rather than taken from downloaded.
		AddressBookStore.saveOrgs(ctx, downloaded, orgId);
		// Models are fetched only at the root and only while the XG item is not cached yet;
		// currentOrgList needs that item to choose the root organisations.
		if (orgPath.size() == 0 && SchoolDataCache.loadModelItem(ctx, CourseCodes.xgCode) == null) {
			List modelItems = ProblemApi.getModels();
			if (modelItems != null)
				SchoolDataCache.saveModelItems(ctx, modelItems);
		}
		return currentOrgList();
	}

	final List currentOrgList() {
		Context ctx = getApplicationContext();
		if (orgPath.size() == 0) {
			AddressInfo modelItem = SchoolDataCache.loadModelItem(ctx, CourseCodes.xgCode);
			// When the XG item is missing, the root organisations are looked up with "-1".
			return AddressBookStore.loadRootOrgs(ctx, modelItem == null ? "-1" : modelItem.addressLine);
		}
		return AddressBookStore.listContacts(ctx, currentOrgId, "0", "1");
	}

	final void showOrgs() {
		if (orgs == null)
			orgs = currentOrgList();
		// An empty sub-level means the last chosen organisation has no children. Its stored plans
		// replace the list, and onRefresh, now in plan mode because planOrg is set, fetches newer
		// plans. An empty root stays an empty list.
		if (orgPath.size() > 0 && orgs.isEmpty()) {
			planOrg = (StudentInfo) orgPath.get(orgPath.size() - 1);
			showHeading();
			showPlans();
			onRefresh();
			return;
		}
		// The adapter is set again because showPlans may have replaced it with a SimpleAdapter.
		orgList.setAdapter(orgAdapter);
		// A fresh ArrayList is passed, so later reassignments of orgs do not reach the list handed
		// to the adapter.
		orgAdapter.setContacts(new ArrayList(orgs));
		// This also ends a pull-down refresh that went through loadOrgs.
		pullDownList.onRefreshComplete();
	}

	final void showPlans() {
		List plans = SignQuery.getSignPlans(getApplicationContext(), planOrg.id);
		List rows = new ArrayList();
		for (int i = 0; i < plans.size(); i++) {
			SignPlan plan = (SignPlan) plans.get(i);
			Map row = new HashMap();
			// The keys "1" and "2" map to text1 and text2 in the SimpleAdapter below.
			row.put("1", plan.desc + "  " + plan.beginTime + "-" + plan.endTime);
			row.put("2", plan.beginDate + " 至 " + plan.endDate + "  星期" + plan.dayOfWeek);
			rows.add(row);
		}
		orgList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] { "1", "2" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	/** Pull down: the plans above the largest stored id while plans show, else the current level again. */
	@Override
	public void onRefresh() {
		if (planOrg == null) {
			loadOrgs();
			return;
		}
		final Context ctx = getApplicationContext();
		new Thread() {
			public void run() {
				// Only plans above the largest stored id are requested, and the same id is passed
				// when saving them.
				String maxPlanId = SignQuery.getMaxPlanId(ctx);
				List list = SignApi.getSignPlans(maxPlanId);
				if (list != null)
					SignQuery.saveSignPlans(ctx, list, maxPlanId);
				handler.post(new Runnable() {
					public void run() {
						// goBack may have cleared planOrg while the thread ran; the organisation
						// list shown then is left as it is.
						if (planOrg != null)
							showPlans();
						pullDownList.onRefreshComplete();
					}
				});
			}
		}.start();
	}

	@Override
	public void onLoadMore() {
	}

	/** One level up (the plans count as a level); at the root the screen closes. */
	final void goBack() {
		if (orgPath.size() == 0) {
			finish();
			return;
		}
		// Removing the last entry also leaves plan mode. planOrg is always that entry, because
		// taps cannot grow orgPath while plans show.
		orgPath.remove(orgPath.size() - 1);
		planOrg = null;
		if (orgPath.size() > 0) {
			currentOrgId = ((StudentInfo) orgPath.get(orgPath.size() - 1)).id;
			currentOrgName = ((StudentInfo) orgPath.get(orgPath.size() - 1)).name;
		}
		showHeading();
		// The list is redrawn from the store only; going back never downloads.
		orgs = currentOrgList();
		showOrgs();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}
}
