/*
 * Renders LeaveRequest objects for LeaveTeacherActivity: student number, name and class, creation
 * date, leave type, date range, a shortened reason, the manager's name, an approval badge and an
 * attachment icon. role is fixed at construction and only picks the colour of the manager's name.
 * Rows are recycled through a LeaveManagerViewHolder tag. The list is held by reference, so after
 * changing it the caller needs notifyDataSetChanged to redraw.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.LeaveRequest;
import app.model.ReplyCodes;

import com.talranix.polus.LeaveTeacherActivity;
import com.talranix.polus.R;

import java.util.ArrayList;
import java.util.List;

import utility.DateUtils;
import utility.StringByteUtils;

public class LeaveManagerAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List items = new ArrayList();
	private LeaveTeacherActivity activity;
	private String role = "";
	
	public LeaveManagerAdapter(LeaveTeacherActivity activity, List list, String role) {
		this.inflater = LayoutInflater.from(activity);
		
		this.items = list;
		this.activity = activity;
		this.role = role;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeaveManagerViewHolder holder = null;
		
		if(convertView == null) {
			holder = new LeaveManagerViewHolder(this);
			convertView = this.inflater.inflate(R.layout.leave_manager_list, null);
			
			holder.stuNo = (TextView) convertView.findViewById(R.id.tvLeaveMListStuNo);
			holder.stuName = (TextView) convertView.findViewById(R.id.tvLeaveMListStuName);
			holder.className = (TextView) convertView.findViewById(R.id.tvLeaveMListClassName);
			
			holder.createTime = (TextView) convertView.findViewById(R.id.tvLeaveMListCreateTime);
			holder.leaveType = (TextView) convertView.findViewById(R.id.tvLeaveMListType);
			holder.time = (TextView) convertView.findViewById(R.id.tvLeaveMListTime);
			holder.reason = (TextView) convertView.findViewById(R.id.tvLeaveMListReason);
			holder.managerName = (TextView) convertView.findViewById(R.id.tvLeaveMListManager);
			holder.stateText = (TextView) convertView.findViewById(R.id.tvLeaveMListState);
			holder.detailIcon = (ImageView) convertView.findViewById(R.id.ivLeaveMListDetail);
			holder.hasFileIcon = (ImageView) convertView.findViewById(R.id.ivLeaveMListHasFile);
			
			convertView.setTag(holder);
		}else {
			holder = (LeaveManagerViewHolder) convertView.getTag();
		}
		
		// Every element must be a LeaveRequest whose leaveType, state and hasFile are non-null,
		// since equals is called on them directly.
		LeaveRequest request = (LeaveRequest)this.items.get(position);
		
		holder.stuNo.setText(request.studentId);
		holder.stuName.setText(request.studentName);
		holder.className.setText(request.className);
		
		// Role "0" gets the sender colour; any other role, the empty default included, gets the
		// yellow title colour.
		if(role.equals("0")){
			holder.managerName.setTextColor(activity.getResources().getColor(R.color.dl_list_sender));
		} else {
			holder.managerName.setTextColor(activity.getResources().getColor(R.color.common_yellow_title));
		}
		
		holder.createTime.setText(DateUtils.formatDate(DateUtils.parseDate("yyyy-MM-dd", request.createTime), "yyyy-MM-dd"));
		// A leaveType equal to ReplyCodes.valueOne shows the sick-leave label; every other code
		// shows the personal-leave label.
		holder.leaveType.setText("申请：" + (request.leaveType.equals(ReplyCodes.valueOne)?"病假":"事假"));
		// Both ends are parsed as yyyy-MM-dd, reformatted with Chinese year, month and day units,
		// and wrapped in parentheses around a "to" marker.
		holder.time.setText("(" + DateUtils.formatDate(DateUtils.parseDate("yyyy-MM-dd", request.beginTime), "yyyy年MM月dd日") + 
						" 至 " + DateUtils.formatDate(DateUtils.parseDate("yyyy-MM-dd", request.endTime), "yyyy年MM月dd日") + ")");
		holder.reason.setText(StringByteUtils.truncateGb2312WithSuffix(request.reason, 40, "..."));
		holder.managerName.setText(request.managerName);
		// "0" is pending, "1" agreed, anything else disagreed; text and background are set
		// together so a recycled row never keeps the previous row's badge.
		if(request.state.equals("0")) {
			holder.stateText.setText("待审批");
			holder.stateText.setBackgroundResource(R.drawable.corners_bg_normal);
		} else if(request.state.equals("1")){
			holder.stateText.setText("已同意");
			holder.stateText.setBackgroundResource(R.drawable.corners_bg_agree);
		} else {
			holder.stateText.setText("不同意");
			holder.stateText.setBackgroundResource(R.drawable.corners_bg_unagree);
		}
		
		// Visibility is set in both branches because a recycled row may come from one that showed
		// the icon; GONE also frees the icon's space.
		if(request.hasFile.equals("1"))
			holder.hasFileIcon.setVisibility(View.VISIBLE);
		else
			holder.hasFileIcon.setVisibility(View.GONE);
		
		return convertView;
	}
}
