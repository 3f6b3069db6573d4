/*
 * Caches a row's TextView so SpinnerAdapter can skip findViewById on recycled views.
 */
package utility;

import android.widget.TextView;

/**
 * 列表项的视图缓存
 */
class ViewHolder { 
	public TextView text;
	ViewHolder(SpinnerAdapter adapter) {
		this.adapter = adapter;
	}
	
    final SpinnerAdapter adapter;  
	}
