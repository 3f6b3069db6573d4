/*
 * Sends the stored account and answer to PasswordService on a worker thread. It keeps the returned
 * string in recoveredPassword, then posts an empty message to answerHandler for display.
 */
package com.talranix.polus;

import app.api.PasswordService;

class SecurityAnswerRunnable implements Runnable {
	
	final MainFindPasswordActivity activity;
    
	SecurityAnswerRunnable(MainFindPasswordActivity activity)
	{
		this.activity = activity;
	}

    @Override
    public void run() {
    	activity.recoveredPassword = PasswordService.recoverPassword(activity.account, activity.answer);
		
		activity.answerHandler.obtainMessage().sendToTarget();
    }
}
