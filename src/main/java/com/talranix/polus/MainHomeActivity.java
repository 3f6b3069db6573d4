/*
 * Builds the four-tab shell after login and keeps the badges of the first two tabs in step with
 * the static BadgeCounts fields. When the update broadcast arrives, refreshData redraws the badges
 * and reload tells the hosted home and broadcast pages to redraw through their handlers. The
 * receiver is registered in onCreate and removed in onDestroy.
 */
package com.talranix.polus;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import app.model.BadgeCounts;

/** The home shell after login: one tab per main page, each showing its unread count. */
public class MainHomeActivity extends BaseTabActivity {
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points here, so an older
	 * instance's destroy does not clear a newer one.
	 */
	public static MainHomeActivity instance;
	TabHost tabHost;
	TextView homeBadge;
	TextView broadBadge;

	/** The pages and PushService send this broadcast (extra "MsgDataUpdate") when the counts change. */
	private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshData();
			reload();
		}
	};

	private TextView addTab(String tag, String title, Class<? extends Activity> page) {
		// Each tab gets its own inflated indicator, and its badge view is returned to the caller.
		// Tabs whose badge is not kept never show a count.
		View indicator = LayoutInflater.from(this).inflate(R.layout.main_home_tab, null);
		((TextView) indicator.findViewById(R.id.tvHomeTabTitle)).setText(title);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(indicator).setContent(new Intent(this, page)));
		return (TextView) indicator.findViewById(R.id.tvHomeTabBadge);
	}

	private static void showBadge(TextView badge, int count) {
		// Zero or negative counts hide the badge and empty its text.
		badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		badge.setText(count > 0 ? String.valueOf(count) : "");
	}

	/** Shows the unread counts on the tabs. */
	public void refreshData() {
		// The home badge sums seven counters, so 2 sign-ins and 3 leaves give 5.
		showBadge(homeBadge, BadgeCounts.signInCount + BadgeCounts.myAttendanceCount + BadgeCounts.schoolMapCount
				+ BadgeCounts.accidentReportCount + BadgeCounts.accidentHandlingCount + BadgeCounts.leaveCount
				+ BadgeCounts.courseLeaveApprovalCount);
		showBadge(broadBadge, BadgeCounts.activityCount + BadgeCounts.newsCount);
	}

	/** Redraws the pages with the current counts. */
	public void reload() {
		// A tab's activity may not exist yet; getActivity then gives null and instanceof skips the
		// message.
		Activity home = getLocalActivityManager().getActivity("home");
		if (home instanceof AppMainActivity) ((AppMainActivity) home).uiHandler.sendEmptyMessage(0);
		Activity broad = getLocalActivityManager().getActivity("broad");
		if (broad instanceof BroadMainActivity) ((BroadMainActivity) broad).handler.sendEmptyMessage(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.main_home);
		tabHost = getTabHost();
		homeBadge = addTab("home", "主页", AppMainActivity.class);
		broadBadge = addTab("broad", "广播", BroadMainActivity.class);
		addTab("message", "消息", MessageMainActivity.class);
		addTab("contact", "通讯录", ContactMainActivity.class);
		registerReceiver(updateReceiver, new IntentFilter("com.imu.tft.UDP.MainHomeActivity"));
		refreshData();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		if (instance == this) instance = null;
		super.onDestroy();
	}
}
