/*
 * Lists selectable attendance time slots for a week. The week, the week range and any earlier
 * chosen time arrive as extras. loadTimes sets up TimeLoadHandler and then submits TimeLoadTask on
 * a short-lived pool, and the list item, cancel and OK listeners are attached in onCreate.
 */
package com.talranix.polus;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ClassAttendanceRecordTimeActivity extends BaseActivity{

	public String selectedWeek = "";
	public String weekRange = "";
	public String selectedRecordTime = "";
	
	/* widgets **/
	public List timeSlots = new ArrayList();
	ListView timeList;
	TimeSlotAdapter timeAdapter;
	TextView cancelText;
	TextView okText;
	
	Handler loadHandler;
	
	private void loadTimes(){
		//initialize the list
		loadHandler = new TimeLoadHandler(this);
		ExecutorService executor;
		executor = Executors.newFixedThreadPool(10);
		executor.submit(new TimeLoadTask(this));
		// The pool is shut down right after submitting: the queued task still runs, but the pool
		// takes no more work. No field keeps it, so nothing needs closing later.
		executor.shutdown();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_attendance_recordtime);
		// getStringExtra returns null for a missing key, which replaces the empty-string defaults
		// of these three fields.
		this.selectedWeek = getIntent().getStringExtra("selWeek");
		this.selectedRecordTime = getIntent().getStringExtra("SelRecordTime");
		this.weekRange = getIntent().getStringExtra("weeks");
		//initialize widgets
		timeList = (ListView)findViewById(R.id.lvClassAttendanceRecordTime);
		loadTimes();
		timeList.setOnItemClickListener(new TimeItemClickListener(this));
		cancelText = (TextView)findViewById(R.id.tvClassAttendanceRTCancel);
		cancelText.setOnClickListener(new TimeCancelClickListener(this));
		okText = (TextView)findViewById(R.id.tvClassAttendanceRTOK);
		okText.setOnClickListener(new TimeOkClickListener(this));
	}

}
