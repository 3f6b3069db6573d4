/*
 * Shows one problem taken by index from the filteredProblems list of
 * ProblemMySelfActivity.instance when flag is 0, or of ProblemListActivity.instance otherwise. The
 * problem appears as a header view above a list of replies. onCreate reads position and flag from
 * the intent and finishes at once when no problem is found. Otherwise it seeds userInfo, calls
 * showProblemInfo to fill the header, and then calls loadData to start the reply load. Loading,
 * replying and dealing each run in a helper task given this activity, with the matching handler or
 * progress dialog set up just before it. goBack writes the problem's status back into the source
 * list and reports the position through the "ProblemDetail" preferences.
 */
package com.talranix.polus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.db.AddressBookStore;
import app.db.ProblemInfoDao;
import imagehandler.CommonImageView;
import app.model.Problem;
import app.model.RecordItem;
import app.model.StudentInfo;
import app.model.UserSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utility.DateUtils;
import utility.DialogUtils;
import utility.StringByteUtils;

public class ProblemDetailActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * Taken from the source list in onCreate. It stays null when that list's activity has no live
	 * instance, which makes onCreate finish.
	 */
	Problem problem = null;
	/**
	 * Index into the source activity's filteredProblems. goBack stores it as a string so the list
	 * can reselect that row.
	 */
	private int position = 0;
	// 载入数据
	List replies = new ArrayList();

	// 显示事故界面信息
	private CommonImageView imageView;
	ListView replyList;
	EditText replyEdit;
	TextView contentText, createTimeText, createUserText, placeText,
			replyCountText, typeText, statusText, dealText;
	private TextView spanText;
	LinearLayout dealLayout;
	Button returnButton, replySendButton;
	View infoView;
	ProblemReplyAdapter replyAdapter;
	ProgressDialog progressDialog;
	Handler loadHandler, replyHandler;
	/**
	 * Set by sendReply just before the reply task is submitted: false for students or the
	 * problem's own creator, true for everyone else.
	 */
	boolean managerReply = false;
	/**
	 * 0 when opened from ProblemMySelfActivity, any other value when opened from
	 * ProblemListActivity. It picks the source list, how the creator is shown, and whether the
	 * creator line is clickable.
	 */
	int flag = 0;
	/**
	 * Starts in onCreate with only the problem's userId and userName. showProblemInfo replaces it
	 * with a found or built record, and callCreator reads its phone.
	 */
	StudentInfo userInfo = null;
	int replyCount = 0;
	/**
	 * The trimmed text from the last sendReply call.
	 */
	String replyText = "";
	boolean canReply = false;

	/*
	 * 显示事故界面的基本信息和回复信息
	 */
	private void showProblemInfo() {
		// 实例化
		replyEdit = (EditText) findViewById(R.id.edtProDetailReplyContent);
		// Inflated without a parent because loadData adds it as the reply list's header, so
		// showProblemInfo must run before loadData.
		infoView = LayoutInflater.from(this).inflate(
				R.layout.problem_detail_info, null);
		createTimeText = (TextView) infoView
				.findViewById(R.id.tvProDetInfoCRTime);
		contentText = (TextView) infoView
				.findViewById(R.id.tvProDetInfoContent);
		replyCountText = (TextView) infoView
				.findViewById(R.id.tvProDetInfoReplyCount);
		statusText = (TextView) infoView.findViewById(R.id.tvProDetInfoStatus);
		typeText = (TextView) infoView.findViewById(R.id.tvProDetInfoType);
		createUserText = (TextView) infoView
				.findViewById(R.id.tvProDetInfoCreateUser);
		placeText = (TextView) infoView.findViewById(R.id.tvProDetInfoPlace);
		imageView = (CommonImageView) infoView
				.findViewById(R.id.imgProDetInfoView);
		spanText = (TextView)infoView.findViewById(R.id.tvProDetInfoSpan);
		dealText = (TextView) infoView.findViewById(R.id.tvProDetInfoDeal);
		dealLayout = (LinearLayout) infoView.findViewById(R.id.llProDetInfoDeal);
		replySendButton = (Button) findViewById(R.id.btnProDetailReplySend);

		// 设置照片 ("-1" also counts as no photo)
		if (problem.imageUrl.trim().length() == 0 || problem.imageUrl.trim().equals("-1")) {
			imageView.setVisibility(View.GONE);
		}else{
			imageView.setVisibility(View.VISIBLE);
			// The first character of the trimmed url is dropped before loading.
			imageView.loadImage(problem.imageUrl.trim().substring(1), this,
					571536, 0);
		}
		
		// The span text shows only when there is no photo
		// and getGb2312Length of the content is under 100.
		if(imageView.getVisibility() == View.GONE && StringByteUtils.getGb2312Length(problem.content.trim())<100){
			spanText.setVisibility(View.VISIBLE);
		}else{
			spanText.setVisibility(View.GONE);
		}

		// 设置事故回复列表
		replyList = (ListView) findViewById(R.id.lvProDetailReply);

		// The length of this label decides below whether the creator text is shortened.
		String relativeTime = DateUtils.getRelativeTime(problem.createTime);

		createTimeText.setText(relativeTime);
		// 为创建者添加用户信息
		if (this.flag == 0) {
			String infoString = "";
			if (problem.creatorName.length() == 0) {
				infoString = problem.userName;
			} else {
				// e.g. creatorName "X" with phone "555" gives "X(555)". A null or empty
				// phone gives just "X".
				infoString = new StringBuilder(String.valueOf(problem.creatorName))
						.append(
								(problem.phone != null && problem.phone.length() != 0 ? ("(" + problem.phone + ")")
										: "")).toString();
			}
			// A label longer than 14 characters leaves less room, so the creator text is cut by
			// truncateGb2312WithSuffix with limit 12 and suffix "...".
			if (relativeTime.length() > 14) {
				infoString = StringByteUtils.truncateGb2312WithSuffix(
						infoString, 12, "...");
			}
			createUserText.setText(infoString);
		} else {
			String infoString = "";
			StudentInfo student = null;
			// Without a creatorName the student is looked up locally. Otherwise a record is built
			// from the creator fields, with id and type "0".
			if (problem.creatorName.length() == 0) {
				student = AddressBookStore.findStudent(problem.userId,
						getApplicationContext());

			} else {
				student = new StudentInfo();
				student.id = "0";
				student.type = "0";
				student.name = problem.creatorName;
				student.phone = problem.phone;
			}
			// If the student is not found locally, the plain userName is shown now and creator
			// info is fetched in the background. userInfo.id is still problem.userId from
			// onCreate.
			if (student == null) {
				createUserText.setText(problem.userName);
				new ProblemCreatorInfoTask(this).execute(new String[]{userInfo.id});
				
			} else {
				userInfo = student;
				infoString = new StringBuilder(String.valueOf(userInfo.name))
						.append(
								(userInfo.phone != null && userInfo.phone.length() != 0? ("("
										+ userInfo.phone + ")")
										: "")).toString();
				if (relativeTime.length() > 14) {
					infoString = StringByteUtils.truncateGb2312WithSuffix(
							infoString, 12, "...");
				}
				createUserText.setText(infoString);
			}

		}

		// The deal option appears only when isMine is "1", the current user is the problem's
		// userId, and status is not "2".
		if (problem.isMine.equals("1") && UserSession.userId.equals(problem.userId)
				&& !problem.status.equals("2")) {
			dealLayout.setVisibility(View.VISIBLE);
			dealText.setOnClickListener(this);
		} else {
			dealLayout.setVisibility(View.GONE);
		}

		// Status "1" means replied and "2" means finished; within "2", updateUserId "0" is
		// auto-completion after expiry. Any other value counts as unhandled.
		String infoString = "未处理";
		if (problem.status.equals("1")) {
			infoString = "已回复";
			statusText.setBackgroundResource(R.drawable.corners_bg_normal);
		} else if (problem.status.equals("2")) {
			if(problem.updateUserId.equals("0")){
				// 过期自动完成
				infoString = "过期自动完成(48小时)";
				statusText.setBackgroundResource(R.drawable.corners_bg_yellow_l);
			}else{
				infoString = "已处理";
				statusText.setBackgroundResource(R.drawable.corners_bg_agree);
			}			
		} else {
			statusText.setBackgroundResource(R.drawable.corners_bg_unagree);
		}

		statusText.setText(infoString);
		// Type and place are shortened with the same helper, using limits 12 and 14.
		infoString = StringByteUtils.truncateGb2312WithSuffix(problem.typeName, 12,
				"...");
		typeText.setText(infoString);
		infoString = StringByteUtils.truncateGb2312WithSuffix(problem.address, 14,
				"...");
		placeText.setText(infoString);
		contentText.setText(problem.content.trim());

	}

	/*
	 * 加载数据
	 */
	private void loadData() {
		progressDialog = DialogUtils.showProgressDialog(this, "请稍后", "正在加载事故数据...");
		// The header is added here, before the load task starts, and loadHandler exists before the
		// task is submitted.
		replyList.addHeaderView(infoView);
		loadHandler = new ProblemDetailLoadHandler(this);

		// A new pool is made on each call. shutdown right after submit lets the one task finish
		// while taking no further work.
		ExecutorService executor = Executors.newFixedThreadPool(10);
		executor.submit(new ProblemDetailLoadTask(this));
		executor.shutdown();

	}

	/*
	 * 返回：保存数据并更新事故列表
	 */
	private void goBack() {
		// Called by both the return button and the back key, so leaving through either one saves
		// the problem and syncs its status into the source list.
		hideSoftInput();
		// 更新数据
		ProblemInfoDao.saveProblem(this.getApplicationContext(), problem);

		// 更新事故列表
		if (flag == 0) {
			// 自己
			((Problem) ProblemMySelfActivity.instance.filteredProblems.get(position)).status = problem.status;

		} else {
			// 管理
			((Problem) ProblemListActivity.instance.filteredProblems.get(position)).status = problem.status;

		}
		// commit runs synchronously. RESULT_OK is set only when it succeeds, and the list's
		// onActivityResult then reloads and reselects this position.
		SharedPreferences preferences = getSharedPreferences("ProblemDetail",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("position", String.valueOf(position));
		if (editor.commit()) {
			setResult(RESULT_OK);
		}

		finish();
	}

	/*
	 * 隐藏软键盘
	 */
	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses the reply box's window token, so replyEdit must already be set, which
		// showProblemInfo does.
		imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
	}

	/*
	 * 查看事故图片
	 */
	private void showPicture() {
		hideSoftInput();
		String photoName = problem.imageUrl.trim();
		// Uses the same empty and "-1" checks as showProblemInfo to decide whether there is a
		// picture to open.
		if (photoName.length() > 0 && !photoName.equals("-1")) {
			List images = new ArrayList();
			// The viewer receives a one-item list holding the trimmed name with itemCode 0, plus
			// the extra type 1.
			RecordItem item = new RecordItem();
			item.itemName = photoName;
			item.itemCode = 0;
			images.add(item);

			Intent intent = new Intent();
			intent.setClass(ProblemDetailActivity.this,
					BigPictureActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("images", (Serializable) images);
			intent.putExtras(bundle);
			intent.putExtra("type", 1);
			startActivity(intent);
		}

	}

	/*
	 * 提交回复内容
	 */
	private void sendReply() {
		hideSoftInput();
		// 提交数据
		replyText = replyEdit.getText().toString().trim();
		managerReply = false;
		// The text is trimmed first, so input of only spaces also gets the warning toast and
		// nothing is sent.
		if (replyText.equals("")) {
			Toast.makeText(ProblemDetailActivity.this, "请输入回复内容!",
					Toast.LENGTH_SHORT).show();
		} else {
			// Students, and the problem's own userId when isMine is "1", send with managerReply
			// false. Everyone else sends with true.
			if (UserSession.roleName.equals("学生")
					|| (problem.isMine.equals("1") && UserSession.userId
							.equals(problem.userId))) {
				managerReply = false;
			} else {
				managerReply = true;
			}
			// The handler is created before the task is submitted. Each send uses a fresh pool
			// that is shut down after its one task.
			replyHandler = new ProblemDetailReplyHandler(this);

			ExecutorService executor = Executors.newFixedThreadPool(10);
			executor.submit(new ProblemDetailReplyTask(this));
			executor.shutdown();
		}
	}

	/*
	 * 联系创建者
	 */
	private void callCreator() {
		// Nothing happens unless userInfo has a non-blank phone. With flag 0 the creator line gets
		// no click listener, so this is reached only when opened from the managing list.
		if (userInfo != null && userInfo.phone != null
				&& userInfo.phone.trim().length() >0) {
			Intent i = new Intent();
			i.setClass(ProblemDetailActivity.this, CommonCallActivity.class);
			i.putExtra("userName", userInfo.name);
			i.putExtra("phone", userInfo.phone);
			i.putExtra("signDate", "");
			i.putExtra("isSign", "-1");
			i.putExtra("userID", userInfo.id);
			i.putExtra("userType", userInfo.type);
			i.putExtra("IsProblem", 1);
			startActivity(i);
		}

	}
	
	/*
	 * 处理事故
	 */
	private void dealProblem(){
		// The dialog is shown before ProblemDealTask starts. The deal link only has a listener
		// when showProblemInfo made the deal layout visible.
		progressDialog = DialogUtils.showProgressDialog(this, "请稍后",  "正在提交数据...");
		
		new ProblemDealTask(this).execute();
	}

	/*
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		// Dispatches by view id; any id without a case is ignored.
		switch (v.getId()) {
		case R.id.btnProDetailReturn:

			goBack();
			break;
		case R.id.btnProDetailReplySend:
			sendReply();
			break;
		case R.id.imgProDetInfoView:
			showPicture();
			break;
		case R.id.tvProDetInfoDeal:
			this.dealProblem();
			break;
		case R.id.tvProDetInfoCreateUser:
			callCreator();
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.problem_detail);
		returnButton = (Button) findViewById(R.id.btnProDetailReturn);
		// Both extras default to 0, so a missing flag opens the problem from
		// ProblemMySelfActivity's list.
		position = getIntent().getIntExtra("position", 0);
		flag = getIntent().getIntExtra("flag", 0);

		if (flag == 0) {
			// 自己
			if (ProblemMySelfActivity.instance != null) {
				problem = (Problem) ProblemMySelfActivity.instance.filteredProblems
						.get(position);
			}

		} else {
			
			if (ProblemListActivity.instance != null) {
				problem = (Problem) ProblemListActivity.instance.filteredProblems
						.get(position);
			}
		}

		// Without a source instance, problem stays null and the screen closes before any view is
		// filled.
		if (problem == null) {
			finish();
		} else {
			// Seeded so that the creator lookup task has an id even when no local student record
			// exists.
			userInfo = new StudentInfo();
			userInfo.id = problem.userId;
			userInfo.name = problem.userName;

			showProblemInfo();
			loadData();

			// Listeners are set after showProblemInfo, which finds imageView and replySendButton.
			imageView.setOnClickListener(this);
			replySendButton.setOnClickListener(this);
			returnButton.setOnClickListener(this);

			if (flag != 0) {
				createUserText.setOnClickListener(this);
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back goes through goBack so the problem is saved and synced. Menu is consumed, and any
		// other key falls to the default handling.
		case KeyEvent.KEYCODE_BACK:
			goBack();
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

}
