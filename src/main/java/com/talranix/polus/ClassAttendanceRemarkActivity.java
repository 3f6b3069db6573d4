/*
 * Shows a menu of remark actions for one student, titled with the userNo and userName extras. The
 * flag extra picks the mode. Flag 1 hides the five status buttons and forwards only "position".
 * Any other flag forwards cPosition, gPosition and type, and gives each status button a listener.
 * Cancel and detail are wired in both modes.
 */
package com.talranix.polus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ClassAttendanceRemarkActivity extends BaseActivity{

	TextView titleText;
	Button cancelButton;
	Button absenceButton;
	Button lateButton;
	Button begOffButton;
	Button earlyButton;
	Button normalButton;
	Button detailButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_attendance_remark);
		
		titleText = (TextView)findViewById(R.id.tvTitle);		
		// A missing extra shows as the text "null" in the title.
		titleText.setText(String.valueOf(getIntent().getStringExtra("userNo")) + " " +  getIntent().getStringExtra("userName"));
		// All listeners share this one Intent, so whatever extras the chosen mode puts into it
		// reach every action.
		Intent _intent = new Intent();
		
		cancelButton = (Button)findViewById(R.id.btnCancel);
		absenceButton = (Button)findViewById(R.id.btnAbsence);
		lateButton = (Button)findViewById(R.id.btnLate);
		begOffButton = (Button)findViewById(R.id.btnBegOff);
		earlyButton = (Button)findViewById(R.id.btnEarly);
		normalButton = (Button)findViewById(R.id.btnNormal);
		detailButton = (Button)findViewById(R.id.btnDetail);
		
		int flag = getIntent().getIntExtra("flag",0);
		// In flag 1 mode the hidden status buttons also get no click listeners.
		if (flag == 1){
			_intent.putExtra("position", getIntent().getIntExtra("position",0));
			absenceButton.setVisibility(View.GONE);
			lateButton.setVisibility(View.GONE);
			begOffButton.setVisibility(View.GONE);
			earlyButton.setVisibility(View.GONE);
			normalButton.setVisibility(View.GONE);
		}else{
			_intent.putExtra("cPosition",getIntent().getIntExtra("cPosition",0));
			_intent.putExtra("gPosition",getIntent().getIntExtra("gPosition",0));
			String type = getIntent().getStringExtra("type");
			_intent.putExtra("type", type);
			// The type extra must be present, because equals is called on it. Types "0" and "5"
			// hide only the normal button.
			if (type.equals("0") || type.equals("5")){
				normalButton.setVisibility(View.GONE);
			}
			
			absenceButton.setOnClickListener(new AbsenceClickListener(this,_intent));
			lateButton.setOnClickListener(new LateClickListener(this,_intent));
			begOffButton.setOnClickListener(new BegOffClickListener(this,_intent));
			earlyButton.setOnClickListener(new EarlyClickListener(this,_intent));
			normalButton.setOnClickListener(new NormalClickListener(this,_intent));
		}
		
		cancelButton.setOnClickListener(new RemarkBackClickListener(this));
		
		// The detail listener gets the shared intent in both modes, so it carries either
		// "position" or cPosition, gPosition and type.
		detailButton.setOnClickListener(new DetailClickListener(this,_intent));
	}

}
