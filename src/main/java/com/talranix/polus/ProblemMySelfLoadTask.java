/*
 * Passes the own list's loadHandler and loadProblems; run is inherited unchanged.
 */
package com.talranix.polus;

/**
 * ProblemListLoadTask on the own problems.
 */
class ProblemMySelfLoadTask extends ProblemListLoadTask {
	ProblemMySelfLoadTask(ProblemMySelfActivity activity) {
		super(activity.loadHandler, activity::loadProblems);
	}
}
