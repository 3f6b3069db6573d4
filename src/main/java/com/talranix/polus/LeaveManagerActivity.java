/*
 * Lists students' leave requests for the counsellor, split by the pending or handled tab and
 * narrowed by a keyword, fetching pages of up to pageSize. The activity owns leaves and shares it
 * with LeaveListAdapter and, through instance, with the detail screen, which reads an entry by the
 * index sent in the intent. A tab or keyword change goes through reload, which empties the list
 * and starts over. Pull-down and load-more run LoadTask anchored at the newest or oldest loaded
 * id.
 */
package com.talranix.polus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.LeaveListAdapter;
import app.api.LeaveApi;
import app.model.LeaveRequest;
import app.model.UserSession;
import widget.tf.OnPullDownListener;
import widget.tf.PullDownListView;

/**
 * 辅导员请假审批：学生请假列表（待处理 / 已处理），按学号或姓名查询，下拉取新，上拉取旧
 */
public class LeaveManagerActivity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener, OnPullDownListener {
	/**
	 * 唯一实例，详情页按位置读取 leaves
	 */
	public static LeaveManagerActivity instance = null;
	/**
	 * 列表显示的请假记录
	 */
	public List leaves = new ArrayList();
	private PullDownListView pullDownListView;
	private ListView listView;
	private TextView agreeTab, unAgreeTab;
	private EditText nameEdit;
	private ImageView clearImage;
	private LeaveListAdapter adapter;
	private ProgressDialog progressDialog;
	private int pageSize = 50;
	/**
	 * "0" 待处理, "1" 已处理
	 */
	private String statusFilter = "0";
	private String searchKeyword = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_manager_main);
		instance = this;
		pullDownListView = (PullDownListView) findViewById(R.id.lpLeaveManMain);
		pullDownListView.setOnPullDownListener(this);
		listView = pullDownListView.listView;
		agreeTab = (TextView) findViewById(R.id.tvLeaveManMainAgree);
		unAgreeTab = (TextView) findViewById(R.id.tvLeaveManMainUnAgree);
		nameEdit = (EditText) findViewById(R.id.etLeaveManMainName);
		clearImage = (ImageView) findViewById(R.id.ivLeaveManMainDel);
		Button searchButton = (Button) findViewById(R.id.btnLeaveManMainSearch);
		Button backButton = (Button) findViewById(R.id.btnLeaveManMainReturn);
		// One click handler serves all five controls, and onClick tells them apart by view id.
		for (View v : new View[] { agreeTab, unAgreeTab, clearImage, searchButton, backButton })
			v.setOnClickListener(this);
		adapter = new LeaveListAdapter(this, leaves);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		showTabs();
	}

	/**
	 * 标签样式，并从头加载
	 */
	private void showTabs() {
		boolean pending = statusFilter.equals("0");
		unAgreeTab.setBackgroundResource(pending ? R.drawable.header_btn_solid_select : R.drawable.header_btn_solid);
		agreeTab.setBackgroundResource(pending ? R.drawable.header_btn_solid : R.drawable.header_btn_solid_select);
		unAgreeTab.setTextColor(getResources().getColor(pending ? R.color.common_white : R.color.header_text_select));
		agreeTab.setTextColor(getResources().getColor(pending ? R.color.header_text_select : R.color.common_white));
		reload();
	}

	private void reload() {
		// The list is emptied and the adapter told before the task is created, so the task's
		// anchor becomes "0" and the old rows vanish at once.
		leaves.clear();
		adapter.notifyDataSetChanged();
		progressDialog = utility.DialogUtils.showProgressDialog(this, "请稍后", "正在加载请假数据...");
		new LoadTask(1).execute();
	}

	/**
	 * Pull-down asks for rows newer than the first loaded one. Unlike reload, it keeps the list
	 * and shows no dialog.
	 */
	@Override
	public void onRefresh() {
		new LoadTask(1).execute();
	}

	/**
	 * Load-more asks for rows older than the last loaded one.
	 */
	@Override
	public void onLoadMore() {
		new LoadTask(0).execute();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnLeaveManMainReturn) {
			finish();
		} else if (id == R.id.tvLeaveManMainAgree || id == R.id.tvLeaveManMainUnAgree) {
			String filter = id == R.id.tvLeaveManMainAgree ? "1" : "0";
			if (!filter.equals(statusFilter)) {
				statusFilter = filter;
				showTabs();
			}
		} else {
			// 查询或清除关键字
			if (id == R.id.ivLeaveManMainDel)
				nameEdit.setText("");
			// Search and clear share this path: the keyword is read after any clearing, the clear
			// icon shows only for a non-empty keyword, and the list restarts.
			searchKeyword = nameEdit.getText().toString().trim();
			clearImage.setVisibility(searchKeyword.length() > 0 ? View.VISIBLE : View.GONE);
			reload();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows come before the data, so they are subtracted. A tap on any row outside
		// leaves opens nothing.
		int index = position - listView.getHeaderViewsCount();
		if (index < 0 || index >= leaves.size())
			return;
		Intent intent = new Intent(this, LeaveManagerDetailActivity.class);
		intent.putExtra("position", index);
		intent.putExtra("flag", 0);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 详情页处理过请假时从头重新加载
		if (requestCode == 1 && resultCode == Activity.RESULT_OK
				&& "1".equals(getSharedPreferences("LeaveManagerDetail", MODE_PRIVATE).getString("IsRefresh", null)))
			reload();
	}

	/**
	 * 以最新（1）或最旧（0）一条为锚点加载一页
	 */
	private class LoadTask extends AsyncTask<Void, Void, List> {
		/**
		 * 1 fetches newer rows and prepends them; 0 fetches older rows and appends them.
		 */
		private final int direction;
		private final String anchor;

		LoadTask(int direction) {
			this.direction = direction;
			// Chosen at creation: "0" for an empty list, otherwise the first row's id for
			// direction 1 or the last row's id for 0. With ids [9, 7, 4], pull-down sends 9 and
			// load-more sends 4.
			anchor = leaves.size() == 0 ? "0"
					: ((LeaveRequest) leaves.get(direction == 1 ? 0 : leaves.size() - 1)).id;
		}

		@Override
		protected List doInBackground(Void... params) {
			return LeaveApi.getManagerOrderLeaves(anchor, searchKeyword, "", "", UserSession.userId, statusFilter,
					String.valueOf(direction), String.valueOf(pageSize));
		}

		@Override
		protected void onPostExecute(List result) {
			// A null result leaves the list as it is, but the refresh indicator and the dialog are
			// still closed.
			if (result != null) {
				if (direction == 1)
					leaves.addAll(0, result);
				else
					leaves.addAll(result);
				// Only older pages and loads from an empty list update hasMore. With pageSize 50,
				// a reply of 50 keeps load-more on, while 30 turns it off.
				if (direction == 0 || anchor.equals("0"))
					pullDownListView.setHasMore(result.size() >= pageSize);
			}
			adapter.notifyDataSetChanged();
			pullDownListView.onRefreshComplete();
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	}
}
