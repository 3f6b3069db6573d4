/*
 * Field bag for one notice list row, including the reply, read and unread counters the sender
 * sees.
 */
package viewholder;

import android.widget.TextView;

import imagehandler.CommonImageView;

/** Views of a message_notify_list row. */
public class MessageNotifyHolder {
	public TextView content, replyCount, sender, sendTime, title, readCount, unreadCount;
	public CommonImageView image;
}
