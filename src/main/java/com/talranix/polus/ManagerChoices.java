package com.talranix.polus;

class ManagerChoices {
	final LeaveStudentCreateActivity activity;

	String[] managerIds;
	String[] typeNames;

	ManagerChoices(LeaveStudentCreateActivity activity)
	{
		this.activity = activity;
	}

}
