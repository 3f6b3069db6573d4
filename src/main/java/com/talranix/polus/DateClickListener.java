/*
 * Opens a DatePickerDialog for the begin or end date of LeaveStudentCreateActivity, seeded from
 * the activity's shared calendar. The picked date comes back through BeginDateSetListener or
 * EndDateSetListener, each given this listener.
 */
package com.talranix.polus;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import utility.DateUtils;

public class DateClickListener implements View.OnClickListener {

	final LeaveStudentCreateActivity activity;
	
	public DateClickListener(LeaveStudentCreateActivity activity)	
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.hideKeyboard();

		Dialog datePickerDialog = null;
		switch(view.getId())
		{
		case R.id.imgLeaveStuCreateBeginDate:
        	String strBeginDate = activity.beginDateEdit.getText().toString().trim();    		
        	// A filled field seeds the picker with its yyyy-MM-dd date; setTime changes the shared
        	// calendar in place.
        	if(strBeginDate.length() > 0)
        	{
        		Date parseDate = DateUtils.parseDate("yyyy-MM-dd", strBeginDate);
        		activity.calendar.setTime(parseDate);
        	}
    		else
    		{	    	
    	    	// 获取当前系统时间作为默认值
    	    	activity.calendar = Calendar.getInstance();
    		}

            // Calendar.MONTH is zero-based, the same convention DatePickerDialog takes, so it is
            // passed on unchanged.
            datePickerDialog = new DatePickerDialog(activity,
                    new BeginDateSetListener(this),
                    activity.calendar.get(Calendar.YEAR), activity.calendar.get(Calendar.MONTH),
                    activity.calendar.get(Calendar.DAY_OF_MONTH));
			break;
		case R.id.imgLeaveStuCreateEndDate:
    		String strEndDate = activity.endDateEdit.getText().toString().trim();    		
        	// The end date falls back in order to its own text, then the begin date, then today.
        	// For example, with the end field empty and the begin field filled, the picker opens
        	// on the begin day.
        	if(strEndDate.length() > 0)
        	{
        		Date parseDate = DateUtils.parseDate("yyyy-MM-dd", strEndDate);
        		activity.calendar.setTime(parseDate);
        	}
    		else
    		{
    			// The variable declared in the begin case is in scope here because all cases share
    			// one block; it is assigned again before use.
    			strBeginDate = activity.beginDateEdit.getText().toString().trim();
    			if(strBeginDate.length() > 0)
    			{
    				Date parseDate = DateUtils.parseDate("yyyy-MM-dd", strBeginDate);
            		activity.calendar.setTime(parseDate);
    			}
    			else
    			{
	    	    	// 获取当前系统时间作为默认值
	    	    	activity.calendar = Calendar.getInstance();
    			}
    		}
            datePickerDialog = new DatePickerDialog(activity,
                    new EndDateSetListener(this),
                    activity.calendar.get(Calendar.YEAR), activity.calendar.get(Calendar.MONTH),
                    activity.calendar.get(Calendar.DAY_OF_MONTH));
			break;
		default:
			break;
		}

		datePickerDialog.show();
	}
}
