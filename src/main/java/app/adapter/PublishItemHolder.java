/*
 * Caches the time, icon, name, value and detail views and the action button of one row, together
 * with the HolderHost that created the holder.
 */
package app.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * holder实现，主要目的是减少视图的加载
 */
final class PublishItemHolder {
	public TextView timeView;
	public ImageView iconView;
	public TextView nameView;
	public TextView valueView;
	public TextView detailView;
    ImageButton actionButton;
    final HolderHost owner;
    
    PublishItemHolder(HolderHost owner) {
        this.owner = owner;
    }
    
}
