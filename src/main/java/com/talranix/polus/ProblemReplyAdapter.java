/*
 * Backs the reply ListView. getView inflates a new row on every call, ignoring convertView, and
 * fills it from one reply Map. The list is held by reference, not copied; showReplies builds a new
 * adapter whenever the replies change.
 */
package com.talranix.polus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import imagehandler.CommonImageView;
import utility.DateUtils;

import java.util.List;
import java.util.Map;

/**
 * Replies of a problem: Maps from ProblemApi.getProblemReplies (repliedUser, repliedDate,
 * content, userPhoto), shown in the comment row layout.
 */
class ProblemReplyAdapter extends BaseAdapter {
	private Context context;
	private List items;

	ProblemReplyAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.app_activity_comment_list, null);
		Map m = (Map) items.get(position);
		((TextView) view.findViewById(R.id.tvStuActivityListTitle)).setText((String) m.get("repliedUser"));
		((TextView) view.findViewById(R.id.tvStuActivityListContent)).setText((String) m.get("content"));
		((TextView) view.findViewById(R.id.tvStuActivityListSendTime)).setText(DateUtils.getRelativeTime((String) m.get("repliedDate")));
		// userPhoto must be present, because a missing value makes trim throw. An empty or blank
		// value loads no image, and the layout's default stays.
		String photo = ((String) m.get("userPhoto")).trim();
		if (photo.length() > 0) {
			((CommonImageView) view.findViewById(R.id.imgStuActivityListUserImage)).loadImage(photo.substring(1), context, 16384, 1);
		}
		return view;
	}
}
