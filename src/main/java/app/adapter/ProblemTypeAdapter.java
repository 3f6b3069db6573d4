/*
 * Lists problem types, showing the message of each StatusInfo in a plain text row that is inflated
 * anew on every call.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talranix.polus.R;

import java.util.ArrayList;

import app.model.StatusInfo;

public class ProblemTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public ArrayList items=new ArrayList();
	public ProblemTypeAdapter(Context context) {
		this.inflater=LayoutInflater.from(context);
	}
	public void setItems(ArrayList list)
	{
		// A null list is ignored and the current items stay; otherwise a shallow clone is stored,
		// so later changes to the caller's list do not reach the adapter until setItems runs
		// again, and the list is redrawn.
		if(list!=null)
		{
			this.items=(ArrayList)list.clone();
			this.notifyDataSetChanged();
		}
	}
	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ProblemTypeHolder holder=new ProblemTypeHolder(this);
		convertView=inflater.inflate(R.layout.problem_type_list, null);
		holder.nameView=(TextView)convertView.findViewById(R.id.tvProblemTypeName);
		if(this.items.size()>position)
		{
			holder.nameView.setText(((StatusInfo)this.items.get(position)).message);
		}
		return convertView;
	}

}
