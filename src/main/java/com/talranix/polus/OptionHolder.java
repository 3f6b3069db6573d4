/*
 * Mutable holder of the options for ClassAttendanceMineActivity; it starts as an empty array
 * rather than null.
 */
package com.talranix.polus;

/** The items of a choice dialog. */
class OptionHolder {
	final ClassAttendanceMineActivity activity;

	OptionHolder(ClassAttendanceMineActivity activity) {
		this.activity = activity;
	}

	String[] options = new String[0];
}
