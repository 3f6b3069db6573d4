/*
 * Field bag for one message list row; unreadCount carries the unread number shown for each
 * conversation or notice entry.
 */
package viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import imagehandler.CommonImageView;

/** Views of a message_main_list row. */
public class MessageViewHolder {
	public TextView title, sendTime, content, voiceContent, imageContent, unreadCount;
	public ImageView newMessageIcon;
	public CommonImageView userPhoto;
}
