/*
 * Plain holder for the eight views of one activity row plus the adapter that built it.
 * ActivityListAdapter fills each field right after inflation and stores the holder as the row's
 * tag.
 */
package app.adapter;

import android.widget.TextView;

import imagehandler.CommonImageView;

/**
 * holder实现，主要目的是减少视图的加载
 */
final class ActivityListHolder {
	final ActivityListAdapter owner;
	public TextView titleView;// 活动标题
	public TextView senderView;// 发布者
	public TextView orgView;// 组织机构名
	public TextView sendTimeView;// 最新时间
	public TextView summaryView;// 摘要内容
	public CommonImageView photoView;// 标题图片
	public TextView clickCountView;// 点击数
	public TextView commentCountView;// 评论数

	ActivityListHolder(ActivityListAdapter owner) {
		this.owner = owner;
	}

}
