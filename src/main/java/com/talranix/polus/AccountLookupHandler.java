/*
 * Shows the result of an account lookup on the thread that created this handler, reading the map a
 * background task left in activity.accountResult. It first swaps the progress view back to the
 * form, then prefers a security question over a password.
 */
package com.talranix.polus;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class AccountLookupHandler extends Handler {
   final MainFindPasswordActivity activity;

   AccountLookupHandler(MainFindPasswordActivity activity)
   {
	    this.activity = activity;
   }

   @Override
   public void handleMessage(Message msg)   {
       activity.progressLayout.setVisibility(View.GONE);
       activity.formLayout.setVisibility(View.VISIBLE);

       // A null result and a map with neither key both end in the same failure toast.
       if(activity.accountResult == null)
   		Toast.makeText(activity.getApplicationContext(), "找回密码失败，请确认输入信息是否正确!", Toast.LENGTH_SHORT).show();
	else if(activity.accountResult.containsKey("securityQuestion"))
	{
		activity.showSecurityQuestion(activity.accountResult.get("securityQuestion"));
	}
	else if(activity.accountResult.containsKey("password"))
	{
		activity.showPassword(activity.accountResult.get("password"), 0);
	}
	else
		Toast.makeText(activity.getApplicationContext(), "找回密码失败，请确认输入信息是否正确!", Toast.LENGTH_SHORT).show();
   }
}
