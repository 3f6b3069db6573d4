/*
 * Supplies the photo grid of the leave-create screen, one cell per entry of
 * activity.selectedImages, and reads everything from that activity rather than keeping a copy.
 * While the leave is being edited, a cell offers a delete button. Once activity.pendingFlag is
 * set, the cell shows that image's send status instead.
 */
package com.talranix.polus;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ImageGridAdapter extends BaseAdapter{

	final LeaveStudentCreateActivity activity;
	Context context;
    LayoutInflater inflater;
    SparseBooleanArray selection;
     
    public ImageGridAdapter(LeaveStudentCreateActivity activity, Context context) {
    	this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        selection = new SparseBooleanArray();
    }
 
    @Override
    public int getCount() {
        return this.activity.selectedImages.size();
    }
 
    @Override
    public Object getItem(int i) {
        // Always null; cell data is read by position from activity.selectedImages instead.
        return null;
    }
 
    @Override
    public long getItemId(int i) {
        return i;
    }
     
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		if(view == null)
		{
			view = inflater.inflate(R.layout.row_multiphoto_item, null);
		}
		ImageView imgDel = (ImageView) view.findViewById(R.id.imgMultiItemDel);
		ProgressBar pgSending = (ProgressBar) view.findViewById(R.id.pbMultiItemStatus);
		TextView tvSendStatus = (TextView) view.findViewById(R.id.tvMultiItemSendStatus);

		ImageView thumb_image = (ImageView) view.findViewById(R.id.imgMultiItem);

		// A recycled view may come from the other mode, so each branch sets the visibility of
		// every status widget itself.
		if(this.activity.pendingFlag)
		{
			imgDel.setVisibility(View.GONE);
			tvSendStatus.setVisibility(View.VISIBLE);
			int imgStatus = 0;
			// sendStatuses is read by index, not by key, so its entries must be in grid order. A
			// position with no entry yet keeps status 0 and shows no status at all.
			if(this.activity.sendStatuses.size() > position)
				imgStatus = this.activity.sendStatuses.valueAt(position);
			// 1 shows grey text with the spinner, 2 shows grey text without it, and 3 shows red
			// text. Any other value hides both.
			if(imgStatus == 1)
			{
				tvSendStatus.setText("正在发送");
				tvSendStatus.setTextColor(Color.GRAY);
				pgSending.setVisibility(View.VISIBLE);
			}
			else if(imgStatus == 2)
			{
				tvSendStatus.setText("发送成功");
				tvSendStatus.setTextColor(Color.GRAY);
				pgSending.setVisibility(View.GONE);
			}
			else if(imgStatus == 3)
			{
				tvSendStatus.setText("发送失败");
				tvSendStatus.setTextColor(Color.RED);
				pgSending.setVisibility(View.GONE);
			}
			else
			{
				pgSending.setVisibility(View.GONE);
				tvSendStatus.setVisibility(View.GONE);
			}
		}
		else
		{
			pgSending.setVisibility(View.GONE);
			imgDel.setVisibility(View.VISIBLE);
			tvSendStatus.setVisibility(View.GONE);

			// A new listener per bind carries the current position, because a recycled view may
			// have shown another image before.
			imgDel.setOnClickListener(new PhotoDeleteListener(this, position));  
			imgDel.setTag(position);
		}
		
		this.activity.imageLoaderInstance.displayImage("file://" + this.activity.selectedImages.get(position).get("imgPath"), thumb_image,
                this.activity.displayOptions, new PhotoLoadListener(this, thumb_image));
   
	    return view;
	}
}
