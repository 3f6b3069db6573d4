/*
 * Lists leave requests for a teacher, with pending ("0") and agreed ("1") tabs, a keyword search
 * and pull-down refresh. appendRequests fetches a page from LeaveApi.getTeacherOrderLeaves into
 * allRequests, anchored on the id at the top or bottom of the list. applyFilter copies matching
 * records into visibleRequests and rebuilds the adapter. Initial loads and tab changes submit
 * LoadLeaveRunnable to a four-thread pool with a fresh LoadLeaveHandler. Pulls and refresh
 * requests from the detail screen run LoadLeaveTask instead. The static instance field refers to
 * the newest live screen.
 */
package com.talranix.polus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.adapter.LeaveManagerAdapter;
import app.api.LeaveApi;
import widget.tf.PullDownListView;

/**
 * 教师请假管理
 */
public class LeaveTeacherActivity
        extends BaseActivity implements View.OnClickListener, widget.tf.OnPullDownListener {

    /**
     * 返回按钮
     */
    private Button backButton;
    /**
     * 列表视图
     */
    PullDownListView pullDownListView;
    /**
     * 列表
     */
    ListView listView;
    /**
     * -同意请假
     */
    private TextView agreeTab;
    /**
     * 待处理
     */
    private TextView unAgreeTab;
    /**
     * 灵活搜索
     */
    EditText nameEdit;
    /**
     * 查询按钮
     */
    private Button searchButton;
    /**
     * 删除
     */
    ImageView clearImage;
    /**
     * 可见请假记录
     */
    public List visibleRequests = new ArrayList();
    /**
     * 所有请假记录
     */
    public List allRequests = new ArrayList();
    /**
     * 列表适配器
     */
    LeaveManagerAdapter adapter;

    /**
     * Replaced by a new LoadLeaveHandler on every loadRequests call.
     */
    Handler handler;
    ProgressDialog progressDialog;

    /**
     * 线程池数量
     */
    private static int poolSize = 4;
    /**
     * 线程池
     */
    private ExecutorService executor;
    /**
     * Number of records requested per fetch.
     */
    int pageSize = 50;
    /**
     * Size of the last fetch; reset to 0 before each fetch, and on a pull-down it is set only when
     * the list was empty.
     */
    int loadedCount = 0;
    /**
     * 1 means pull-down (anchor on the first record, insert at the top), 0 means load more (anchor
     * on the last record, append).
     */
    int loadDirection = 0;
    /**
     * 唯一实例
     */
    public static LeaveTeacherActivity instance = null;

    /**
     * Set only through onClick: "0" for the pending tab, "1" for the agreed tab.
     */
    private String statusFilter = "0";
    /**
     * Anchor id sent to the API; "0" when the list is empty.
     */
    private String lastRequestId = "0";
    /**
     * 课程Id
     */
    private String courseId = "0";
    /**
     * An empty keyword shows every loaded record.
     */
    String searchKeyword = "";

    /**
     * 绑定控件
     */
    private void bindViews() {
        backButton = (Button) findViewById(R.id.btnLeaveTeaMainReturn);
        pullDownListView = (PullDownListView) findViewById(R.id.lpLeaveTeaMain);
        pullDownListView.setOnPullDownListener(this);
        // Load-more starts switched off, so only pull-down refresh is active at first.
        pullDownListView.setLoadMoreEnabled(false);
        listView = pullDownListView.listView;
        agreeTab = (TextView) findViewById(R.id.tvLeaveTeaMainAgree);
        agreeTab.setOnClickListener(this);
        unAgreeTab = (TextView) findViewById(R.id.tvLeaveTeaMainUnAgree);
        unAgreeTab.setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.etLeaveTeaMainName);
        searchButton = (Button) findViewById(R.id.btnLeaveTeaMainSearch);
        clearImage = (ImageView) findViewById(R.id.ivLeaveTeaMainDel);
        // The pool is created here, so bindViews must run before any load submits work.
        executor = Executors.newFixedThreadPool(poolSize);
    }

    /**
     * 加载请假数据
     */
    private void loadRequests() {

        // Clears the data and, once an adapter exists, re-filters so the list shows empty while
        // the reload runs.
        allRequests.clear();
        if (adapter != null) {
            applyFilter();
        }

        this.progressDialog = utility.DialogUtils.showProgressDialog(
                LeaveTeacherActivity.this, "请稍后", "正在加载请假数据...");
        handler = new LoadLeaveHandler(this);
        executor.submit(new LoadLeaveRunnable(this));
    }

    /**
     * 生成请假列表数据
     */
    final void appendRequests() {
        loadedCount = 0;
        List newRequests = new ArrayList();
        lastRequestId = "0";
        if (allRequests != null && allRequests.size() > 0) {
            if (loadDirection == 1) {
                // ---------下拉，最上排序Id---------------------//
                lastRequestId = ((app.model.LeaveRequest) allRequests
                        .get(0)).id;
            } else {
                // ---------上拉，最底下排序Id---------------------//
                lastRequestId = ((app.model.LeaveRequest) allRequests
                        .get(allRequests.size() - 1)).id;
            }
        }

        // The third API argument is always "0"; the direction and page size are sent as strings.
        List resultList = LeaveApi.getTeacherOrderLeaves(
                lastRequestId, courseId, "0", statusFilter, String.valueOf(loadDirection),
                String.valueOf(pageSize));
        if (resultList != null) {
            if (loadDirection == 1) {
                // ---------下拉动作---------------------//
                if (allRequests.size() == 0) {
                    loadedCount = resultList.size();
                }
                // Inserting at index i keeps the returned order at the top: results [A,B] over an
                // existing [C] give [A,B,C].
                for (int i = 0; i < resultList.size(); i++) {
                    allRequests.add(i,
                            (app.model.LeaveRequest) resultList.get(i));
                }
            } else {
                // ---------上拉动作---------------------//
                for (int i = 0; i < resultList.size(); i++) {
                    allRequests.add((app.model.LeaveRequest) resultList.get(i));
                }
                loadedCount = resultList.size();
            }
        }
    }

    /**
     * 显示样式
     */
    private void updateTabStyle() {
        // 更新审核样式
        if (statusFilter.equals("0")) {
            // -----待处理--------//
            agreeTab.setBackgroundResource(R.drawable.header_btn_solid);
            // With status "0", agreeTab gets the plain background and highlighted text, while
            // unAgreeTab gets the selected background and white text; the else branch swaps them.
            agreeTab.setTextColor(
                    this.getApplication().getResources().getColor(R.color.header_text_select));
            unAgreeTab.setTextColor(this.getApplication().getResources().getColor(R.color.common_white));
            unAgreeTab
                    .setBackgroundResource(R.drawable.header_btn_solid_select);
        } else {
            unAgreeTab.setBackgroundResource(R.drawable.header_btn_solid);
            unAgreeTab.setTextColor(
                    this.getApplication().getResources().getColor(R.color.header_text_select));
            agreeTab.setTextColor(this.getApplication().getResources().getColor(R.color.common_white));
            agreeTab.setBackgroundResource(R.drawable.header_btn_solid_select);
        }
        // Padding is set after the backgrounds, so both tabs end up with 5dp horizontal and 3dp
        // vertical padding.
        int dp5 = utility.ValidateUtils.dpToPx(5);
        int dp3 = utility.ValidateUtils.dpToPx(3);
        unAgreeTab.setPadding(dp5, dp3, dp5, dp3);
        agreeTab.setPadding(dp5, dp3, dp5, dp3);
        // ------加载请假数据--------------------//
        loadRequests();
    }

    /**
     * 过滤条件
     */
    final void applyFilter() {
        // Records match when the keyword is a case-sensitive substring of the student name or id,
        // or of a non-null class or counsellor name. A new adapter is built each time, and
        // onRefreshComplete ends the pull state.
        visibleRequests.clear();
        if (searchKeyword.length() > 0) {
            for (int i = 0; i < allRequests.size(); i++) {
                app.model.LeaveRequest request = (app.model.LeaveRequest) allRequests
                        .get(i);
                if (request.studentName.contains(searchKeyword) || request.studentId.contains(searchKeyword)
                        || (request.className != null && request.className.contains(searchKeyword))
                        || (request.managerName != null && request.managerName.contains(searchKeyword))) {
                    visibleRequests.add(request);
                }
            }
        } else {
            for (int i = 0; i < allRequests.size(); i++) {
                visibleRequests.add(allRequests.get(i));
            }
        }

        adapter = new LeaveManagerAdapter(this, visibleRequests, courseId);
        listView.setAdapter(adapter);
        pullDownListView.onRefreshComplete();
    }

    /**
     * 隐藏键盘
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        if (nameEdit != null) {
            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onRefresh() {
        // A pull-down asks for records before the current first one.
        loadDirection = 1;
        LoadLeaveTask task = new LoadLeaveTask(this);
        task.execute();
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for records after the current last one.
        loadDirection = 0;
        LoadLeaveTask task = new LoadLeaveTask(this);
        task.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // Reloads only when the detail screen stored "IsRefresh" as "1"; any exception in this
            // path is swallowed.
            if (requestCode == 1 && resultCode == RESULT_OK) {
                if (getSharedPreferences("LeaveManagerDetail", MODE_PRIVATE).getString(
                        "IsRefresh", null).equals("1")) {
                    allRequests.clear();
                    if (adapter != null) {
                        applyFilter();
                    }
                    loadDirection = 1;
                    LoadLeaveTask task = new LoadLeaveTask(this);
                    task.execute();
                }
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onClick(View view) {
        String selectedFilter = "";
        // Only the two tabs register this listener. Clicking the active tab does nothing, while
        // switching updates the styling and reloads.
        switch (view.getId()) {
            case R.id.tvLeaveTeaMainUnAgree:
                selectedFilter = "0";
                break;
            case R.id.tvLeaveTeaMainAgree:
                selectedFilter = "1";
                break;
            default:
                break;
        }
        if (!selectedFilter.equals(statusFilter)) {
            statusFilter = selectedFilter;
            updateTabStyle();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_teacher_main);
        // Without a "courseID" extra the course filter stays "0".
        if (getIntent().hasExtra("courseID")) {
            this.courseId = getIntent().getStringExtra("courseID");
        } else {
            this.courseId = "0";
        }
        // The static instance points to the most recently created screen until it is destroyed.
        instance = this;
        bindViews();
        // 绑定事件
        backButton.setOnClickListener(new BackClickListener(this));
        clearImage.setOnClickListener(new ClearClickListener(this));
        searchButton.setOnClickListener(new SearchClickListener(this));
        nameEdit.setOnFocusChangeListener(new SearchFocusListener(this));
        listView.setOnItemClickListener(new LeaveItemClickListener(this));
        // 加载请假信息
        this.loadRequests();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        executor.shutdown();
        // The field is cleared only if it still refers to this screen, so a newer screen's
        // reference survives.
        if (instance == this) instance = null;
    }

}
