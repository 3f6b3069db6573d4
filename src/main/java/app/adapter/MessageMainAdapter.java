/*
 * Renders message-list rows from MessageItem objects: a trimmed, shortened title, an icon chosen
 * by message type or the sender's photo, a body shown as text, a voice placeholder or an image
 * placeholder, a relative send time, red or grey body colour and an unread badge. Rows are
 * recycled through a MessageViewHolder tag. All binding runs in one try block, so an exception
 * such as a null field is logged and the row is returned only partly bound.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.MessageItem;

import com.talranix.polus.R;

import viewholder.MessageViewHolder;

import imagehandler.CommonImageView;

import java.util.List;

import utility.StringByteUtils;
import utility.TimeUtils;

// 消息主界面适配器
public class MessageMainAdapter extends BaseAdapter
{

	private LayoutInflater inflater;

	private List items;
	
	private Context context;

	public MessageMainAdapter(Context context, List list)
	{

		inflater = LayoutInflater.from(context);
		this.items = list;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		MessageViewHolder holder = null;
		if (convertView == null)
		{
			holder = new MessageViewHolder();
			convertView = inflater.inflate(R.layout.message_main_list, null);

			holder.title = (TextView) convertView
					.findViewById(R.id.tvMsgMainListTitle);
			holder.newMessageIcon = (ImageView) convertView
					.findViewById(R.id.imgMsgMainLisNewMessage);
			holder.userPhoto = (CommonImageView) convertView
					.findViewById(R.id.imgMsgMainListUserPhoto);
			holder.sendTime = (TextView) convertView
					.findViewById(R.id.tvMsgMainListSendTime);
			holder.content = (TextView) convertView
					.findViewById(R.id.tvMsgMainListContent);
			holder.voiceContent = (TextView) convertView
					.findViewById(R.id.tvMsgMainListVoice);
			holder.imageContent = (TextView) convertView
					.findViewById(R.id.tvMsgMainListImgContent);
			holder.unreadCount = (TextView) convertView.findViewById(R.id.tvMsgUnread);
			
			convertView.setTag(holder);
		} else
		{
			holder = (MessageViewHolder) convertView.getTag();
		}

		try {
			MessageItem item = (MessageItem) items.get(position);
			
			String title = item.title.trim();
			// Titles measuring 23 or more by getGb2312Length are cut to 20 plus "..."; a title
			// measuring 22 stays whole, one measuring 23 becomes 20 plus the suffix.
			if (StringByteUtils.getGb2312Length(title) >= 23)
				title = StringByteUtils.truncateGb2312(title, 20) + "...";
	
			holder.title.setText(title);
			String messageType = item.messageType;
	
			// Message types "1", "2" and "3" get fixed drawables; any other type uses the sender's
			// photo.
			if (messageType.equals("1")) {
				holder.userPhoto.setImageResource(R.drawable.message_notice);
			} else if (messageType.equals("2")) {
				holder.userPhoto.setImageResource(R.drawable.message_mail);
			} else if(messageType.equals("3")) {
				holder.userPhoto.setImageResource(R.drawable.xinwen);
			} else {
	
				// The URL is stored as the view's tag before loading; the load runs only for a
				// non-blank URL, with its first character removed.
				holder.userPhoto.setTag(item.sender.imageUrl);
	
				if (!(item.sender.imageUrl == null || item.sender.imageUrl
						.trim().equals(""))) {
					
					String url = item.sender.imageUrl.substring(1);
					holder.userPhoto.loadImage(url, context, 16384, 1);
	
				} 
			}
	
			String contentType = item.contentType.trim();
			String content = item.content.trim();
	
			// Content type "1" always shows the voice placeholder. Otherwise non-empty text wins
			// even for type "2", and the image placeholder appears only for type "2" with empty
			// text.
			if (contentType.equals("1")) {
				holder.voiceContent.setVisibility(View.VISIBLE);
				holder.content.setVisibility(View.GONE);
				holder.imageContent.setVisibility(View.GONE);
			} else {
				if (!content.equals("")) {
					holder.voiceContent.setVisibility(View.GONE);
					holder.imageContent.setVisibility(View.GONE);
					holder.content.setVisibility(View.VISIBLE);
					
					// Text measuring over 33 is cut to 30 plus "..."; 33 stays whole, 34 becomes
					// 30 plus the suffix.
					if(StringByteUtils.getGb2312Length(content) > 33)
						holder.content.setText(StringByteUtils.truncateGb2312(content.trim(), 30) + "...");
					else
						holder.content.setText(content.trim());
				} else if (contentType.equals("2")) {
					holder.content.setVisibility(View.GONE);
					holder.imageContent.setVisibility(View.VISIBLE);
					holder.voiceContent.setVisibility(View.GONE);
				}
			}
	
			// An empty sendTime hides the time view; any other value is turned into relative text
			// by TimeUtils.
			if (!item.sendTime.equals("")) {
				holder.sendTime.setVisibility(View.VISIBLE);
				holder.sendTime
						.setText(TimeUtils.getRelativeTime(item.sendTime));
			} else {
				holder.sendTime.setVisibility(View.GONE);
			}
			
			// highlight "1" turns the body views red and any other value grey; the colour is set
			// on every bind, so a recycled row doesn't keep the previous one.
			if(item.highlight.equals("1")) {
				holder.content.setTextColor(Color.RED);
				holder.imageContent.setTextColor(Color.RED);
				holder.voiceContent.setTextColor(Color.RED);
				holder.imageContent.setTextColor(Color.RED);
			} else {
				holder.content.setTextColor(Color.GRAY);
				holder.imageContent.setTextColor(Color.GRAY);
				holder.voiceContent.setTextColor(Color.GRAY);
				holder.imageContent.setTextColor(Color.GRAY);
			}
			
			// Zero clears and hides the badge; any other count, negatives included, is shown as
			// its decimal text.
			if(item.unreadCount == 0) {
				holder.unreadCount.setText("");
				holder.unreadCount.setVisibility(View.GONE);
			} else {
				holder.unreadCount.setText("" + item.unreadCount);
				holder.unreadCount.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Only the exception text is logged under the tag "test"; the partly bound row is
			// still returned below.
			Log.i("test", e.toString());
		}
		
		return convertView;
	}
}
