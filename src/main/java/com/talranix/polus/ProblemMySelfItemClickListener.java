/*
 * Passes the own list's view and filteredProblems, so the inherited handler indexes that list.
 */
package com.talranix.polus;

/**
 * ProblemListItemClickListener on the own problems: the detail opens with flag 0.
 */
class ProblemMySelfItemClickListener extends ProblemListItemClickListener {
	ProblemMySelfItemClickListener(ProblemMySelfActivity activity) {
		super(activity, activity.listView, activity.filteredProblems, 0);
	}
}
