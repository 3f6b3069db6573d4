/*
 * Acts as both the list's tap listener and the menu dialog's listener, and keeps the row index
 * between the two calls.
 */
package com.talranix.polus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import app.api.LeaveApi;
import app.model.LeaveRequest;

/**
 * A tap on a leave opens its detail; a leave the server still lets the student delete
 * (deleteOrNot "1") first offers a menu: detail or delete.
 */
class LeaveStuItemMenuListener implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
	final LeaveStuMainActivity activity;
	/**
	 * Index into activity.leaves with header rows removed. It is set on every tap and read when
	 * the menu answers or the detail opens.
	 */
	private int position;

	LeaveStuItemMenuListener(LeaveStuMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// With one header row, a tap on list position 3 selects leaves index 2. Header taps and
		// rows past the data give an index out of range and are ignored.
		position = pos - ((ListView) parent).getHeaderViewsCount();
		if (position < 0 || position >= activity.leaves.size())
			return;
		if ("1".equals(((LeaveRequest) activity.leaves.get(position)).deleteOrNot))
			new AlertDialog.Builder(activity).setItems(new String[] { "查看详情", "删除" }, this).show();
		else
			openDetail();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Menu item 0 opens the detail and item 1 deletes the leave.
		if (which == 0)
			openDetail();
		else
			new DeleteTask().execute(((LeaveRequest) activity.leaves.get(position)).id);
	}

	private void openDetail() {
		Intent intent = new Intent(activity, LeaveStuDetailActivity.class);
		intent.putExtra("position", position);
		activity.startActivity(intent);
	}

	private class DeleteTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... ids) {
			return LeaveApi.deleteLeave(ids[0]);
		}

		@Override
		protected void onPostExecute(Boolean deleted) {
			// On success the list is reloaded through activity.onRefresh; on failure it is left as
			// it is.
			if (deleted) {
				Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
				activity.onRefresh();
			} else
				Toast.makeText(activity, "删除失败，请稍后再试...", Toast.LENGTH_SHORT).show();
		}
	}
}
