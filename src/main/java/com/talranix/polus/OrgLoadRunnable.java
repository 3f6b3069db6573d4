/*
 * Runs activity.queryOrgs off the UI thread, then sends an empty message to its loadHandler to
 * show the result.
 */
package com.talranix.polus;

/** Fetches the organisations of the current level. */
class OrgLoadRunnable implements Runnable {
	final ClassSignControlOrgActivity activity;

	OrgLoadRunnable(ClassSignControlOrgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.queryOrgs();
		activity.loadHandler.obtainMessage().sendToTarget();
	}
}
