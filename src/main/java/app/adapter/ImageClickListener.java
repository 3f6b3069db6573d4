/*
 * Opens the full picture view for a problem's image when the image in its row is tapped.
 */
package app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talranix.polus.BigPictureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.model.Problem;
import app.model.RecordItem;

class ImageClickListener implements View.OnClickListener {

	ImageClickListener(
			ProblemListAdapter adapter,int position) {
		super();
		this.position=position;
		this.adapter=adapter;
	}


	private final int position;
	final ProblemListAdapter adapter;

	/**
	 * Opens the problem's image in the full picture view.
	 * 
	 * @param v
	 *            the view
	 */
	@Override
	public void onClick(final View v) {
		// The problem is read from the adapter's current list at click time, using the position
		// captured when the row was bound; a blank imageUrl does nothing.
		Problem problem=(Problem)adapter.items.get(position);
		if(problem.imageUrl.trim().length()>0)
		{
			List images=new ArrayList();
			// The viewer receives a one-element list of RecordItem under "images", holding the
			// trimmed URL with item code 0, plus the extra type 1.
			RecordItem item=new RecordItem();
			item.itemName=problem.imageUrl.trim();
			item.itemCode=0;
			images.add(item);
			Intent it=new Intent();
			it.setClass(adapter.context, BigPictureActivity.class);
			Bundle arg=new Bundle();
			arg.putSerializable("images", (Serializable)images);
			it.putExtras(arg);
			it.putExtra("type", 1);
			adapter.context.startActivity(it);
		}
	}


}
