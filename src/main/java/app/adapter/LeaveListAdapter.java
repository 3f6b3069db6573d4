/*
 * Binds LeaveRequest records to rows of the leave-manager list and reuses each row's views through
 * a LeaveViewHolder stored as the row's tag. Each row shows the student, class, dates, leave type,
 * shortened reason, a state badge and an attachment icon. For an approved leave that is still
 * running, the cancel control gets a DeleteClickListener, which leads through the confirm dialog
 * to the cancel task. The activity and progressDialog fields are the state those listeners share.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talranix.polus.LeaveManagerActivity;
import com.talranix.polus.R;

import app.model.LeaveRequest;
import app.model.ReplyCodes;
import utility.DateUtils;
import utility.StringByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 请假列表数据集适配器类
 *
 */
public class LeaveListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List leaves = new ArrayList();
	/**
	 * Package-visible so DeleteConfirmListener can store here the progress dialog it opens;
	 * activity is also the context for those dialogs.
	 */
	ProgressDialog progressDialog;
	LeaveManagerActivity activity;

	public LeaveListAdapter(LeaveManagerActivity activity, List leaves) {
		this.inflater = LayoutInflater.from(activity);
		this.leaves = leaves;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return leaves.size();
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
		LeaveViewHolder holder;
		// Inflation and view lookup happen only for new rows, and recycled rows get their holder
		// back from the tag.
		if (convertView == null) {
			holder = new LeaveViewHolder(this);
			convertView = inflater.inflate(R.layout.leave_manager_list, null);
			holder.stuNoView = (TextView) convertView.findViewById(R.id.tvLeaveMListStuNo);
			holder.stuNameView = (TextView) convertView.findViewById(R.id.tvLeaveMListStuName);
			holder.classNameView = (TextView) convertView.findViewById(R.id.tvLeaveMListClassName);
			holder.createTimeView = (TextView) convertView.findViewById(R.id.tvLeaveMListCreateTime);
			holder.typeView = (TextView) convertView.findViewById(R.id.tvLeaveMListType);
			holder.timeView = (TextView) convertView.findViewById(R.id.tvLeaveMListTime);
			holder.reasonView = (TextView) convertView.findViewById(R.id.tvLeaveMListReason);
			holder.managerView = (TextView) convertView.findViewById(R.id.tvLeaveMListManager);
			holder.stateView = (TextView) convertView.findViewById(R.id.tvLeaveMListState);
			holder.detailImage = (ImageView) convertView.findViewById(R.id.ivLeaveMListDetail);
			holder.hasFileImage = (ImageView) convertView.findViewById(R.id.ivLeaveMListHasFile);
			holder.delView = (TextView) convertView.findViewById(R.id.tvLMDetailDel);
			convertView.setTag(holder);
		} else {
			holder = (LeaveViewHolder) convertView.getTag();
		}
		holder.managerView.setVisibility(View.INVISIBLE);
		LeaveRequest leave = (LeaveRequest) leaves.get(position);
		holder.stuNoView.setText(leave.studentId);
		holder.stuNameView.setText(leave.studentName);
		// A null or empty class name removes the view from the layout, so the else branch must
		// restore VISIBLE for recycled rows that arrive hidden.
		if (leave.className == null || leave.className.length() == 0) {
			holder.classNameView.setVisibility(View.GONE);

		} else {
			holder.classNameView.setVisibility(View.VISIBLE);
			holder.classNameView.setText(leave.className);
		}

		holder.createTimeView.setText(DateUtils.formatDate(DateUtils.parseDate("yyyy-MM-dd", leave.createTime), "yyyy-MM-dd"));
		// Any leaveType other than ReplyCodes.valueOne is shown as personal leave, not only one
		// specific code.
		if (leave.leaveType.equals(ReplyCodes.valueOne)) {

			holder.typeView.setText("申请：" + "病假");
		} else {
			holder.typeView.setText("申请：" + "事假");
		}

		holder.timeView.setText("("
				+ DateUtils.formatDate(DateUtils.parseDate("yyyy-MM-dd", leave.beginTime), "yyyy年MM月dd日") + " 至 "
				+ DateUtils.formatDate(DateUtils.parseDate("yyyy-MM-dd", leave.endTime), "yyyy年MM月dd日") + ")");

		holder.reasonView.setText(StringByteUtils.truncateGb2312WithSuffix(leave.reason, 40, "..."));

		// Reset on every bind so that a recycled approved row does not leave the control showing
		// under another state.
		holder.delView.setVisibility(View.GONE);
		if (leave.state.equals("0")) {
			holder.stateView.setText("待审批");
			holder.stateView.setBackgroundResource(R.drawable.corners_bg_normal);
		} else if (leave.state.equals("1")) {
			holder.stateView.setText("已同意");
			holder.stateView.setBackgroundResource(R.drawable.corners_bg_agree);

			holder.delView.setVisibility(View.VISIBLE);
			// endTime is cut to 10 by truncateGb2312, enough for its yyyy-MM-dd part, before the
			// expiry check.
			boolean notOver = DateUtils.isNotExpired(StringByteUtils.truncateGb2312(leave.endTime, 10));
			if (notOver) { // 假期未结束时才可销假
				holder.delView.setEnabled(true);
				holder.delView.setOnClickListener(new DeleteClickListener(this, leave));
			} else {
				// A disabled view receives no clicks, even if a listener from an earlier bind of
				// this recycled row is still attached.
				holder.delView.setEnabled(false);
			}

		} else if (leave.state.equals("3")) {
			holder.stateView.setText("已销假");
			holder.stateView.setBackgroundResource(R.drawable.corners_leave_xj);
		} else {
			// Every state other than "0", "1" and "3" is shown as rejected.
			holder.stateView.setText("不同意");
			holder.stateView.setBackgroundResource(R.drawable.corners_bg_unagree);
		}
		// hasFile is compared as the string "1", and any other value hides the attachment icon.
		if (leave.hasFile.equals("1"))
			holder.hasFileImage.setVisibility(View.VISIBLE);
		else
			holder.hasFileImage.setVisibility(View.GONE);

		return convertView;
	}
}
