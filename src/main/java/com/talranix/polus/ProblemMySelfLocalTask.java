/*
 * Passes the own list's allProblems and listView; the status update is inherited unchanged.
 */
package com.talranix.polus;

/**
 * ProblemListLocalTask on the own problems.
 */
class ProblemMySelfLocalTask extends ProblemListLocalTask {
	ProblemMySelfLocalTask(ProblemMySelfActivity activity) {
		super(activity.allProblems, activity.listView);
	}
}
