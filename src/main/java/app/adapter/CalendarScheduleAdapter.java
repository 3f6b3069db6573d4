/*
 * Binds a list of MonthEvent objects to list rows, one row per element, showing each event's title
 * and content joined by a space in a single text view. An inflated row keeps a CalendarViewHolder
 * as its tag, so a reused row skips the view lookups. The list is held by reference, so getCount
 * and getView read the caller's current contents.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.MonthEvent;

import com.talranix.polus.R;

import viewholder.CalendarViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one MonthEvent per row. Row views are reused through a CalendarViewHolder kept as the
 * view tag.
 */
public class CalendarScheduleAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The constructor replaces this empty list with its argument, so passing a null list makes
	 * getCount throw NullPointerException.
	 */
	private List items = new ArrayList();

	public CalendarScheduleAdapter(Context context, List list) {
		this.inflater = LayoutInflater.from(context);
		this.items = list;
	}

	@Override
	public int getCount() {
		return this.items.size();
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
		CalendarViewHolder holder = null;
		if (convertView == null) {
			holder = new CalendarViewHolder();

			convertView = this.inflater.inflate(R.layout.app_sch_calendar_list,null);
			holder.content = (TextView) convertView.findViewById(R.id.tvAppSchCalListContent);
	
			convertView.setTag(holder);
		} else {
			holder = (CalendarViewHolder) convertView.getTag();
		}

		// Every element must be a MonthEvent, or this cast throws ClassCastException.
		MonthEvent info = (MonthEvent) items.get(position);
		holder.content.setText(info.title + " " + info.content);

		return convertView;
	}
	
	
}
