/*
 * Cancels one leave request through LeaveApi off the UI thread, then reports the outcome on it.
 * doInBackground passes the request to cancelLeave, which keeps it in leave; onPostExecute passes
 * the returned map to showResult. On success showResult sets that request's state to "3" and
 * redraws the owning adapter, and in either case it dismisses that adapter's progress dialog.
 */
package app.adapter;

import android.os.AsyncTask;
import android.widget.Toast;

import app.api.LeaveApi;
import app.model.LeaveRequest;

import java.util.Map;

class CancelLeaveTask extends AsyncTask<LeaveRequest, String, Map> {

	private LeaveRequest leave = null;

	private LeaveListAdapter adapter;

	CancelLeaveTask(LeaveListAdapter adapter) {
		this.adapter = adapter;
	}

	protected Map cancelLeave(LeaveRequest... params) {
		Map map = null;
		try {
			leave = params[0];
			map = LeaveApi.deleteLeaveByManager(leave.id, "");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	protected void showResult(Map result) {
		super.onPostExecute(result);

		// Counts as success only when a map came back, it holds "isSuccess", and that value is not
		// "0"; an exception in cancelLeave leaves the map null and falls to the failure toast.
		if (result != null && result.containsKey("isSuccess")
				&& !((String) (result.get("isSuccess"))).equals("0")) {
			Toast.makeText(adapter.activity, "操作成功", Toast.LENGTH_SHORT).show();

			leave.state = "3";
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(adapter.activity, "操作失败，请稍后再试...",
					Toast.LENGTH_SHORT).show();
		}

		adapter.progressDialog.dismiss();
	}

	protected void updateProgress(String... values) {

	}

	@Override
	protected Map doInBackground(LeaveRequest... params) {
		return cancelLeave(params);
	}

	@Override
	protected void onPostExecute(Map result) {
		showResult(result);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		updateProgress(values);
	}
}
