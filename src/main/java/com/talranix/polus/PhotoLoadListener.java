/*
 * Extends SimpleImageLoadingListener without overriding any callback, so loading events get its
 * empty default handling; it only keeps the adapter and image view.
 */
package com.talranix.polus;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PhotoLoadListener extends SimpleImageLoadingListener{
	
	final ImageGridAdapter adapter;
	private final ImageView imageView;
    
	PhotoLoadListener(ImageGridAdapter adapter, ImageView imageView)
	{
		this.adapter = adapter;
		this.imageView = imageView;
	}

}
