/*
 * Two parallel arrays: typeCodes[i] is the code for the leave type named typeNames[i], so both
 * must keep the same length and order.
 */
package com.talranix.polus;

import app.model.ReplyCodes;

class LeaveTypeChoices {
	final LeaveStudentCreateActivity activity;

	String[] typeCodes;
	String[] typeNames;

	LeaveTypeChoices(LeaveStudentCreateActivity activity)
	{
		this.activity = activity;
		this.typeCodes = new String[2];
		this.typeCodes[0] = ReplyCodes.valueOne;
		this.typeCodes[1] = ReplyCodes.valueTwo;

		this.typeNames = new String[2];
		this.typeNames[0] = "病假";
		this.typeNames[1] = "事假";
	}

}
