/*
 * Handles clicks on a row's cancel-leave control. Each click builds a confirm dialog on the
 * adapter's activity and shows it. The positive button submits this row's leave, and the negative
 * button only closes the dialog.
 */
package app.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.talranix.polus.R;

import app.model.LeaveRequest;

class DeleteClickListener implements View.OnClickListener {
	final LeaveListAdapter adapter;

	DeleteClickListener(LeaveListAdapter adapter, LeaveRequest leave) {
		this.adapter = adapter;
		this.leave = leave;
	}

	private final LeaveRequest leave;

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
		builder.setIcon(R.drawable.logo);
		builder.setMessage("确定销假?");
		builder.setTitle("消息");
		builder.setPositiveButton("确认", new DeleteConfirmListener(this, this.leave));
		builder.setNegativeButton("取消", new DeleteCancelListener(this));
		builder.create().show();
	}

}
