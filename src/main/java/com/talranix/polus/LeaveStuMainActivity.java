/*
 * Lists the student's own leave requests with pull-to-refresh, and exposes itself through the
 * static instance so the detail screen can read leaves by position. onCreate wires the buttons and
 * item clicks, then initLoader creates the handler and runs a cache loader on its own pool.
 * loadLeaves fills the shared leaves list, from the local cache first or from LeaveApi when
 * refreshing or nothing is cached, and setupAdapter shows it and ends the pull-down animation. A
 * successful create screen, reported through preferences, triggers the same refresh as a pull.
 */
package com.talranix.polus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import adapter.LeaveStuMainAdapter;
import app.api.LeaveApi;
import app.db.LeaveCache;
import app.model.LeaveRequest;
import utility.DialogUtils;
import utility.SysApplication;

import widget.tf.OnPullDownListener;
import widget.tf.PullDownListView;

public class LeaveStuMainActivity extends BaseActivity implements OnPullDownListener {
	private Button returnButton, createButton;
	private PullDownListView listView;
	private ListView leaveListView;
	Handler refreshHandler, loadHandler;
	/**
	 * Set in onCreate; detail screens read leaves through it, so the list must keep the order the
	 * adapter shows.
	 */
	public static LeaveStuMainActivity instance = null;
	public List leaves = new ArrayList();
	private LeaveStuMainAdapter adapter;
	ProgressDialog progressDialog;
	private ExecutorService executor;
	private static int poolSize = 4;
	/**
	 * refreshFlag set to 1 by onRefresh forces a server fetch in loadLeaves; fromNetwork records
	 * that the last load went to the server.
	 */
	int fromNetwork = 0, refreshFlag = 0;
	/**
	 * Version tag of the cached leaves, taken from the first item of a server reply and passed to
	 * the cache on read and write.
	 */
	String latestTag = "";
	
	private void initViews() {
		returnButton = (Button) findViewById(R.id.btnLeaveStuMainReturn);
		createButton = (Button) findViewById(R.id.btnLeaveStuMainCreate);
		leaveListView = (ListView) findViewById(R.id.lvLeaveStuMainList);
		listView = (PullDownListView) findViewById(R.id.lpLeaveStuMain);
		listView.setOnPullDownListener(this);
		listView.setLoadMoreEnabled(false);

		executor = Executors.newFixedThreadPool(poolSize);
	}
	
	private void initLoader() {
		refreshHandler = new LeaveStuMainHandler(
				LeaveStuMainActivity.this);
		// A separate pool from executor, so the cache load does not use up executor, which
		// showLoading shuts down after its one submit.
		ExecutorService exec = Executors.newFixedThreadPool(10);
		exec.submit(new LeaveStuCacheLoader(LeaveStuMainActivity.this));
		exec.shutdown();
	}
	
	/**
	 * show loading
	 */
	final void showLoading() {
		progressDialog = DialogUtils.showProgressDialog(LeaveStuMainActivity.this,
				"请稍后", "正在加载请假数据...");
		loadHandler = new LeaveStuMainRefreshHandler(LeaveStuMainActivity.this);
		executor.submit(new LeaveStuReloader(LeaveStuMainActivity.this));
		// After this shutdown executor accepts no more tasks, so showLoading works once per
		// activity.
		executor.shutdown();
	}
	
	/**
	 * load leaves: from the cache first, from the server when refreshing or nothing is cached
	 */
	final void loadLeaves() {
		List list = new ArrayList();
		// The cache is read only while leaves is empty; when leaves already holds items, list
		// stays empty and the server is queried.
		if(leaves.size() == 0) 
			list = LeaveCache.getCachedLeaves(getApplicationContext(), latestTag);
		
		// Example: refreshFlag 0 and a cache of three items skips the server; refreshFlag 1, or an
		// empty cache, calls getStudentLeaves.
		if(refreshFlag == 1 || list.size() == 0) {
			fromNetwork = 1;
			list = LeaveApi.getStudentLeaves();
			if(list != null) {
				if(list.size() > 0)
					latestTag = ((LeaveRequest)list.get(0)).latestTag;
				// With an empty reply latestTag keeps its earlier value, and the list is cached
				// only while the tag is non-empty.
				if(latestTag.length() > 0)
					LeaveCache.cacheLeaves(getApplicationContext(), list, latestTag);
			}
		}
		
		// A null server reply leaves the current leaves untouched; otherwise the list is replaced
		// in place so references to leaves stay valid.
		if (list != null) {
			leaves.clear();
			for (int i = 0; i < list.size(); i++)
				leaves.add(list.get(i));
		}
	}
	
	/**
	 * setup adapter
	 */
	final void setupAdapter() {
		adapter = new LeaveStuMainAdapter(LeaveStuMainActivity.this, leaves);
		leaveListView.setAdapter(adapter);
		// Ends the pull-down animation once the new adapter is set.
		listView.onRefreshComplete();
	}
	
	@Override
	public void onRefresh() {
		refreshFlag = 1;
		new LeaveStuRefreshTask(LeaveStuMainActivity.this).execute();
	}
	
	@Override
	public void onLoadMore() {
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request code 1 with RESULT_OK means the create screen returned; its "isSuccess"
			// preference must be "1" to refresh.
			if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
				SharedPreferences preferences = getSharedPreferences("LeaveCreate", MODE_PRIVATE);
				String isSuccess = preferences.getString("isSuccess", null);
				// A missing value makes equals throw on null, and the empty catch turns that into
				// no refresh.
				if(isSuccess.equals("1")) {
					onRefresh();
				}
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_stu_main);
		SysApplication.getInstance().addActivity(this);
		instance = this;
		initViews();
		returnButton.setOnClickListener(new LeaveStuMainBackListener(LeaveStuMainActivity.this));
		createButton.setOnClickListener(new LeaveStuAddClickListener(LeaveStuMainActivity.this));
		leaveListView.setOnItemClickListener(new LeaveStuItemMenuListener(LeaveStuMainActivity.this));
		initLoader();
	}
}
