/*
 * Feeds the items list into a ListView, one com_sp_item row per entry. Recycled rows are reused
 * through a ViewHolder stored as the view's tag.
 */
package utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talranix.polus.R;

import java.util.ArrayList;

/**
 * spinner适配器
 */
public class SpinnerAdapter extends BaseAdapter {
	
	private ArrayList items;
	private Context context;
	public SpinnerAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the stored item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int index, View convert, ViewGroup parent) {
		ViewHolder vHolder;
		// A new row is inflated only when there is no recycled view; otherwise the holder comes
		// back from the view's tag.
		if(convert == null  && items.size() !=0) {
			vHolder = new ViewHolder(this);

			convert = LayoutInflater.from(context).inflate(R.layout.com_sp_item,null);
			vHolder.text=(TextView)convert.findViewById(R.id.itemText);
			convert.setTag(vHolder);
		}
		else {
			vHolder = (ViewHolder)convert.getTag();
		}
	
		// Each entry is cast to CharSequence, so the list must hold strings or other CharSequence
		// values.
		vHolder.text.setText((CharSequence) items.get(index));	
		return convert;
	}

}
