/*
 * Counsellor ids and names for LeaveStudentCreateActivity; managerIds stays null until they are
 * loaded.
 */
package com.talranix.polus;

class ManagerChoices {
	final LeaveStudentCreateActivity activity;

	String[] managerIds;
	String[] managerNames;

	ManagerChoices(LeaveStudentCreateActivity activity)
	{
		this.activity = activity;
	}

}
