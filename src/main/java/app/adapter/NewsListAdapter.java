/*
 * Renders ActivityDetail items as news rows with a title, summary, relative creation time, type
 * label and optional photo. Each call inflates a new row and fills a fresh NewsHolder, ignoring
 * any recycled view.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talranix.polus.R;

import imagehandler.CommonImageView;

import java.util.List;

import app.model.ActivityDetail;
import utility.DateUtils;
import viewholder.NewsHolder;

public class NewsListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	private Context context;

	public NewsListAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
	}

	public int getCount() {
		return this.items.size();
	}

	/**
	 * Returns null, and getItemId returns 0, so callers must use their own list to find an item.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		NewsHolder holder = new NewsHolder();
		convertView = inflater.inflate(R.layout.news_main_list, null);
		holder.title = (TextView) convertView
				.findViewById(R.id.tvBroadMainListTitle);
		holder.sendTime = (TextView) convertView
				.findViewById(R.id.tvBroadMainListSendTime);
		holder.content = (TextView) convertView
				.findViewById(R.id.tvBroadMainListContent);
		holder.photo = (CommonImageView) convertView
				.findViewById(R.id.imgBroadMainListPhoto);
		holder.type=(TextView)convertView.findViewById(R.id.tvBroadMainListType);
		convertView.setTag(holder);
		ActivityDetail ad = (ActivityDetail) (this.items.get(position));
		// A 16-character minute-precision time in the form yyyy-MM-dd HH:mm is below the
		// 17-character limit and becomes 19 characters before it reaches DateUtils.
		String time = ad.createTime;
		// append seconds when the time has none
		if (time.length() < 17)
			time += ":00";
		holder.sendTime.setText(DateUtils.getRelativeTime(time));
		holder.content.setText(ad.summary);
		holder.title.setText(ad.title);
		// A null model shows an empty type label.
		holder.type.setText((ad.model==null ? "" : ad.model.city));
		// A blank imageUrl hides the photo; otherwise the first character is dropped and the image
		// is loaded with both extra arguments set to 0.
		if (ad.imageUrl.trim().equals(""))
			holder.photo.setVisibility(View.GONE);
		else {
			holder.photo.setVisibility(View.VISIBLE);
			holder.photo.loadImage(ad.imageUrl.substring(1), this.context, 0, 0);
		}
		return convertView;
	}

}
