/*
 * Lists Problem entries with their content, relative time, truncated type and address, a status
 * label and an optional image. Each getView inflates a new row. Mode 0 shows a clickable creator
 * name whose ProblemClickListener leads to startCall, which opens CommonCallActivity; other modes
 * show an unread marker instead. The image and name listeners read the package-private items and
 * context fields when clicked.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talranix.polus.CommonCallActivity;
import com.talranix.polus.R;

import imagehandler.CommonImageView;

import java.util.ArrayList;
import java.util.List;

import app.model.Problem;
import app.model.StudentInfo;
import utility.DateUtils;
import utility.StringByteUtils;
import viewholder.ProblemHolder;

public class ProblemListAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the one passed in; items and context are
	 * package-private so the click listeners can read them.
	 */
	List items = new ArrayList();
	Context context;
	private LayoutInflater inflater;
	private int mode=0;
	public ProblemListAdapter(Context context, List items, int mode) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.mode=mode;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ProblemHolder holder=new ProblemHolder();
		convertView=inflater.inflate(R.layout.problem_main_list, null);
		holder.image=(CommonImageView)convertView.findViewById(R.id.imgProMainView);
		holder.time=(TextView)convertView.findViewById(R.id.tvProMainLstTime);
		holder.title=(TextView)convertView.findViewById(R.id.tvProMainLstDesc);
		holder.type=(TextView)convertView.findViewById(R.id.tvProMainLstType);
		holder.place=(TextView)convertView.findViewById(R.id.tvProMainLstPlace);
		holder.status=(TextView)convertView.findViewById(R.id.tvProMainLstStatus);
		holder.user=(TextView)convertView.findViewById(R.id.tvProMainLstUser);
		holder.readIcon=(ImageView)convertView.findViewById(R.id.ivProMainLstIsRead);
		convertView.setTag(holder);
		// A row for a position beyond the list is still inflated but left unfilled.
		if(this.items.size()>position)
		{
			Problem problem=(Problem)this.items.get(position);
			holder.title.setText(problem.content.trim());
			holder.time.setText(DateUtils.getRelativeTime(problem.createTime));
			// Type and address are cut by GB2312-based truncation to limits of 12 and 16, with
			// "..." added when cut.
			holder.type.setText(StringByteUtils.truncateGb2312WithSuffix(problem.typeName, 12, "..."));
			// status "1" means replied and "2" means handled, and "2" with updateUserId "0" is shown
			// as auto-completed after 48 hours. Any other status shows unhandled.
			String status="未处理";
			if(problem.status.equals("1"))
			{
				status="已回复";
			}
			else if(problem.status.equals("2"))
			{
				status="已处理";
				if(problem.updateUserId.equals("0"))
				{
					status="过期自动完成(48小时)";
				}
			}
			holder.status.setText(status);
			String imagePath=problem.imageUrl.trim();
			// An empty path or "-1" means no image; otherwise the first character is dropped
			// before loading. The click listener is attached either way and opens the viewer only
			// when imageUrl is not blank.
			if(imagePath.equals("")||imagePath.equals("-1"))
			{
				holder.image.setVisibility(View.GONE);
			}
			else
			{
				holder.image.setVisibility(View.VISIBLE);
				holder.image.loadImage(imagePath.substring(1), context, 16384, 1);
			}
			holder.image.setOnClickListener(new ImageClickListener(this,position));
			holder.place.setText(StringByteUtils.truncateGb2312WithSuffix(problem.address, 16, "..."));
			// The name and the unread icon start hidden and the name non-clickable; the mode
			// branch below turns on only the one it needs.
			holder.user.setClickable(false);
			holder.user.setVisibility(View.GONE);
			holder.readIcon.setVisibility(View.GONE);
			if(mode==0)
			{
				holder.user.setVisibility(View.VISIBLE);
				// Falls back to the account when creatorName is empty.
				holder.user.setText(problem.creatorName.length()==0?problem.userName:problem.creatorName);
				holder.user.setClickable(true);
				holder.user.setOnClickListener(new ProblemClickListener(this,position));
			}
			else
			{
				// The unread icon shows only for isRead "0" together with status "1".
				if(problem.isRead.equals("0")&&problem.status.equals("1"))
				{
					holder.readIcon.setVisibility(View.VISIBLE);
				}
			}
		}	
		return convertView;
	}

	/**
	 * Ignores null; otherwise starts the call screen with the student's name, phone, id and type,
	 * an empty signDate, isSign "-1" and IsProblem 1.
	 */
	final void startCall(StudentInfo s) {
		if (s != null) {
			Intent it = new Intent();
			it.setClass(context, CommonCallActivity.class);

			it.putExtra("userName", s.name);
			it.putExtra("phone", s.phone);
			it.putExtra("signDate", "");
			it.putExtra("isSign", "-1");
			it.putExtra("userID", s.id);
			it.putExtra("userType", s.type);
			it.putExtra("IsProblem", 1);
			context.startActivity(it);
		}
	}

}
