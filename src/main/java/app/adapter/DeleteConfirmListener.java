/*
 * Handles the positive button of the cancel-leave dialog. It closes the dialog, shows a progress
 * dialog and starts a background CancelLeaveTask for the row's leave request.
 */
package app.adapter;

import android.content.DialogInterface;

import app.model.LeaveRequest;
import utility.DialogUtils;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteClickListener parent;

	DeleteConfirmListener(DeleteClickListener parent, LeaveRequest leave) {
		this.parent = parent;
		this.leave = leave;
	}

	private final LeaveRequest leave;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The progress dialog is kept on the shared adapter, which is the only object the task
		// below receives.
		parent.adapter.progressDialog = DialogUtils.showProgressDialog(parent.adapter.activity, "请稍后",
				"正在提交操作...");
		CancelLeaveTask task = new CancelLeaveTask(parent.adapter);
		task.execute(leave);
	}
}
