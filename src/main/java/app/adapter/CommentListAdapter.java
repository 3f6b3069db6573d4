/*
 * Shows comments, each stored as a Map, as list rows. getView inflates a fresh row for each
 * position and fills a CommentListHolder with its four views. It then copies the comment text,
 * relative time, commenter name and an optional avatar from the map at that position.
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
import utility.DateUtils;

import java.util.List;
import java.util.Map;

public class CommentListAdapter extends BaseAdapter {
	private Context context; // 运行上下文
	private List items; // 数据集合

	/**
	 * 构造器
	 * 
	 * @param context
	 *            运行上下文
	 * @param items
	 *            数据集合
	 */
	public CommentListAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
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
		View mView;
		CommentListHolder holder = new CommentListHolder(this);

		mView = LayoutInflater.from(context).inflate(
				R.layout.app_activity_comment_list, null);
		// 初始化viewholder
		holder.contentView = (TextView) mView
				.findViewById(R.id.tvStuActivityListContent);
		holder.sendTimeView = (TextView) mView
				.findViewById(R.id.tvStuActivityListSendTime);
		holder.titleView = (TextView) mView
				.findViewById(R.id.tvStuActivityListTitle);
		holder.userImageView=(CommonImageView) mView
				.findViewById(R.id.imgStuActivityListUserImage);
		mView.setTag(holder);
		// Each map must hold the keys comment, commentTime, commenter and imageURL. A missing key
		// yields null, and the toString call on it throws.
		Map m = (Map) this.items.get(position);
		holder.contentView.setText(m.get("comment").toString());
		holder.sendTimeView.setText(DateUtils.getRelativeTime(m
				.get("commentTime").toString()));
		holder.titleView.setText(m.get("commenter").toString());	
		// The avatar loads only when the trimmed URL is non-blank, using the trimmed path without
		// its first character. A blank URL leaves the image view as the layout inflated it.
		if(m.get("imageURL").toString().trim().isEmpty()==false){
			holder.userImageView.loadImage(
					m.get("imageURL").toString().trim()
							.substring(1),
							context,
					16384,
					1);
		}
		return mView;
	}
}
