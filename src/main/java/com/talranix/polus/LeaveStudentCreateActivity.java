/*
 * A student's leave-request form screen. onCreate binds the views, starts ProcessTypeLoadTask,
 * creates a four-thread pool and an ImageSaver, then attaches listeners that each receive this
 * activity. Images come from an album picker (request 6, entries typed "1") or the camera (request
 * 3, entries typed "0"). Both kinds are held in selectedImages as maps with "imgPath" and "type"
 * keys. submitLeaveRequest checks the fields in a fixed order and stops at the first failure,
 * re-enabling submit. On success, submitLeave locks the buttons, shows a progress dialog and runs
 * SubmitLeaveTask. Counsellor choices are loaded by ManagerLoadTask when absent and applied
 * through applyManagerChoices.
 */
package com.talranix.polus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.SparseIntArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utility.ChangeOfGridView;
import utility.ChangeOfScrollView;

import widget.tf.MyListView;

/**
 * 学生创建请假页面
 */
public class LeaveStudentCreateActivity extends BaseActivity {

	/**
	 * 线程池数量
	 */
	private static int threadCount = 4;
	/**
	 * 返回按钮
	 */
	Button backButton;
	/**
	 * 提交按钮
	 */
	Button submitButton;
	/**
	 * 选择图片按钮
	 */
	private Button imageButton;
	/**
	 * 请假详情图片
	 */
	private ChangeOfGridView imageGrid;
	/**
	 * 请假类型
	 */
	EditText typeEdit;
	/**
	 * 请假类型图标
	 */
	ImageView typeImage;
	/**
	 * 请假理由字数计数
	 */
	TextView charCountView;
	/**
	 * 开始时间
	 */
	EditText beginDateEdit;
	/**
	 * 开始时间图标
	 */
	ImageView beginDateImage;
	/**
	 * 结束时间
	 */
	EditText endDateEdit;
	/**
	 * 结束时间图标
	 */
	ImageView endDateImage;
	/**
	 * 学生手机
	 */
	EditText telEdit;
	/**
	 * 家长姓名
	 */
	EditText parentsNameEdit;
	/**
	 * 家长手机
	 */
	EditText parentsTelEdit;
	/**
	 * 请假理由
	 */
	EditText reasonEdit;
	/**
	 * 辅导员label
	 */
	TextView managerLabel;
	/**
	 * 辅导员
	 */
	EditText managerEdit;
	/**
	 * 辅导员图标
	 */
	ImageView managerImage;
	/**
	 * 上课安排
	 */
	MyListView courseList;
	/**
	 * 滚轴视图
	 */
	ChangeOfScrollView scrollView;
	/**
	 * Replaced by a new adapter on every setCourseAdapter call; it shares the courseNames and
	 * courseValues lists rather than holding its own data.
	 */
	private app.adapter.LeaveCcAdapter courseAdapter;
	/**
	 * Created with this activity on the first refreshImageGrid call; later calls only notify it
	 * that the data changed.
	 */
	private ImageGridAdapter imageGridAdapter;
	/**
	 * Fixed pool of threadCount threads created in onCreate, used by loadCourses and shut down in
	 * onDestroy.
	 */
	private ExecutorService executor;
	/**
	 * Reassigned to a fresh LeaveCourseLoadHandler each time loadCourses runs, before the load
	 * runnable is submitted.
	 */
	Handler handler;
	/**
	 * 请假类型选择
	 */
	LeaveTypeChoices typeChoices = new LeaveTypeChoices(this);
	/**
	 * 辅导员选择
	 */
	ManagerChoices managerChoices = new ManagerChoices(this);
	/**
	 * Holds the dialog opened by submitLeave while SubmitLeaveTask runs.
	 */
	ProgressDialog progressDialog;
	/**
	 * 课程名字集合
	 */
	List courseNames = new ArrayList();
	/**
	 * 课程值集合
	 */
	List<app.model.CourseSchedule> courseValues = new ArrayList();
	/**
	 * 图片路径
	 */
	private String photoPath = "";
	/**
	 * 图片集合
	 */
	ArrayList<Map<String, String>> selectedImages = new ArrayList();
	/**
	 * 日历
	 */
	Calendar calendar = null;
	/**
	 * 图片转换
	 */
	imagehandler.ImageSaver imageSaver;
	boolean pendingFlag = false;
	SparseIntArray sendStatuses = new SparseIntArray();
	/**
	 * 临时文件
	 */
	List tempFiles;
	DisplayImageOptions displayOptions;
	ImageLoader imageLoaderInstance = ImageLoader.getInstance();

	/**
	 * 压缩图片，返回压缩后的图片存储地址
	 * 
	 * @param path
	 * @return
	 */
	String compressImage(String path) {
		// The first decode reads only the dimensions, so a sample size can be chosen before any
		// pixel memory is allocated.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int w = opts.outWidth, h = opts.outHeight;
		// The sample size is the longer side divided by 800, rounded half up, with a floor of 1.
		// For example, a 3000x2000 image gives 3.75, which becomes 4, so it is decoded at about
		// 750x500. A 700-pixel side gives 0.875, which becomes 1, and a 300-pixel side gives
		// 0.375, truncated to 0 and raised to 1.
		if (h > w) {
			float scale = (float) h / 800;
			int sc = (int) scale;
			if (scale - sc >= 0.5) {
				sc = sc + 1;
			}
			opts.inSampleSize = sc > 0 ? sc : 1;
		} else {
			float scale = (float) w / 800;
			int sc = (int) scale;
			if (scale - sc >= 0.5) {
				sc = sc + 1;
			}
			opts.inSampleSize = sc > 0 ? sc : 1;
		}
		// The second decode loads the pixels at the chosen sample size.
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		String newPath = "";
		// If the decode yields no bitmap, nothing is saved and the empty newPath is returned to
		// the caller.
		if (bitmap != null) {
			// Rotates by the degree read from the file with readPictureDegree, so the saved copy
			// is drawn in that orientation.
			int digress = utility.ImageFileUtil.readPictureDegree(path);
			Matrix matrix = new Matrix();
			int bmpWidth = bitmap.getWidth();
			int bmpHeight = bitmap.getHeight();
			matrix.setRotate(digress);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight,
					matrix, true);

			// A random UUID name with a .png suffix gives each saved copy a distinct file name.
			String name = String.valueOf(UUID.randomUUID().toString()) + ".png";
			// A new saver is built with the activity as its context, unlike the imageSaver field,
			// which uses the application context.
			imagehandler.ImageSaver sa = new imagehandler.ImageSaver(this);
			newPath = sa.saveBitmap(bitmap, name);
		}
		return newPath;
	}

	/**
	 * 提交请假请求
	 * 
	 * @param leave
	 */
	private void submitLeave(app.model.LeaveRequest leave) {
		// Both buttons stay unclickable from here so the request cannot be sent twice or the
		// screen left while the task is running.
		submitButton.setClickable(false);
		backButton.setClickable(false);
		progressDialog = utility.DialogUtils.showProgressDialog(
				LeaveStudentCreateActivity.this, "请稍后", "正在创建请假...");
		SubmitLeaveTask task = new SubmitLeaveTask(this);
		task.execute(leave);
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		backButton = (Button) findViewById(R.id.btnLeaveStuCreateReturn);
		submitButton = (Button) findViewById(R.id.btnLeaveStuCreate);
		// Submit starts disabled; setEnabled is a separate switch from the setClickable toggling
		// used during validation.
		submitButton.setEnabled(false);
		imageButton = (Button) findViewById(R.id.btnLeaveStuCreateImage);
		imageGrid = (ChangeOfGridView) findViewById(R.id.grdvMultiSelectedImages);
		typeEdit = (EditText) findViewById(R.id.edtLeaveStuCreateType);
		beginDateEdit = (EditText) findViewById(R.id.edtLeaveStuCreateBeginDate);
		endDateEdit = (EditText) findViewById(R.id.edtLeaveStuCreateEndDate);
		telEdit = (EditText) findViewById(R.id.edtLeaveStuCreateTel);
		// Pre-fills the student's phone number from the current session.
		telEdit.setText(app.model.UserSession.phone);
		parentsNameEdit = (EditText) findViewById(R.id.edtLeaveStuCreateParentsName);
		parentsTelEdit = (EditText) findViewById(R.id.edtLeaveStuCreateParentsTel);
		charCountView = (TextView) findViewById(R.id.tvLeaveStuCreateCharCount);
		reasonEdit = (EditText) findViewById(R.id.edtLeaveStuCreateReason);
		typeImage = (ImageView) findViewById(R.id.imgLeaveStuCreateType);

		beginDateImage = (ImageView) findViewById(R.id.imgLeaveStuCreateBeginDate);
		endDateImage = (ImageView) findViewById(R.id.imgLeaveStuCreateEndDate);
		courseList = (MyListView) findViewById(R.id.lvLeaveClassCourse);
		scrollView = (ChangeOfScrollView) findViewById(R.id.cosLeaveCreate);

		managerLabel = (TextView) findViewById(R.id.tvLeaveStuCreateManager);
		managerEdit = (EditText) findViewById(R.id.edtLeaveStuCreateManager);
		managerImage = (ImageView) findViewById(R.id.imgLeaveStuCreateManager);

	}

	/**
	 * 设置辅导员控件的可见性，可见时绑定选择监听
	 * 
	 * @param visibility
	 */
	void setManagerVisibility(int visibility) {
		// The label, field and icon always share one visibility.
		managerLabel.setVisibility(visibility);
		managerEdit.setVisibility(visibility);
		managerImage.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			// The listener is attached only when the views are made visible; hiding them does not
			// remove a listener attached earlier.
			managerImage.setOnClickListener(new ManagerClickListener(this));
		}
	}

	/**
	 * 绑定监听
	 */
	private void bindListeners() {
		backButton.setOnClickListener(new CreateLeaveBackListener(this));
		typeImage.setOnClickListener(new TypeClickListener(this));
		imageButton.setOnClickListener(new PhotoClickListener(this));
		imageGrid.setOnItemClickListener(new GridItemClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
		reasonEdit.addTextChangedListener(new ReasonTextWatcher(this));
		
		// Course rows are made clickable even though this class fills the course lists only
		// through loadCourses.
		courseList.setOnItemClickListener(new LeaveCourseItemClickListener(this));

		// The begin and end icons get separate instances of the same listener class.
		beginDateImage.setOnClickListener(new DateClickListener(this));
		endDateImage.setOnClickListener(new DateClickListener(this));
	}

	/**
	 * 提交请假
	 */
	final void submitLeaveRequest() {
		hideKeyboard();
		// Returns before the button is touched when there is no network, so the button stays
		// clickable.
		if (!utility.NetworkUtils.checkNetwork(this))
			return;
		// Submit is made unclickable during validation, and every failed check below makes it
		// clickable again before returning.
		submitButton.setClickable(false);

		// ---------检查请假类型---------------//
		String typeName = typeEdit.getText().toString();
		// The type's code is held in the EditText tag and its display name in the text; both must
		// be non-blank to continue.
		String requestType = typeEdit.getTag() == null ? "" : typeEdit.getTag()
				.toString();
		if ((requestType.trim().length() == 0)
				|| (typeName.trim().length() == 0)) {
			showToast(typeEdit, "请选择请假类型!");
			submitButton.setClickable(true);
			return;
		}
		app.model.LeaveRequest leave = new app.model.LeaveRequest();
		leave.leaveType = requestType;

		// A counsellor is required for every role except the teacher role; only the visible text
		// is checked, not the tag.
		if (!app.model.UserSession.role.equals(app.model.RoleNames.roleTeacher)
				&& managerEdit.getText().toString().length() == 0) {
			// ---------------------校验辅导----------------------//
			showToast(managerEdit, "请选择辅导员!");
			submitButton.setClickable(true);
			return;
		}

		// -------------检查开始日期---------------------//
		String beginDate = beginDateEdit.getText().toString().trim();
		if (beginDate.length() == 0) {
			showToast(beginDateEdit, "请输入开始日期!");
			submitButton.setClickable(true);
			return;
		}
		leave.beginTime = beginDate;
		// -------------检查结束日期---------------------//
		String endDate = endDateEdit.getText().toString().trim();
		if (endDate.length() == 0) {
			showToast(endDateEdit, "请输入结束日期!");
			submitButton.setClickable(true);
			return;
		}

		// -------------检查结束日期大于开始日期---------------------//
		leave.endTime = endDate;
		// Dates are compared as integers after the dashes are removed; for zero-padded
		// year-month-day text, numeric order matches calendar order, and equal days pass.
		int indateNum = Integer.parseInt(leave.beginTime.replace("-", ""));
		int outdateNum = Integer.parseInt(leave.endTime.replace("-", ""));
		if (indateNum > outdateNum) {
			showToast(endDateEdit, "结束日期不能小于开始日期!");
			submitButton.setClickable(true);
			return;
		}
		// The phone numbers and the parent's name are copied without any check.
		leave.studentPhone = telEdit.getText().toString();
		leave.parentPhone = parentsTelEdit.getText().toString().trim();
		leave.parentName = parentsNameEdit.getText().toString();

		// -------------检查请假内容---------------------//
		String reason = reasonEdit.getText().toString().trim();
		if (reason.trim().equals("")) {
			Toast.makeText(this, "请输入请假内容!", Toast.LENGTH_SHORT).show();
			submitButton.setClickable(true);
			return;
		}
		// Length is measured by StringByteUtils.getGb2312Length rather than String.length. Over
		// 500 shows an alert dialog instead of a toast.
		int reasonWordCount = utility.StringByteUtils.getGb2312Length(reason.toString());
		if (reasonWordCount > 500) {
			utility.DialogUtils.showAlertDialog(this, "提示信息",
					"请假内容最多只能输入250个汉字或500个字符！", R.drawable.logo);
			submitButton.setClickable(true);
			return;
		}
		leave.reason = reason;
		// Hands the fully built request to submitLeave, which starts the asynchronous submission.
		submitLeave(leave);
	}

	/**
	 * 加载课程
	 */
	final void loadCourses() {
		// Empties the previous course values, and sets handler before the runnable is submitted,
		// so the field already holds the new handler when the task starts.
		courseValues.clear();
		handler = new LeaveCourseLoadHandler(this);
		executor.submit(new LeaveCourseLoadRunnable(this));
	}

	/**
	 * 验证时间
	 * 
	 * @return
	 */
	final boolean validateDates() {
		// Returns true only when both dates are filled and begin is not after end. Reversed dates
		// show a toast, while a blank field returns false silently.
		String beginText = beginDateEdit.getText().toString().trim();
		if (beginText.length() != 0) {
			String endText = endDateEdit.getText().toString().trim();
			if (endText.length() != 0) {
				int beginNum = Integer.parseInt(beginText.replace("-", ""));
				int endNum = Integer.parseInt(endText.replace("-", ""));
				if (beginNum > endNum) {
					showToast(endDateEdit, "结束日期不能小于开始日期!");
				} else
					return true;
			}
		}
		return false;
	}

	/**
	 * Builds the adapter with the application context over the shared course lists.
	 */
	final void setCourseAdapter() {
		courseAdapter = new app.adapter.LeaveCcAdapter(getApplicationContext(),
				courseNames, courseValues);
		courseList.setAdapter(courseAdapter);
	}

	final void hideKeyboard() {
		// Hides the soft keyboard through each form field's window token in turn.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(beginDateEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(endDateEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(parentsNameEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(parentsTelEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(reasonEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(telEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(typeEdit.getWindowToken(), 0);
	}

	/**
	 * Only album entries (type "1") are sent to the picker as "SelectedImages"; camera photos are
	 * left out. The reply arrives in onActivityResult with request code 6.
	 */
	final void pickImages() {
		hideKeyboard();
		// 选择图片
		String imgPath;
		ArrayList imageList;
		imageList = new ArrayList();
		for (int i = 0, size = selectedImages.size(); i < size; i++) {
			Map item = selectedImages.get(i);
			// Every entry must carry a "type" value for this comparison.
			if (((String) item.get("type")).equals("1")) {
				imgPath = (String) item.get("imgPath");
				imageList.add(imgPath);
			}
		}
		Intent intent = new Intent(getApplicationContext(),
				PhotoMultiAblumSelActivity.class);
		intent.putExtra("SelectedImages", imageList);
		startActivityForResult(intent, 6);
	}

	final void takePhoto() {
		hideKeyboard();
		// 拍照
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera is told to write cameraTmp.png under getImageDir, while the request-3 result
		// branch reads ImageFileUtil.cameraImagePath.
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(utility.ImageFileUtil.getImageDir(),
						"cameraTmp.png")));
		startActivityForResult(intent, 3);
	}

	final void refreshImageGrid() {
		// 刷新图片视图
		if (imageGridAdapter == null) {
			imageGridAdapter = new ImageGridAdapter(this,
					getApplicationContext());
			imageGrid.setAdapter(imageGridAdapter);
		} else {
			imageGridAdapter.notifyDataSetChanged();
		}
	}

	@SuppressWarnings("deprecation")
	protected void showToast(View view, String... args) {
		// Only args[0] is shown, as a long toast; the view argument is not used.
		Toast.makeText(this, args[0], Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示请假类型选项
	 * 
	 * @param choices
	 * @param dialogTitle
	 * @param sourceTxtView
	 */
	public void showTypePicker(LeaveTypeChoices choices, String dialogTitle,
			final TextView sourceTxtView) {
		// The type names become the dialog items. TypeItemClickListener gets the target view and
		// the choices to apply the picked entry, and any exception while building or showing the
		// dialog is swallowed, so no dialog appears.
		String[] titles = choices.typeNames;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.logo);
		builder.setTitle(dialogTitle);
		try {
			builder.setItems(titles, new TypeItemClickListener(this,
					sourceTxtView, choices, titles));

			builder.create().show();
		} catch (Exception e) {
		}
	}

	/**
	 * 显示辅导老师选择
	 * 
	 * @param choices
	 * @param dialogTitle
	 * @param sourceTxtView
	 */
	public void showManagerPickerDialog(ManagerChoices choices,
			String dialogTitle, final EditText sourceTxtView) {
		// The finally block re-enables the counsellor icon whether or not the dialog could be
		// shown.
		String[] titles = choices.managerNames;
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setIcon(R.drawable.logo)
					.setTitle(dialogTitle)
					.setNegativeButton("取消", new CancelClickListener(this));
			builder.setItems(titles, new ManagerItemClickListener(this,
					sourceTxtView, titles, choices));

			builder.show();
		} catch (Exception e) {
		} finally {
			managerImage.setEnabled(true);
		}
	}

	/**
	 * 显示辅导员
	 * 
	 * @param choices
	 * @param dataFlag
	 */
	void showManagerPicker(ManagerChoices choices, String dataFlag) {
		// Null choices start ManagerLoadTask with dataFlag. A single counsellor is filled in
		// directly and its icon hidden, with the id stored as the tag. With several counsellors
		// the dialog opens only when dataFlag is "1"; for example, two ids with flag "0" show
		// nothing.
		if (choices != null) {
			if (choices.managerIds.length == 1) {
				managerImage.setVisibility(View.GONE);
				managerEdit.setText(choices.managerNames[0]);
				managerEdit.setTag(choices.managerIds[0]);
			} else {
				if (dataFlag.equals("1")) {
					showManagerPickerDialog(choices, "选择辅导员",
							managerEdit);
				}
			}
		} else {
			ManagerLoadTask managerLoadTask = new ManagerLoadTask(this);
			managerLoadTask.execute(new String[] { dataFlag });
		}
	}

	/**
	 * 设置辅导员选择对象，并弹窗显示
	 * 
	 * @param list
	 * @param dataFlag
	 */
	void applyManagerChoices(List list, String dataFlag) {
		// A null list changes nothing except re-enabling the counsellor icon.
		if (list != null) {
			// managerIds and managerNames are parallel arrays, with index i in both taken from list
			// item i. An empty list leaves both empty.
			managerChoices.managerIds = new String[list.size()];
			managerChoices.managerNames = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				managerChoices.managerIds[i] = ((app.model.KeyValue) list
						.get(i)).key;
				managerChoices.managerNames[i] = ((app.model.KeyValue) list
						.get(i)).value;
			}
			showManagerPicker(managerChoices, dataFlag);
		} else {
			managerImage.setEnabled(true);			
		}
	}

	/**
	 * 删除图片
	 * 
	 * @param imgPath
	 * @param type
	 */
	void deletePhoto(String imgPath, int type) {
		// Null or empty paths are ignored, and type is passed through to ImageSaver.getImageFile
		// to locate the file.
		if (imgPath != null && imgPath.length() > 0) {
			File file = imageSaver.getImageFile(imgPath, type);
			if (file != null && file.exists()) {
				file.delete();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String imgPath;
		// The album branch always returns, whether or not the result was accepted.
		if (requestCode == 6) {
			// The album result is applied only when the "MultipleAblum"
			// preference marks a selection as made.
			if (resultCode == RESULT_OK
					&& getSharedPreferences("MultipleAblum", MODE_PRIVATE).getString(
							"selected", null).equals("1")) {
				// ------------------删除之前拍照生成的图片--------**//
				for (int i = 0, size = selectedImages.size(); i < size; i++) {
					Map item = selectedImages.get(i);
					if (((String) item.get("type")).equals("0")) {
						imgPath = (String) item.get("imgPath");
						deletePhoto(imgPath, 1);
					}
				}
				selectedImages.clear();

				// Each returned path from the "Images" extra becomes a new entry of type "1".
				ArrayList pathList = data.getStringArrayListExtra("Images");
				// ------------------将新选择图片添加到图片集合-------------**//
				for (int i = 0; i < pathList.size(); i++) {
					imgPath = (String) pathList.get(i);
					Map viewItem = new HashMap();
					viewItem.put("imgPath", imgPath);
					viewItem.put("type", "1");
					selectedImages.add(viewItem);
				}

				refreshImageGrid();
			}
			return;
		}
		// A camera result clears all selected images, so earlier album picks are dropped from the
		// list, though not deleted.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			selectedImages.clear();
			// 照相 获得图片加载显示----Begin
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(utility.ImageFileUtil.cameraImagePath, opts);
			int h = opts.outHeight;
			// Only the height drives the sample size. For example, a height of 2400 gives 3.0, so
			// the image is decoded at 3; 1000 gives 1.25, so it is decoded at 1.
			float scale = (float) h / 800;
			int sc = (int) scale;
			if (scale - sc >= 0.5) {
				sc = sc + 1;
			}
			opts.inSampleSize = sc > 0 ? sc : 1;

			opts.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(
					utility.ImageFileUtil.cameraImagePath, opts);
			int digress = utility.ImageFileUtil
					.readPictureDegree(utility.ImageFileUtil.cameraImagePath);
			Matrix matrix = new Matrix();
			int bmpWidth = bitmap.getWidth();
			int bmpHeight = bitmap.getHeight();
			matrix.setRotate(digress);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight,
					matrix, true);
			// The temporary camera file is deleted once decoded; the rotated bitmap is saved under
			// a UUID name through imageSaver.
			utility.ImageFileUtil.deleteFile(utility.ImageFileUtil.cameraImagePath);
			// 将临时图片保存为png文件
			String name = String.valueOf(UUID.randomUUID().toString()) + ".png";
			String newPhotoPath = imageSaver.saveBitmap(bitmap, name);
			// 照相 获得图片加载显示----End
			// ------------------删除上一张拍照图片-------**//
			deletePhoto(photoPath, 1);
			photoPath = newPhotoPath;
			Map viewItem = new HashMap();
			viewItem.put("imgPath", photoPath);
			viewItem.put("type", "0");
			selectedImages.add(viewItem);
			refreshImageGrid();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_stu_create);

		// Views must be bound before the tasks and listeners that use them.
		bindViews();
		// 加载请假流程类型
		ProcessTypeLoadTask processTypeLoadTask = new ProcessTypeLoadTask(this);
		processTypeLoadTask.execute();

		// The pool has to exist before loadCourses can submit work to it.
		executor = Executors.newFixedThreadPool(threadCount);
		imageSaver = new imagehandler.ImageSaver(getApplicationContext());
		bindListeners();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Files listed in tempFiles are only marked with deleteOnExit, so they are removed when
		// the VM exits, not now.
		executor.shutdown();
		if (tempFiles != null) {
			for (int i = 0; i < tempFiles.size(); i++) {
				File file = (File) tempFiles.get(i);
				file.deleteOnExit();
			}
		}
		hideKeyboard();
	}

}
