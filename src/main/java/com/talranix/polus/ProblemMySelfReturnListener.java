/*
 * Finishes the activity on click in the same way as ProblemListReturnListener, typed for the own
 * list.
 */
package com.talranix.polus;

class ProblemMySelfReturnListener extends ProblemListReturnListener {
	ProblemMySelfReturnListener(ProblemMySelfActivity activity) {
		super(activity);
	}
}
