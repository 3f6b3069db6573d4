package com.talranix.polus;

import android.widget.ImageView;

import com.c.a.b.a.m;

class PhotoLoadListener extends m{
	
	final ImageGridAdapter adapter;
	private final ImageView imageView;
    
	PhotoLoadListener(ImageGridAdapter adapter, ImageView imageView)
	{
		this.adapter = adapter;
		this.imageView = imageView;
	}

}
