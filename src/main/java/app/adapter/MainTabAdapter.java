/*
 * Feeds the main tab grid, where each MainTab is either a named tab with an icon and unread badge
 * or a blank filler cell. setItems replaces the data and refreshes. getView recycles rows through
 * MainTabHolder and restyles each cell fully, since a recycled cell may switch between filler and
 * tab. Clicks on a named tab reach the activity through MainTabClickListener.
 */
package app.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talranix.polus.AppMainActivity;
import com.talranix.polus.R;

import app.model.MainTab;

import java.util.ArrayList;

public class MainTabAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Resources resources;
	private ArrayList items = new ArrayList();
	/**
	 * Package-private so MainTabClickListener can call back into the activity.
	 */
	AppMainActivity activity;

	public MainTabAdapter(AppMainActivity activity) {
		inflater = LayoutInflater.from(activity);
		resources = activity.getResources();
		this.activity = activity;
	}

	/**
	 * 设置数据
	 * 
	 * @param items
	 *            数据
	 */
	@SuppressWarnings("unchecked")
	public void setItems(ArrayList items) {
		if (items != null) {
			// Takes a shallow clone, so later changes to the caller's list are not shown until
			// setItems runs again. A null argument is ignored and causes no refresh.
			this.items = (ArrayList) items.clone();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MainTabHolder holder;
		if (convertView == null) {
			holder = new MainTabHolder(this);
			convertView = inflater.inflate(R.layout.app_main_list, null);
			holder.tabRadio = (RadioButton) convertView.findViewById(R.id.rbTabName);
			holder.unreadView = (TextView) convertView.findViewById(R.id.tvTabUnRead);
			holder.tabLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlAppMainList);
			convertView.setTag(holder);
		} else {
			holder = (MainTabHolder) convertView.getTag();
		}

		MainTab m = (MainTab) this.items.get(position);

		if (m.name == null) {

			holder.tabLayout.setBackgroundColor(resources
					.getColor(R.color.app_center_color));

			// 靠近末尾的空白项直接隐藏，其余空白项仅不可见
			if (this.items.size() - position < 4) {
				// With 12 items, positions 9, 10 and 11 give differences of 3, 2 and 1 and are
				// removed from layout. Position 8 gives 4 and is only made invisible.
				holder.tabRadio.setVisibility(View.GONE);
			} else {
				holder.tabRadio.setVisibility(View.INVISIBLE);

			}

			holder.unreadView.setVisibility(View.INVISIBLE);
		} else {
			holder.tabLayout.setBackgroundColor(resources
					.getColor(R.color.tab_list));
			holder.tabRadio.setVisibility(View.VISIBLE);
			holder.unreadView.setVisibility(View.VISIBLE);
			holder.tabRadio.setText(m.name);
			holder.tabRadio.setCompoundDrawablesWithIntrinsicBounds(null,
					resources.getDrawable(m.iconRes), null, null);
			// Overrides the VISIBLE set just above: a count of zero or less removes the badge.
			if (m.unreadCount > 0) {
				holder.unreadView.setVisibility(View.VISIBLE);
				holder.unreadView.setText(String.valueOf(m.unreadCount));
			} else {
				holder.unreadView.setVisibility(View.GONE);
			}

			holder.tabRadio.setOnClickListener(new MainTabClickListener(this));
		}

		return convertView;
	}

}
