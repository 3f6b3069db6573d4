package com.talranix.polus;

class LeaveTypeList {
	final LeaveStudentCreateActivity activity;

	String[] typeCodes;
	String[] typeNames;

	LeaveTypeList(LeaveStudentCreateActivity activity)
	{
		this.activity = activity;
	}

}
