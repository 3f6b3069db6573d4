/*
 * Shows reply entries, held as SignInInfo objects, for a message notice. Each row shows the sender
 * name and photo from signLocation, the remark text and a relative send time. Recycled rows reuse
 * the MessageNoticeReplyHolder stored in their tag. A reply icon wired to ReplyClickListener lets
 * the current user answer others when noticeType matches that user.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talranix.polus.R;

import imagehandler.CommonImageView;

import java.util.List;

import app.model.SignInInfo;
import app.model.UserSession;
import utility.TimeUtils;
import viewholder.MessageNoticeReplyHolder;

public class MessageNoticeReplyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	private Context context;
	private String noticeType;
	public MessageNoticeReplyAdapter(Context context, List items,String noticeType)
	{
		this.inflater=LayoutInflater.from(context);
		this.items=items;
		this.context=context;
		this.noticeType=noticeType;
	}
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns null, and getItemId returns 0, for any position.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MessageNoticeReplyHolder holder;
		if(convertView==null)
		{
			holder=new MessageNoticeReplyHolder();
			convertView=inflater.inflate(R.layout.message_notice_reply_list, null);
			holder.title=(TextView)convertView.findViewById(R.id.tvMsgNoticeReplyTitle);
			holder.sendTime=(TextView)convertView.findViewById(R.id.tvMsgNoticeReplySendTime);
			holder.content=(TextView)convertView.findViewById(R.id.tvMsgNoticeReplyContent);
			holder.photo=(CommonImageView)convertView.findViewById(R.id.imgMsgNoticeReplyUserPhoto);
			holder.replyIcon=(ImageView)convertView.findViewById(R.id.imgMsgNoticeReplyListReply);
			convertView.setTag(holder);
		}
		else
		{
			holder=(MessageNoticeReplyHolder)convertView.getTag();
		}
		SignInInfo notice=(SignInInfo)(items.get(position));
		holder.title.setText(notice.signLocation.name);
		// A non-blank imageUrl is loaded with its first character dropped; otherwise the default
		// avatar is set, which also clears a photo left on a recycled row.
		if(!notice.signLocation.imageUrl.trim().isEmpty())
			holder.photo.loadImage(notice.signLocation.imageUrl.substring(1), context, 16384, 1);
		else
			holder.photo.setDefaultImage(R.drawable.default_avatar);
		// The reply icon shows only when noticeType equals the current user id and the reply's
		// userId differs from it.
		if(noticeType.equals(UserSession.userId))
		{
			if(notice.signLocation.userId.equals(UserSession.userId))
				holder.replyIcon.setVisibility(View.GONE);
			else
				holder.replyIcon.setVisibility(View.VISIBLE);
		}
		else
			holder.replyIcon.setVisibility(View.GONE);
		// A new listener is attached on each bind, even when the icon is hidden, so a recycled row
		// always refers to the notice it currently shows.
		holder.replyIcon.setOnClickListener(new ReplyClickListener(this,notice));
		holder.content.setText(notice.signRemark);
		holder.sendTime.setText(TimeUtils.getRelativeTime(notice.signTime));
		return convertView;
	}

}
