/*
 * Runs the account lookup on a worker thread and writes activity.accountResult before posting an
 * empty message, so the handler only ever reads a result that is already set.
 */
package com.talranix.polus;

import app.api.PasswordService;

class AccountLookupRunnable implements Runnable {
	
	final MainFindPasswordActivity activity;
    
	AccountLookupRunnable(MainFindPasswordActivity activity)
	{
		this.activity = activity;
	}

    @Override
    public void run() {
    	activity.accountResult = PasswordService.lookupAccount(activity.account, activity.name, activity.idCard);
		
		activity.accountLookupHandler.obtainMessage().sendToTarget();
    }
}
