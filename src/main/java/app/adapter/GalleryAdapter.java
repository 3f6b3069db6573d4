/*
 * Supplies image views for a Gallery widget from a list of RecordItem entries. Each item's
 * itemName is passed to MyImageView.loadImage along with the configured size, loader and options.
 * A view is built and loaded only when no recycled view is offered, and a recycled view is
 * returned unchanged. Items that are null or have a blank name get a default empty image and hide
 * the progress bar.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talranix.polus.R;

import app.model.RecordItem;
import imagehandler.MyImageView;

import java.util.List;

/** 图片浏览适配器 */
public class GalleryAdapter extends BaseAdapter {

    /**
     * Gallery adapter. imageLoader, displayOptions and progressBar are handed unchanged to every loadImage
     * call; progressBar is one shared instance.
     */
    private Context context;
    private List   items;
    private int    imageSize    = 0;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private ProgressBar progressBar;
    
    public GalleryAdapter(Context c, List items, int imgSize, ImageLoader imageLoader, DisplayImageOptions displayOptions, ProgressBar progressBar) {
        this.context = c;
        this.items = items;
        this.imageSize = imgSize;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
        this.progressBar = progressBar;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows nothing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids stay stable only while the list order is
        // unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
        	MyImageView iv = new MyImageView(context, null);
            iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            RecordItem item = (RecordItem) items.get(i);
            // A whitespace-only name such as "  " trims to length 0 and takes the default-image
            // branch.
            if (item != null && item.itemName.trim().length() > 0) {
            	try {
              	  	iv.loadImage(context, item.itemName, imageSize, imageLoader, displayOptions, progressBar);
            	
            	} catch (Exception ex) { 
            		// A load failure is only logged, and the view is still returned without an
            		// image.
            		ex.printStackTrace();
            	}
            	
            } else {
            	progressBar.setVisibility(View.GONE);
            	iv.setDefaultImage(R.drawable.ic_empty);
            }
            view = iv;
        }
        return view;
    }
}
