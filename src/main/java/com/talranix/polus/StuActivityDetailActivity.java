/*
 * Loads one activity on a worker thread and then draws it on the main thread in showActivity. It
 * first gets the record through ActivityApi.getActivity, with item carrying the id, then the
 * pictures and comments. Pictures become image views in the list header, and tapping one sends the
 * whole images list and the index to BigPictureActivity. sendComment posts the text, refetches
 * comments and counts, and applies them on the main thread. item holds the counts that showCounts
 * displays; comments is the list the adapter was built with, so it is refilled in place and never
 * reassigned.
 */
package com.talranix.polus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.CommentListAdapter;
import app.api.ActivityApi;
import app.model.ActivityItem;
import app.model.RecordItem;
import imagehandler.CommonImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 社团活动详情: the activity of the "id" extra with its pictures (opening BigPictureActivity), its
 * comments and a box to add one.
 */
public class StuActivityDetailActivity extends BaseActivity {

	/**
	 * Only id is set in onCreate; sendComment later overwrites the click and comment counts.
	 */
	ActivityItem item = new ActivityItem();
	List images = new ArrayList();// RecordItem: itemName = url, itemNote = desc
	List comments = new ArrayList();// Map (ActivityApi.getActivityComments)
	TextView titleText;
	TextView infoText;
	TextView countText;
	TextView contentText;
	LinearLayout imageLayout;
	EditText commentEdit;
	private CommentListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stu_activity_detail);
		View head = getLayoutInflater().inflate(R.layout.stu_activity_detail_head, null);
		titleText = (TextView) head.findViewById(R.id.tvStuActDetailTitle);
		infoText = (TextView) head.findViewById(R.id.tvStuActDetailInfo);
		countText = (TextView) head.findViewById(R.id.tvStuActDetailCount);
		contentText = (TextView) head.findViewById(R.id.tvStuActDetailContent);
		imageLayout = (LinearLayout) head.findViewById(R.id.llStuActDetailImages);
		commentEdit = (EditText) findViewById(R.id.etStuActDetailComment);
		ListView listView = (ListView) findViewById(R.id.lvStuActDetail);
		// Added as a non-selectable header, so the details scroll together with the comments.
		listView.addHeaderView(head, null, false);
		adapter = new CommentListAdapter(this, comments);
		listView.setAdapter(adapter);
		findViewById(R.id.btnStuActDetailReturn).setOnClickListener(v -> finish());
		findViewById(R.id.btnStuActDetailSend).setOnClickListener(v -> sendComment());

		item.id = getIntent().getStringExtra("id");
		new Thread(() -> {
			final ActivityItem activity = ActivityApi.getActivity(item);
			final List imageList = ActivityApi.getActivityImages(item.id);
			final List commentList = ActivityApi.getActivityComments(item.id);
			// All three requests finish before a single post, so the screen is drawn once.
			runOnUiThread(() -> showActivity(activity, imageList, commentList));
		}).start();
	}

	final void showActivity(ActivityItem activity, List imageList, List commentList) {
		// A null result or a missing title ends the draw with a toast, and the pictures and
		// comments already fetched are not shown.
		if (activity == null || activity.title == null) {
			Toast.makeText(this, "获取活动失败", Toast.LENGTH_SHORT).show();
			return;
		}
		titleText.setText(activity.title);
		infoText.setText(activity.creator + "  " + activity.createTime);
		contentText.setText(Html.fromHtml(activity.content));
		showCounts();
		if (imageList != null) {
			images = imageList;
			for (int i = 0; i < images.size(); i++) {
				// The index is copied into a final local for the click lambda.
				final int position = i;
				CommonImageView image = new CommonImageView(this, null);
				image.setLayoutParams(new LinearLayout.LayoutParams(160, 160));
				image.setPadding(4, 4, 4, 4);
				String url = ((RecordItem) images.get(i)).itemName.trim();
				// The first character of the URL is dropped before loading, so a URL of one
				// character or less gets no image.
				if (url.length() > 1) image.loadImage(url.substring(1), this, 139876, 1);
				image.setOnClickListener(v -> openPicture(position));
				imageLayout.addView(image);
			}
		}
		showComments(commentList);
	}

	final void showCounts() {
		countText.setText("点击 " + item.clickCount + "  评论 " + item.commentCount);
	}

	final void showComments(List commentList) {
		// A failed fetch (null) keeps the comments already shown.
		if (commentList == null) return;
		// Refilled in place because the adapter holds this very list.
		comments.clear();
		comments.addAll(commentList);
		adapter.notifyDataSetChanged();
	}

	/** 查看活动图片 */
	final void openPicture(int position) {
		Intent intent = new Intent(this, BigPictureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("images", (Serializable) images);
		intent.putExtras(bundle);
		intent.putExtra("position", position);
		// The whole images list and the tapped index are sent, with type 1 passed alongside.
		intent.putExtra("type", 1);
		startActivity(intent);
	}

	/** 提交评论，成功后刷新评论列表和数量 */
	final void sendComment() {
		final String text = commentEdit.getText().toString().trim();
		// The input is trimmed first, so text of only spaces counts as empty.
		if (text.equals("")) {
			Toast.makeText(this, "请输入评论内容!", Toast.LENGTH_SHORT).show();
			return;
		}
		new Thread(() -> {
			final boolean sent = ActivityApi.addActivityComment(item.id, text);
			// Comments and counts are refetched only after a successful post.
			final List commentList = sent ? ActivityApi.getActivityComments(item.id) : null;
			final List counts = sent ? ActivityApi.getActivityCounts(item.id) : new ArrayList();
			runOnUiThread(() -> {
				if (!sent) {
					Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
					return;
				}
				commentEdit.setText("");
				// With several entries the last one wins, and an empty result leaves the counts
				// unchanged.
				for (Object o : counts) {
					item.clickCount = ((ActivityItem) o).clickCount;
					item.commentCount = ((ActivityItem) o).commentCount;
				}
				showCounts();
				// commentList can be null if the refetch failed, and showComments then keeps the
				// old list.
				showComments(commentList);
				Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
			});
		}).start();
	}
}
