/*
 * Shows attendance totals for one organisation, named by the "orgId" and "orgName" extras.
 * onCreate binds the views and then calls loadData. loadData sets the handler and runs a
 * ClassAttenDetailLoader task on a thread pool, which is shut down at once. loadRecords reads the
 * stored attendance for the org, filtered by TextHolder.primaryText. updateStatistics shows or
 * hides the no-data panel and fills four status labels from those records. loadData can be called
 * only once per instance, because the pool refuses new tasks after shutdown.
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

import app.adapter.AttenControlDetailAdapter;
import app.db.AttendanceReader;
import app.model.AlphaValues;
import app.model.AttendanceStatRecord;
import app.model.TextHolder;
import utility.ValidateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 班级考勤信息明细
public class ClassAttenControlDetailActivity extends BaseActivity {
	
	/**
	 * Pool size; loadData submits one task.
	 */
	private static int THREAD_COUNT = 4;
	private TextView titleText;
	private TextView absenceText;
	private TextView lateText;
	private TextView earlyText;
	private TextView begOffText;
	private FrameLayout noDataLayout;
	ListView listView;
	private Button returnButton;

	private ExecutorService executor; 
	Handler handler;
	
	AttenControlDetailAdapter adapter;
	
	/**
	 * Starts empty and is replaced by loadRecords; updateStatistics reads it.
	 */
	List attendanceList = new ArrayList() ;
	private String orgName = "";
	private String orgId = "";
	
	private void initViews(){
		noDataLayout = (FrameLayout) findViewById(R.id.frmCACDetailNoData);
		returnButton = (Button) findViewById(R.id.btnCACDetailReturn);
		listView = (ListView) findViewById(R.id.lvCACDetail);
		titleText = (TextView) findViewById(R.id.tvCACDetailDetailTitle);
		absenceText = (TextView) findViewById(R.id.tvCACDetailAbsence);
		lateText = (TextView) findViewById(R.id.tvCACDetailLate);
		earlyText = (TextView) findViewById(R.id.tvCACDetailEarly);
		begOffText = (TextView) findViewById(R.id.tvCACDetailBegOff);
		
		titleText.setText(orgName);
		executor = Executors.newFixedThreadPool(THREAD_COUNT);
	}
	
	private void loadData(){
		// Assigned before the task is submitted, so the field is already set whenever the
		// background task runs.
		handler = new ClassAttenDetailHandler(this);
		executor.submit(new ClassAttenDetailLoader(this));
		// After shutdown the queued task still runs, but a second submit would throw
		// RejectedExecutionException.
		executor.shutdown();
	}
	
	final void loadRecords(){
		// Reads only from the local store; nothing is fetched from the network here.
		attendanceList = AttendanceReader.listAttendance(getApplicationContext(), "", TextHolder.primaryText, 1, orgId);
	}
	
	/**
	 * Changes views, so it must run on the main thread; each record needs a non-null absenceType
	 * and isWhite, since equals is called on them.
	 */
	final void updateStatistics(){
		if(attendanceList.size()==0) {
			noDataLayout.setVisibility(View.VISIBLE);
		}
		else {
			noDataLayout.setVisibility(View.GONE);
		}
		
		// counts per status, split by isWhite "1" and any other value
		int absenceNum=0, lateNum=0, earlyNum=0, begOffNum=0;
		int absenceNotSignNum=0, lateNotSignNum=0, earlyNotSignNum=0, begOffNotSignNum=0;
		Iterator it = attendanceList.iterator();
		while(it.hasNext()){
			AttendanceStatRecord item = (AttendanceStatRecord)it.next();
			// Records of any other absenceType are skipped and counted nowhere.
			if(item.absenceType.equals("请假")) {
				if(item.isWhite.equals("1")) 	begOffNum++;
				else begOffNotSignNum++;
			}
			else if(item.absenceType.equals("迟到")) {
				if(item.isWhite.equals("1")) 	lateNum++;
				else lateNotSignNum++;
			}
			else if(item.absenceType.equals("早退")) {
				if(item.isWhite.equals("1")) 	earlyNum++;
				else earlyNotSignNum++;
			}
			else if(item.absenceType.equals("旷课")) {
				if(item.isWhite.equals("1")) 	absenceNum++;
				else absenceNotSignNum++;
			}
		}
		// Each label shows the count whose isWhite is not "1". The "1" count and a flag go to
		// setStyledText. Example: two 旷课 records with isWhite "0" and one with "1" give the text
		// "旷课：2", the flag "1" and the count 1.
		String showText = "旷课："+absenceNotSignNum;
		ValidateUtils.setStyledText(getApplicationContext(), absenceText, showText, false, absenceNum>0?"1":"0", absenceNum, AlphaValues.alphaFull);
		showText = "请假："+begOffNotSignNum;
		ValidateUtils.setStyledText(getApplicationContext(), begOffText, showText, false, begOffNum>0?"1":"0", begOffNum, AlphaValues.alphaFull);
		showText = "迟到："+lateNotSignNum;
		ValidateUtils.setStyledText(getApplicationContext(), lateText, showText, false, lateNum>0?"1":"0", lateNum, AlphaValues.alphaFull);
		showText = "早退："+earlyNotSignNum;
		ValidateUtils.setStyledText(getApplicationContext(), earlyText, showText, false, earlyNum>0?"1":"0", earlyNum, AlphaValues.alphaFull);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_atten_control_detail);
		
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is missing, which would replace the ""
		// defaults.
		orgName = intent.getStringExtra("orgName");
		orgId = intent.getStringExtra("orgId");

		initViews();
		loadData();

		
		returnButton.setOnClickListener(new ClassAttenDetailCloseListener(this));
	}

}
