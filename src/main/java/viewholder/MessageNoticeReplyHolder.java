/*
 * Field bag for one notice-reply row's views; the reply icon lets the notice's sender answer that
 * replier.
 */
package viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import imagehandler.CommonImageView;

/** Views of a message_notice_reply_list row. */
public class MessageNoticeReplyHolder {
	public TextView title, sendTime, content;
	public CommonImageView photo;
	public ImageView replyIcon;
}
