package com.talranix.polus;

import android.widget.ImageView;

import com.c.a.b.a.m;

class PhotoLoadListener extends m{
	
	final PhotoGridAdapter adapter;
	private final ImageView imageView;
    
	PhotoLoadListener(PhotoGridAdapter adapter, ImageView imageView)
	{
		this.adapter = adapter;
		this.imageView = imageView;
	}

}
