/*
 * Lists problems for the managing side, loading them in pages keyed by problem id and filtering
 * them by status. onCreate publishes itself in the static instance and builds the views and status
 * spinner. startLoading then submits ProblemListLoadTask to a four-thread pool. loadProblems grows
 * allProblems from the local store (category "0") when it is empty, and otherwise from
 * ProblemApi.getManagedProblems. applyFilter rebuilds filteredProblems from allProblems and
 * installs a new adapter. ProblemDetailActivity indexes filteredProblems through instance, and its
 * "ProblemDetail" preference tells onActivityResult which row to reselect.
 */
package com.talranix.polus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.ProblemListAdapter;
import app.api.ProblemApi;
import app.db.ProblemInfoDao;
import app.model.Problem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utility.CommonSelSpinner;
import utility.DialogUtils;

import widget.tf.OnPullDownListener;
import widget.tf.PullDownListView;

public class ProblemListActivity extends BaseActivity implements
		OnPullDownListener {

	/**
	 * Set in onCreate and read by ProblemDetailActivity to reach filteredProblems.
	 */
	public static ProblemListActivity instance = null;

	private ProblemListAdapter listAdapter;
	PullDownListView pullDownList;
	Handler loadHandler;
	ListView listView;
	private Button returnButton;
	private TextView statusText;
	CommonSelSpinner statusSpinner;
	
	/**
	 * Every loaded problem, with refreshed pages inserted in front and load-more pages appended
	 * behind. filteredProblems is the shown subset.
	 */
	List allProblems = new ArrayList();
	public List filteredProblems = new ArrayList();
	// 数据来源 0 本地 1 服务器
	int loadMode = 0;
	// 设置加载标志。0 加载更多 1 刷新
	int refreshFlag = 0;
	// 判断是否有数据
	int hasData = 0;
	/**
	 * Size of the last load-more batch. A refresh leaves it at the 0 set by onRefresh.
	 */
	int loadedCount = 0;
	int pageSize = 50;// 单次读取数量

	// 线程池加载
	private static int threadCount = 4;
	private ExecutorService executor;
	ProgressDialog progressDialog;
	
	public static ArrayList statusItems = new ArrayList();
	/**
	 * Empty shows every status; any other value keeps only problems whose status equals it
	 * exactly.
	 */
	String statusFilter = "";
	private ArrayAdapter statusAdapter;
	
	private FrameLayout spinnerContainer;
	
	/**
	 * Counters for the last server batch, reset at the start of each loadProblems call and shown
	 * by showImportToast.
	 */
	int importedCount = 0;
	int unhandledCount = 0;
	int repliedCount = 0;
	
	/*
	 * 初始化ui元素
	 */
	private void initViews() {
		spinnerContainer = (FrameLayout) findViewById(R.id.frmProblemMainInfo);
		statusSpinner = (CommonSelSpinner) findViewById(R.id.spnProblemMainInfo);

		statusText = (TextView) findViewById(R.id.tvProblemStatus);
		returnButton = (Button) findViewById(R.id.btnProblemMainReturn);
		listView = (ListView) findViewById(R.id.lvProblemMainList);

		// This pool takes the startLoading submissions and is shut down in onDestroy.
		executor = Executors.newFixedThreadPool(threadCount);

		pullDownList = (PullDownListView) findViewById(R.id.lpProblemMain);
		pullDownList.setOnPullDownListener(this);
		pullDownList.setLoadMoreEnabled(true);

	}

	/**
	 * 加载控件数据
	 */
	final void startLoading() {
		progressDialog = DialogUtils.showProgressDialog(this, "请稍后", "正在加载事故数据...");
		// loadHandler is assigned before the task is submitted.
		loadHandler = new ProblemListLoadHandler(this);

		executor.submit(new ProblemListLoadTask(this));
	}

	/**
	 * 加载数据
	 */
	final void loadProblems() {
		importedCount = 0;
		unhandledCount = 0;
		repliedCount = 0;
		List list = new ArrayList();
		String fromId = new String("0");
		int flag = 0;
		// fromId carries a problem id. Refresh uses flag 1 with the first id, or "0" when the
		// list is empty. Load more uses flag 0 with the last id, or "0" when empty.
		if (refreshFlag == 1) {
			// 刷新
			if (allProblems.size() > 0) {
				// Example: ids [30, 29] give fromId "30" with flag 1. A returned page [32, 31] is
				// inserted at indexes 0 and 1, giving [32, 31, 30, 29].
				fromId = String
						.valueOf(((Problem) allProblems.get(0)).id);
				flag = 1;// 重新加载最新的数据
			} else {
				fromId = "0";
				flag = 1;// 重新加载最新的数据
			}
		} else {
			if (allProblems.size() > 0) {
				// With ids [30, 29], this sends "29" with flag 0, and the returned page is
				// appended.
				fromId = String.valueOf(((Problem) allProblems
						.get(allProblems.size() - 1)).id);
				flag = 0;// 加载更早的数据
			}
		}
		// 读取本地数据
		if (allProblems.size() == 0) {
			// loadLocal also starts ProblemListLocalTask with the same rows. Otherwise list stays
			// empty.
			list = loadLocal();
		}

		// The server is asked on every refresh and whenever no local rows were read, which
		// includes every load more on a non-empty list.
		if (flag == 1 || list.size() == 0) {
			loadMode = 1;
			// 从服务器获取数据
			list = ProblemApi.getManagedProblems(fromId, String
					.valueOf(flag), String.valueOf(pageSize));
			if (list != null) {
				// Example: 10 returned, with 3 of status "0" and 2 of status "1", makes the toast
				// report 5 handled.
				importedCount = list.size();
				for (int i = 0; i < list.size(); i++) {
					if(((Problem) list.get(i)).status.equals("0")){
						unhandledCount++;
					}else if(((Problem) list.get(i)).status.equals("1")){
						repliedCount++;
					}
					if (flag == 1) {
						allProblems.add(i, (Problem) list.get(i));
					} else {
						allProblems.add((Problem) list.get(i));
					}
				}
			}

			// The whole accumulated list is saved under category "0" with pageSize, not just the
			// new page. A null server result leaves allProblems unchanged.
			if (allProblems.size() > 0) {
				this.hasData = 1;
				// 更新到本地
				ProblemInfoDao.saveProblems(this.getApplicationContext(),
						allProblems, "0",pageSize);

			} else {
				this.hasData = 0;
			}

		} else {
			// 从本地读取数据
			loadMode = 0;
			// Local rows are read only when allProblems was empty, so they become the whole list.
			for (int i = 0; i <= list.size() - 1; i++) {
				allProblems.add((Problem) list.get(i));
			}
		}

		// A null server result leaves loadedCount untouched.
		if (refreshFlag == 0 && list != null) {
			loadedCount = list.size();
		}
	}

	/*
	 * 筛选
	 */
	private void reload() {
		applyFilter();
	}

	final void applyFilter() {

		// The label follows statusFilter; any value other than "", "2" and "1" shows the pending
		// label.
		if (statusFilter.equals("")) {
			statusText.setText("全部");
		} else if (statusFilter.equals("2")) {
			statusText.setText("已处理");
		}else if (statusFilter.equals("1")){
			statusText.setText("已回复");
		} else {
			statusText.setText("待处理");
		}

		filteredProblems.clear();
		for (Object o : allProblems) {
			Problem pro = (Problem) o;

			if (!statusFilter.equals("")) {
				if (!pro.status.equals(statusFilter)) {
					continue;
				}
			}
			filteredProblems.add(pro);
		}
		// A new adapter in mode 0 is built on each call rather than refreshing the old one.
		listAdapter = new ProblemListAdapter(this, filteredProblems, 0);
		this.listView.setAdapter(listAdapter);
	}

	/**
	 * 从本地加载数据
	 * 
	 * @return 本地保存的事故列表
	 */
	private List loadLocal() {
		List allProblems = ProblemInfoDao.getProblems(this
				.getApplicationContext(), "0", "");
		new ProblemListLocalTask(this)
				.execute(new List[] { allProblems });
		return allProblems;
	}

	/**
	 * 初始化状态过滤数据
	 */
	private void initStatusSpinner() {
		// statusItems is static and cleared first so that repeated creation does not duplicate
		// entries. Its first entry is blank.
		statusItems.clear();
		statusItems.add("");
		statusItems.add("全部事故");
		statusItems.add("已处理");
		statusItems.add("已回复");
		statusItems.add("待处理");
		statusSpinner.setItems(statusItems);
		statusSpinner.setAnchorView(spinnerContainer);
		statusAdapter = new ArrayAdapter(this,
				R.drawable.drop_list_hover, statusItems);
		statusAdapter.setDropDownViewResource(R.drawable.drop_list_ys);

		statusSpinner.setAdapter(statusAdapter);
		statusSpinner
				.setOnItemSelectedListener(new ProblemListStatusSelectedListener(this));

	}
	
	final void showImportToast() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.my_toast,null);
		Toast toast = new Toast(getApplicationContext());
		toast.setView(layout);

		TextView textView = (TextView) layout.findViewById(R.id.TextViewInfo);
		// The handled count is derived as importedCount minus unhandledCount minus repliedCount.
		textView.setText("导入了："  + importedCount + "条事故（"+(importedCount-unhandledCount-repliedCount)+"条已处理，"+repliedCount+"条已回复,"+unhandledCount+"条未处理）");
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,60);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	@Override
	public void onRefresh() {
		// Set before the task runs because loadProblems reads it to pick fromId and the direction.
		refreshFlag = 1;
		loadedCount = 0;
		hasData = 0;
		new ProblemListRefreshTask(this)
				.execute();
	}

	@Override
	public void onLoadMore() {
		refreshFlag = 0;
		loadedCount = 0;
		hasData = 0;
		// 添加新数据
		new ProblemListRefreshTask(this)
				.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode 0 is the detail screen. A missing position skips the
		// update, and parse errors are logged, not rethrown.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			try {
				SharedPreferences preferences = getSharedPreferences(
						"ProblemDetail", MODE_PRIVATE);
				// Written by ProblemDetailActivity.goBack, which sets RESULT_OK only after a
				// successful commit.
				String outString = preferences.getString("position", null);
				if (outString != null) {

					// Filtering again picks up the status the detail screen wrote back, before the
					// row is reselected.
					this.reload();
					// 位置以字符串保存
					listView.setSelection(Integer.parseInt(outString));
				}
			} catch (Exception e) {
				Log.d("更新事故上报列表失败", e.toString());

			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.problem_main);

		instance = this;

		// 初始化控件对象
		initViews();
		initStatusSpinner();
		// 加载数据
		startLoading();

		returnButton.setOnClickListener(new ProblemListReturnListener(this));
		
		listView.setOnItemClickListener(new ProblemListItemClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the pool from taking new work; a load already running is not interrupted.
		executor.shutdown();
	}

}
