/*
 * Shows one student's attendance summary. onCreate reads the student's name, number, id, photo
 * path and org id from the launching Intent. initViews fills the header and sets the four counters
 * to zero, and loadData starts one background task on a new thread pool. loadRecords replaces the
 * records field with rows from AttendanceReader for that student and org. refreshStats turns those
 * rows into the no-data overlay state and four styled counter labels; it and loadRecords are
 * package-visible and are never called inside this class.
 */
package com.talranix.polus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.AttenControlStuDetailAdapter;
import app.db.AttendanceReader;
import imagehandler.CommonImageView;
import app.model.AlphaValues;
import app.model.AttendanceStatRecord;
import app.model.TextHolder;
import utility.ValidateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClassAttenControlStuDetailActivity extends BaseActivity {

	private Button returnButton;
	private FrameLayout noDataLayout;
	private TextView titleView,  absenceView, lateView, earlyView,  leaveView;
	ListView listView;
	AttenControlStuDetailAdapter adapter;
	private CommonImageView photoView;
	Handler handler;
	private ExecutorService executor;
	private static int poolSize = 4;
	/**
	 * Raw list of AttendanceStatRecord rows; it starts empty, so refreshStats run before
	 * loadRecords finds size 0 and shows the no-data overlay.
	 */
	List records = new ArrayList();
	/**
	 * These empty defaults are overwritten in onCreate by getStringExtra, which returns null for
	 * an absent key.
	 */
	private String userName ="";
	private String userNo = "";
	private String userId ="";
	private String userPhoto ="";
	private String orgId ="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_atten_control_stu_detail);
		
		//获取选中的学生
		Intent intent = getIntent();		
		userName = intent.getStringExtra("userName");
		userId = intent.getStringExtra("userId");
		userNo = intent.getStringExtra("userNo");
		userPhoto = intent.getStringExtra("userPhoto");
		orgId = intent.getStringExtra("orgId");
		
		// initViews must run first: it creates the executor that loadData submits to, and it reads
		// userNo, userName and userPhoto, so the extras must already be read.
		initViews();
		loadData();
		returnButton.setOnClickListener(new ClassAttenStuDetailCloseListener(this));
		
	}

	private void initViews(){		
		noDataLayout = (FrameLayout) findViewById(R.id.frmCACStuDetailNoData);
		returnButton = (Button) findViewById(R.id.btnCACStuDetailReturn);
		listView = (ListView) findViewById(R.id.lvCACStuDetail);
		titleView  = (TextView) findViewById(R.id.tvCACStuDetailTitle); 
		absenceView = (TextView) findViewById(R.id.tvCACStuDetailAbsence);
		lateView = (TextView) findViewById(R.id.tvCACStuDetailLate);
		earlyView = (TextView) findViewById(R.id.tvCACStuDetailEarly);
		leaveView = (TextView) findViewById(R.id.tvCACStuDetailBegOff);
		photoView = (CommonImageView) findViewById(R.id.imgCACStuDetailUserPhoto);
		titleView.setText(userNo+" "+userName);
		// The photo is requested only for a non-blank path, and the first character of the trimmed
		// path is dropped before loadImage gets it along with the fixed 16384 and 1 arguments.
		if (!userPhoto.trim().equals("")) {
			photoView.loadImage(userPhoto.trim().substring(1),
					getApplicationContext(), 16384, 1);
		}
		absenceView.setText("旷课：0");
		leaveView.setText("请假：0");
		lateView.setText("迟到：0");
		earlyView.setText("早退：0");
		
		// Each activity instance gets its own pool of poolSize threads; loadData submits a single
		// task to it.
		executor = Executors.newFixedThreadPool(poolSize);
		
	}
	
	private void loadData() {
		// The handler is assigned before the task is submitted, so it is already set when the
		// background task starts. shutdown lets that task finish but rejects any later submit on
		// this executor.
		handler = new ClassAttenStuDetailHandler(this);
		executor.submit(new ClassAttenStuDetailLoader(this));
		executor.shutdown();
	}
	
	final void loadRecords() {
		// The call assigns a new list instead of adding to the old one, so repeated calls do not
		// accumulate rows.
		records = AttendanceReader.listStudentAttendance(
				getApplicationContext(), userId, TextHolder.primaryText, 1,
				orgId);
	}
	
	final void refreshStats() {
		// An empty list shows the overlay, yet the counting below still runs and leaves every
		// counter at 0.
		if(records.size() == 0){
			noDataLayout.setVisibility(View.VISIBLE);
		}else{
			noDataLayout.setVisibility(View.GONE);
		}		
		// Each type keeps two counts: isWhite "1" goes to the plain counter, any other value to
		// the Alt one.
		int absence = 0, absenceAlt = 0;
		int leave = 0, leaveAlt = 0;
		int late = 0, lateAlt = 0;
		int early = 0, earlyAlt = 0;
		for (Iterator it = records.iterator(); it.hasNext();) {
			
			AttendanceStatRecord val = (AttendanceStatRecord) it.next();
			// Records whose absenceType matches none of the four labels are not counted.
			if (val.absenceType.equals("请假")) {
				if(val.isWhite.equals("1"))leave++;
				else leaveAlt++;
			} else if (val.absenceType.equals("迟到")) {
				if(val.isWhite.equals("1"))late++;
				else lateAlt++;				
			} else if (val.absenceType.equals("早退")) {
				if(val.isWhite.equals("1"))early++;
				else earlyAlt++;				
			} else if (val.absenceType.equals("旷课")) {
				if(val.isWhite.equals("1"))absence++;
				else absenceAlt++;
				
			}
		}
		//refresh statistical information
		String absenceLabel = "旷课："+ absenceAlt;
		// The label text carries the Alt count, while the plain count and a "1"/"0" flag for
		// whether it is above zero are passed as separate arguments. For example, two absence rows
		// with isWhite "1" and three others give label 旷课：3, flag "1" and count 2.
		ValidateUtils.setStyledText(getApplicationContext(), absenceView, absenceLabel, false, absence>0? "1":"0" , absence, AlphaValues.alphaFull);
		
		String leaveLabel = "请假："+ leaveAlt;
		ValidateUtils.setStyledText(getApplicationContext(), leaveView, leaveLabel, false, leave>0? "1":"0", leave, AlphaValues.alphaFull);

		String lateLabel = "迟到："+ lateAlt;
		ValidateUtils.setStyledText(getApplicationContext(), lateView, lateLabel, false, late>0? "1":"0" , late, AlphaValues.alphaFull);

		String earlyLabel = "早退："+ earlyAlt;
		ValidateUtils.setStyledText(getApplicationContext(), earlyView, earlyLabel, false, early>0? "1":"0", early, AlphaValues.alphaFull);
		
	
	}
}
