/*
 * Handles the end-date picker the same way as the begin-date listener. The chosen day is padded to
 * year-MM-dd and checked with DateUtils against the begin date read from beginDateEdit. It is then
 * either written to endDateEdit with a course reload, or rejected with a toast.
 */
package com.talranix.polus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import utility.DateUtils;

class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

	final DateClickListener listener;
	
	EndDateSetListener(DateClickListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		int month = monthOfYear + 1;		
		String strEndMonth = String.valueOf(month);
		// Single-digit months and days get a leading zero, so month index 8 yields "09".
		if(month < 10)
			strEndMonth = "0" + strEndMonth;  
		
		String strEndDay = String.valueOf(dayOfMonth);
		if(dayOfMonth < 10)
			strEndDay = "0" + strEndDay;  
		
		String strEndDate = year + "-" + strEndMonth + "-" + strEndDay;
		
		String strBeginDate = this.listener.activity.beginDateEdit.getText().toString().trim();    		
		boolean bIsValid = true;
		
		if(!DateUtils.isNotExpired(strBeginDate))
			bIsValid = false;
		
		if(bIsValid && !DateUtils.isEndNotBeforeStart(strBeginDate, strEndDate))
			bIsValid = false;
		
		if(bIsValid)
		{
			this.listener.activity.endDateEdit.setText(year + "-" + strEndMonth + "-" + strEndDay);
			this.listener.activity.loadCourses();
		}
		else
		{
			Toast.makeText(this.listener.activity, "结束日期必须大于当前日期和开始日期!", Toast.LENGTH_SHORT).show();
		}
	}
}
