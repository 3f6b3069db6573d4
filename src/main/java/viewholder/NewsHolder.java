/*
 * Field bag for the four text views and the photo of one news list row; it holds no logic.
 */
package viewholder;

import android.widget.TextView;

import imagehandler.CommonImageView;

/** Views of one news_main_list row (NewsListAdapter). */
public class NewsHolder {
	public TextView title;
	public TextView sendTime;
	public TextView content;
	public TextView type;
	public CommonImageView photo;
}
