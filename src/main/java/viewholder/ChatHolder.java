/*
 * Plain field bag for the views of one chat row, left or right; it has no behaviour of its own.
 */
package viewholder;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import imagehandler.CommonImageView;

/** Views of a common_list_left / common_list_right row; bubble is the date frame (flCommonListBG). */
public class ChatHolder {
	public TextView unloadView, sendTime, content, timeText;
	public ProgressBar progress;
	public CommonImageView avatar, photo;
	public ImageView voice;
	/**
	 * Hidden on voice rows, where the content text shows the duration instead.
	 */
	public FrameLayout bubble;
}
