/*
 * Caches the title, time, content and avatar views of one comment row, together with the
 * CommentListAdapter that created it.
 */
package app.adapter;

import android.widget.TextView;

import imagehandler.CommonImageView;

final class CommentListHolder {
	public TextView titleView;
	public TextView sendTimeView;
	public TextView contentView;
	public CommonImageView userImageView;
    final CommentListAdapter owner;
    
    CommentListHolder(CommentListAdapter owner) {
        this.owner = owner;
    }
}
