/*
 * Renders chat messages as left or right bubbles: direction "1" uses the left layout and any other
 * value the right one, matching the two view types reported to the list. Each getView inflates a
 * fresh row and fills a ChatHolder with a date line, time of day, text, voice or image content,
 * avatar and send state. For voice messages it may also start a RecordingDownloader.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talranix.polus.R;

import imagehandler.CommonImageView;

import java.util.List;

import model.ChatMessage;
import app.recording.RecordingDownloader;
import viewholder.ChatHolder;

public class ChatListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	private Context context;

	public ChatListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		final ChatMessage entry = (ChatMessage) items.get(position);

		if ((entry.direction).equals("1"))
			return 0;

		return 1;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage entry = (ChatMessage) items.get(position);
		String type = entry.direction;
		// convertView is never reused: every call inflates a new row, so no state carries over
		// from an earlier message.
		ChatHolder holder = new ChatHolder();
		if (type.equals("1")) {
			convertView = inflater.inflate(R.layout.common_list_left, null);
		} else {
			convertView = inflater.inflate(R.layout.common_list_right, null);
			// The unloaded label and progress bar exist only in the right-hand layout, so they are
			// looked up here and later touched only for outgoing rows.
			holder.unloadView = (TextView) convertView
					.findViewById(R.id.tv_chatUnLoad);
			holder.progress = (ProgressBar) convertView
					.findViewById(R.id.pb_chatLoad);
		}
		holder.sendTime = (TextView) convertView
				.findViewById(R.id.tv_sendtime);
		holder.content = (TextView) convertView
				.findViewById(R.id.tv_chatcontent);
		holder.avatar = (CommonImageView) convertView
				.findViewById(R.id.iv_userhead);
		holder.photo = (CommonImageView) convertView
				.findViewById(R.id.imgCommonListPhoto);
		holder.voice = (ImageView) convertView
				.findViewById(R.id.imgCommonListVoice);
		holder.bubble = (FrameLayout) convertView
				.findViewById(R.id.flCommonListBG);
		holder.timeText = (TextView) convertView
				.findViewById(R.id.tvComListTime);
		convertView.setTag(holder);
		String lastTime = "";
		String currTime= "";

		// date part (first 10 characters) of the send time
		if (entry.sendTime.length() >= 10) {
			// Current and previous send times are both cut to their first 10 characters before
			// comparing, so messages sent on the same date share one date line; a send time
			// shorter than 10 characters leaves currTime empty.
			currTime = entry.sendTime.substring(0, 10);
		}
		if (position == 0) {
			holder.sendTime.setVisibility(View.VISIBLE);
			holder.sendTime.setText(currTime);
		} else {
			ChatMessage prevEntry = (ChatMessage) items.get(position - 1);
			lastTime = prevEntry.sendTime;
			if (lastTime.length() >= 10) {
				lastTime = lastTime.substring(0, 10);
			}
			if (currTime.equals(lastTime)) {
				holder.bubble.setVisibility(View.GONE);
			} else {
				holder.sendTime.setVisibility(View.VISIBLE);
				holder.sendTime.setText(currTime);
			}
		}
		// Characters from index 11 onward are shown as the time of day, so a 19-character send
		// time yields its last 8 characters.
		if (entry.sendTime.length() > 11) {
			holder.timeText.setText(entry.sendTime.substring(11));
		} else {
			holder.timeText.setText("");
		}
		if (entry.msgType.equals("1"))// voice message
		{
			holder.content.setText(entry.seconds + "\"");
			holder.voice.setVisibility(View.VISIBLE);
			// A recording is fetched when it is unread or comes from the left side; the first
			// character of text is dropped to form the path passed to the downloader.
			if (entry.readFlag.equals("0") || type.equals("1")) {
				//如果未读或者左边语音做为新消息处理一下
				if (entry.text.length() > 0) {
					RecordingDownloader rd = new RecordingDownloader();
					rd.fetchRecording(entry.text.substring(1), context);
				}
			}
		} else {
			holder.voice.setVisibility(View.GONE);
			if (!entry.text.equals(""))
				holder.content.setText(entry.text);
			else
				holder.content.setVisibility(View.GONE);
			if (entry.msgType.equals("2")) {
				if (!entry.imagePath.trim().equals("")) {
					holder.photo.setVisibility(View.VISIBLE);
					// Images on outgoing messages (direction "0") that are no longer unread load
					// through loadImageWithType with an extra argument of 1; all others use
					// loadImage. Both drop the first character of the path.
					if (type.equals("0") && !entry.readFlag.equals("0")) {
						holder.photo.loadImageWithType(entry.imagePath.substring(1),
								context, 16384, 1, 1);
					} else {
						String url = entry.imagePath.substring(1);
						holder.photo.loadImage(url,
								context, 16384, 1);						
					}
				} else
					holder.photo.setVisibility(View.GONE);
			} else
				holder.photo.setVisibility(View.GONE);

		}
		if (!entry.avatarPath.trim().equals("")) {
			holder.avatar.loadImage(entry.avatarPath.substring(1),
					context,16384, 1);
		}
		// Outgoing rows show the progress bar for readFlag "1" and the unloaded label for "2";
		// other rows colour voice content red when readFlag is "1".
		if (type.equals("0")) {
			holder.unloadView.setVisibility(View.GONE);
			holder.progress.setVisibility(View.GONE);
			if (entry.readFlag.equals("1"))
			{
				holder.progress.setVisibility(View.VISIBLE);
			} else if (entry.readFlag.equals("2"))
			{
				holder.unloadView.setVisibility(View.VISIBLE);
			}
		} else {
			if (entry.readFlag.equals("1") && entry.msgType.equals("1")) {
				holder.content.setTextColor(Color.RED);
			} else
				holder.content.setTextColor(context.getResources().getColor(
						R.color.common_title));
		}
		return convertView;
	}
}
