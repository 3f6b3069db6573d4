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

import app.model.MessageNotice;
import app.model.UserSession;
import utility.TimeUtils;
import viewholder.MessageNotifyHolder;

/**
 * Rows for MessageNotice items. getItem returns null and getItemId returns 0 for every
 * position, so callers cannot look items up through this adapter.
 */
public class MessageNotifyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	private Context context;
	public MessageNotifyAdapter(Context context, List items) {
		this.inflater=LayoutInflater.from(context);
		this.items=items;
		this.context=context;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Inflates a fresh row on every call and ignores convertView, so no state carries over between
	 * rows.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageNotifyHolder holder=new MessageNotifyHolder();
		convertView=inflater.inflate(R.layout.message_notify_list, null);
		holder.content=(TextView)convertView.findViewById(R.id.tvMsgNotifyListContent);
		holder.replyCount=(TextView)convertView.findViewById(R.id.tvMsgNotifyListReplyCount);
		holder.sender=(TextView)convertView.findViewById(R.id.tvMsgNotifyListSender);
		holder.sendTime=(TextView)convertView.findViewById(R.id.tvMsgNotifyListSendTime);
		holder.title=(TextView)convertView.findViewById(R.id.tvMsgNotifyListTitle);
		holder.readCount=(TextView)convertView.findViewById(R.id.tvMsgNotifyListReadCount);
		holder.unreadCount=(TextView)convertView.findViewById(R.id.tvMsgNotifyListUnreadCount);
		holder.image=(CommonImageView)convertView.findViewById(R.id.imgMsgNoticeImage);
		convertView.setTag(holder);
		
		MessageNotice rd=(MessageNotice)(items.get(position));
		holder.content.setText(rd.content);
		// The sender sees read (readCount) and unread (unreadCount) counts. Everyone else sees
		// only the reply count, which comes from replyCount in both branches.
		if(rd.sender.userId.equals(UserSession.userId))
		{
			holder.replyCount.setText("回复:"+rd.replyCount);
			holder.readCount.setText("已读:"+rd.readCount);
			holder.unreadCount.setText("未读:"+rd.unreadCount);
			holder.readCount.setVisibility(View.VISIBLE);
			holder.unreadCount.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.replyCount.setText("回复:"+rd.replyCount);
			holder.readCount.setVisibility(View.GONE);
			holder.unreadCount.setVisibility(View.GONE);
		}
		// imageUrl holds the image path. Its first character is dropped before loading, and a
		// blank value hides the image.
		if(rd.imageUrl.trim().equals(""))
			holder.image.setVisibility(View.GONE);
		else
		{
			holder.image.loadImage(rd.imageUrl.substring(1), context, 139876, 1);
		}
		
		holder.sender.setText(rd.sender.name);
		holder.sendTime.setText(TimeUtils.getRelativeTime(rd.sendTime));
		holder.title.setText(rd.title);
		return convertView;
	}

}
