/*
 * Removes the image at the position fixed at construction from the activity's selectedImages and
 * redraws the grid. Entries whose type is "0" first have their imgPath passed to deletePhoto.
 */
package com.talranix.polus;

import android.view.View;

class PhotoDeleteListener implements View.OnClickListener{

	final ImageGridAdapter adapter;
	private final int position;
	
	PhotoDeleteListener(ImageGridAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		
		if(this.adapter.activity.selectedImages.get(this.position).get("type").equals("0"))
			adapter.activity.deletePhoto(this.adapter.activity.selectedImages.get(this.position).get("imgPath"), 1);
		this.adapter.activity.selectedImages.remove(this.position);
		this.adapter.activity.refreshImageGrid();
	}
}
