/*
 * Shows the result of the security answer check on the thread that created this handler. It
 * restores the form, then treats an empty recoveredPassword as failure and otherwise passes the
 * password to showPassword with 1.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class SecurityAnswerHandler extends Handler {
	
	final MainFindPasswordActivity activity;
    
	SecurityAnswerHandler(MainFindPasswordActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg)   {
        activity.formLayout.setVisibility(View.VISIBLE);
 		activity.progressLayout.setVisibility(View.GONE);
 		
 		if("".equals(activity.recoveredPassword))
    		Toast.makeText(activity.getApplicationContext(), "找回密码失败，请确认输入答案是否正确!", Toast.LENGTH_SHORT).show();
    	else
    		activity.showPassword(activity.recoveredPassword, 1);
    }
}
