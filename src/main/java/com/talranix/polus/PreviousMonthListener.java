/*
 * Steps the calendar back one month. It sets the activity's animations on the flipper before
 * showPrevious so the flip uses them, then calls showPreviousMonth.
 */
package com.talranix.polus;

import android.view.View;

class PreviousMonthListener implements View.OnClickListener {

	final AppSchCalendarActivity activity;
	PreviousMonthListener(AppSchCalendarActivity activity)
	{
		this.activity = activity;
	}		
	
	@Override
	public void onClick(View view) {
		this.activity.viewFlipper.setInAnimation(this.activity.inAnimation);
		this.activity.viewFlipper.setOutAnimation(this.activity.outAnimation);
		this.activity.viewFlipper.showPrevious();
		this.activity.showPreviousMonth();
	}
}
