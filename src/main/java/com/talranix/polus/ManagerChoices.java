package com.talranix.polus;

class ManagerChoices {
	final LeaveStudentCreateActivity activity;

	String[] typeCodes;
	String[] typeNames;

	ManagerChoices(LeaveStudentCreateActivity activity)
	{
		this.activity = activity;
	}

}
