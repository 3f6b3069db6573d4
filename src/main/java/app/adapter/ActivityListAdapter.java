/*
 * Binds a list of ActivityItem records to activity rows for a list view. getView inflates a new
 * row for each position, collects its eight child views into an ActivityListHolder, and tags the
 * row with that holder. It then copies the title, creator, city, relative time, summary, counts
 * and an optional image from the record at that position. getItem and getItemId return fixed
 * values, so only getCount and getView read the list passed to the constructor.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talranix.polus.R;

import imagehandler.CommonImageView;
import app.model.ActivityItem;
import utility.DateUtils;

import java.util.List;

/**
 * 活动消息列表适配器
 */
public class ActivityListAdapter extends BaseAdapter {

	private Context context; // 运行上下文
	/**
	 * Held by reference and read on every getView call. Every element must be an ActivityItem, or
	 * the cast in getView throws.
	 */
	private List items; // 数据集合

	/**
	 * 构造器
	 * 
	 * @param context
	 *            运行上下文
	 * @param items
	 *            数据集合
	 */
	public ActivityListAdapter(Context context, List items) {
		this.items = items;
		this.context = context;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers must read records from their own list rather
		// than through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View mView;
		// A new holder and row are built on each call and convertView is not read, so no state
		// carries over from an earlier row.
		ActivityListHolder holder = new ActivityListHolder(this);

		mView = LayoutInflater.from(context).inflate(
				R.layout.app_activity_list, null);
		// 初始化viewholder
		holder.titleView = (TextView) mView
				.findViewById(R.id.tvActivityListTitle);
		holder.senderView = (TextView) mView
				.findViewById(R.id.tvActivityListSender);
		holder.orgView = (TextView) mView.findViewById(R.id.tvActivityListOrg);
		holder.sendTimeView = (TextView) mView
				.findViewById(R.id.tvActivityListSendTime);
		holder.summaryView = (TextView) mView
				.findViewById(R.id.tvActivityListSummary);
		holder.photoView = (CommonImageView) mView
				.findViewById(R.id.imgActivityListPhoto);
		holder.clickCountView = (TextView) mView
				.findViewById(R.id.tvActivityListClickCount);
		holder.commentCountView = (TextView) mView
				.findViewById(R.id.tvActivityListCommentCount);
		mView.setTag(holder);
		ActivityItem m = (ActivityItem) this.items.get(position);
		//为viewholder赋值
		holder.titleView.setText(m.title);
		holder.senderView.setText(m.creator);
		// m.model must be non-null here.
		holder.orgView.setText(m.model.city);
		holder.sendTimeView.setText(DateUtils.getRelativeTime(m.createTime));
		// Concatenating the Spanned result turns it into plain text, so styling from the markup is
		// lost before " ..." is added. For example, "<b>News</b>" shows as "News ...".
		holder.summaryView.setText(Html.fromHtml(m.summary) + "" + " ...");
		holder.clickCountView.setText(m.clickCount);
		holder.commentCountView.setText(m.commentCount);
		// A null imageUrl throws here. A blank one hides the photo, and because the row is freshly
		// inflated, the other branch has nothing to restore.
		if (m.imageUrl.trim().equals("")) {
			holder.photoView.setVisibility(View.GONE);
		} else {
			holder.photoView.setTag(m.imageUrl);// 非常关键的步骤，make the view corresponding to its url
			// The path is passed without its first character, and the other arguments go to
			// CommonImageView.loadImage as they stand.
			holder.photoView.loadImage(
					m.imageUrl.substring(1),
					context,
					139876,
					1);
		}

		return mView;
	}

}
