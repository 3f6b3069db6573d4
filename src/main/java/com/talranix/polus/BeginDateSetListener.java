/*
 * Handles the begin-date picker by formatting the chosen day as year-MM-dd and checking it with
 * DateUtils against the text of the end-date field. On success it writes the date into
 * beginDateEdit and reloads courses; on failure it shows a toast and leaves the field unchanged.
 */
package com.talranix.polus;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import utility.DateUtils;

class BeginDateSetListener implements DatePickerDialog.OnDateSetListener {

	final DateClickListener listener;
	
	BeginDateSetListener(DateClickListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker months are zero-based, so monthOfYear 2 becomes 3 and is padded to "03", and
		// day 5 is padded to "05".
		int month = monthOfYear + 1;
		String strStartMonth = String.valueOf(month);
		String strStartMonthPrefix = month < 10 ? "0" + strStartMonth : strStartMonth;  
		
		String strStartDay = String.valueOf(dayOfMonth);
		String strStartDayPrefix = dayOfMonth < 10 ? "0" + strStartDay : strStartDay;  
		
		String strBeginDate = year + "-" + strStartMonthPrefix + "-" + strStartDayPrefix;
		String strEndDate = this.listener.activity.endDateEdit.getText().toString().trim();    		
		boolean bIsValid = true;
		
		if(!DateUtils.isNotExpired(strBeginDate))
			bIsValid = false;
		
		// The second check only runs when the first one passed.
		if(bIsValid && !DateUtils.isEndNotBeforeStart(strBeginDate, strEndDate))
			bIsValid = false;
		
		if(bIsValid)
		{
			this.listener.activity.beginDateEdit.setText(year + "-" + strStartMonthPrefix + "-" + strStartDayPrefix);
			this.listener.activity.loadCourses();
		}
		else
		{
			Toast.makeText(this.listener.activity, "开始日期必须大于当前日期并且小于结束日期!", Toast.LENGTH_SHORT).show();
		}
	}
}
