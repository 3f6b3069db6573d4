/*
 * Shows the sign-in tasks from the SignQuery store and refreshes them from SignApi on open and on
 * pull-down. A task is signed in with the device's last known location. Network work runs on plain
 * threads and comes back through handler, where showTasks rereads the store and notifies the
 * adapter. The Sign button disables itself and calls sign. On success the returned date is written
 * to the task and the store, which hides the button on the next draw.
 */
package com.talranix.polus;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.api.SignApi;
import app.db.SignQuery;
import app.model.SignTask;
import widget.tf.OnPullDownListener;
import widget.tf.PullDownListView;

// 签到：我的签到任务，签到时记下时间、方式（1 GPS定位，2 网络定位，0 无定位）与位置
public class SignMainActivity extends BaseActivity implements OnPullDownListener {
	List tasks = new ArrayList();
	PullDownListView pullDownList;
	ListView listView;
	BaseAdapter adapter;
	final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_main);
		findViewById(R.id.btnSignMainReturn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		pullDownList = (PullDownListView) findViewById(R.id.lpSignMain);
		pullDownList.setOnPullDownListener(this);
		pullDownList.setLoadMoreEnabled(false);
		listView = pullDownList.listView;
		adapter = new TaskAdapter();
		listView.setAdapter(adapter);
		// Stored tasks show at once; onRefresh then fetches newer ones.
		showTasks();
		onRefresh();
	}

	final void showTasks() {
		tasks = SignQuery.getSignTasks(getApplicationContext(), "");
		// tasks is reassigned, and the adapter reads the field directly, so the notify must come
		// after the reassignment.
		adapter.notifyDataSetChanged();
	}

	/** Fetches the tasks above the largest stored id and stores them. */
	@Override
	public void onRefresh() {
		final Context ctx = getApplicationContext();
		new Thread() {
			public void run() {
				String maxTaskId = SignQuery.getMaxTaskId(ctx);
				final List list = SignApi.getSignTasks(maxTaskId);
				if (list != null)
					SignQuery.saveSignTasks(ctx, list, maxTaskId);
				handler.post(new Runnable() {
					public void run() {
						showTasks();
						pullDownList.onRefreshComplete();
						// On a failed download the stored tasks are still shown, and only the
						// toast reports the failure.
						if (list == null)
							Toast.makeText(ctx, "获取签到任务失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}

	@Override
	public void onLoadMore() {
	}

	/** The newest last known location of the device, or null. */
	final Location lastLocation() {
		LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Location best = null;
		// Both the GPS and the network fix are checked, and the newer one wins whatever its
		// accuracy. For example, a network fix 10 seconds old beats a GPS fix 5 minutes old.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime()))
					best = location;
			} catch (Exception e) {
			}
		}
		return best;
	}

	final void sign(final SignTask task) {
		// The location is read on the main thread before the worker starts; no fresh fix is
		// requested.
		final Location location = lastLocation();
		final Context ctx = getApplicationContext();
		new Thread() {
			public void run() {
				// way is "1" for a GPS fix, "2" for a fix from any other provider and "0" with no
				// fix; wayText maps it back to a label.
				task.way = location == null ? "0" : LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? "1" : "2";
				task.longitude = location == null ? "" : String.valueOf(location.getLongitude());
				task.latitude = location == null ? "" : String.valueOf(location.getLatitude());
				// Geocoding may block, which is why it runs here on the worker.
				task.location = location == null ? "" : place(location);
				// A null result means the sign-in failed; any other value is the signed date.
				final String signedDate = SignApi.signIn(task);
				handler.post(new Runnable() {
					public void run() {
						if (signedDate == null) {
							Toast.makeText(ctx, "签到失败", Toast.LENGTH_SHORT).show();
							// Redrawing re-enables the tapped button, because getView calls
							// setEnabled(true).
							adapter.notifyDataSetChanged();
							return;
						}
						task.signedDate = signedDate;
						// The task is stored before showTasks, because showTasks rereads the store
						// and would otherwise lose the new date.
						SignQuery.updateSignTask(ctx, task);
						showTasks();
						Toast.makeText(ctx, "签到成功", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}

	/** The address of a location, or its coordinates when none is known. */
	final String place(Location location) {
		try {
			List<Address> addresses = new Geocoder(this, Locale.CHINA).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (addresses != null && addresses.size() > 0 && addresses.get(0).getAddressLine(0) != null)
				return addresses.get(0).getAddressLine(0);
		} catch (Exception e) {
		}
		// The fallback puts longitude first, with five decimals. Locale.US keeps the separator a
		// dot, giving for example "116.40739,39.90420".
		return String.format(Locale.US, "%.5f,%.5f", location.getLongitude(), location.getLatitude());
	}

	static String wayText(String way) {
		return "1".equals(way) ? "GPS定位" : "2".equals(way) ? "网络定位" : "无定位";
	}

	class TaskAdapter extends BaseAdapter {
		public int getCount() {
			return tasks.size();
		}

		public Object getItem(int position) {
			return tasks.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			// Recycled rows are reused and only a missing row is inflated.
			if (view == null)
				view = getLayoutInflater().inflate(R.layout.sign_main_list, parent, false);
			final SignTask task = (SignTask) tasks.get(position);
			// A task counts as signed only when signedDate is non-null and non-empty.
			boolean signed = task.signedDate != null && task.signedDate.length() > 0;
			((TextView) view.findViewById(R.id.tvSignMainListName)).setText(task.name);
			((TextView) view.findViewById(R.id.tvSignMainListTime)).setText(task.date + " " + task.beginTime + "-" + task.endTime);
			((TextView) view.findViewById(R.id.tvSignMainListStatus)).setText(signed ? "已签到：" + task.signedDate + "（" + wayText(task.way) + "）" : "未签到");
			TextView place = (TextView) view.findViewById(R.id.tvSignMainListPlace);
			place.setText(signed ? "地点：" + task.location : "");
			place.setVisibility(signed ? View.VISIBLE : View.GONE);
			Button button = (Button) view.findViewById(R.id.btnSignMainListSign);
			button.setVisibility(signed ? View.GONE : View.VISIBLE);
			// A new listener is set on every bind because a recycled row may now show a different
			// task.
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					v.setEnabled(false);
					sign(task);
				}
			});
			// Re-enabled on every bind, so a recycled row does not keep a button disabled by an
			// earlier tap.
			button.setEnabled(true);
			return view;
		}
	}
}
