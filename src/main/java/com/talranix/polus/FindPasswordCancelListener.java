/*
 * Closes the recovery screen, hiding the soft keyboard before finish() so it does not stay open.
 */
package com.talranix.polus;

import android.view.View;

class FindPasswordCancelListener implements View.OnClickListener{

	final MainFindPasswordActivity activity;
	FindPasswordCancelListener(MainFindPasswordActivity activity)
	{
		this.activity = activity;
	}		
	
	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		activity.finish();
	}
}
