/*
 * Lists ReportData records, each row showing title and date, a multi-line schedule built from its
 * LeaveInfo entries, an approval badge and the note. setCourses copies the given list, keeps a
 * mode string and triggers a redraw. Mode "3" adds a per-entry status to each schedule line.
 * getView reuses rows through a LeaveCourseDetailViewHolder kept as the tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.LeaveInfo;
import app.model.ReportData;

import com.talranix.polus.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import utility.DateUtils;

public class LeaveCourseDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List courses = new ArrayList();
	private String mode = "";

	public LeaveCourseDetailAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setCourses(ArrayList list, String mode) {
		if (list == null)
			return;
		// ArrayList.clone is a shallow copy: later adds or removes in the caller's list don't
		// reach the rows, but the ReportData objects are shared. A null list returns early and
		// keeps the previous data and mode.
		courses = (ArrayList) list.clone();
		this.mode = mode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return courses.size();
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
		LeaveCourseDetailViewHolder holder = null;
		if (convertView == null) {
			holder = new LeaveCourseDetailViewHolder(this);
			convertView = inflater.inflate(R.layout.leave_stu_detail_course_list, null);
			holder.remark = (TextView) convertView
					.findViewById(R.id.tvLSDCRemark);
			holder.courseName = (TextView) convertView
					.findViewById(R.id.tvLSDCName);
			holder.time = (TextView) convertView
					.findViewById(R.id.tvLSDCTime);
			holder.approveState = (TextView) convertView
					.findViewById(R.id.tvLSDCApprove);

			convertView.setTag(holder);
		} else {
			holder = (LeaveCourseDetailViewHolder) convertView.getTag();
		}
		ReportData reportData = (ReportData) courses.get(position);

		holder.courseName.setText(reportData.reportTitle + " " + reportData.reportDate);
		String timeStr = "";
		
		if(reportData.reportEntries != null) {
			String beginDate;
			Date date;
			for(Iterator iterator = reportData.reportEntries.iterator();iterator.hasNext();) {
				LeaveInfo leaveInfo = (LeaveInfo)iterator.next();
				// leaveType holds a yyyyMMdd date
				beginDate = leaveInfo.leaveType.substring(0, 4) + "-" + leaveInfo.leaveType.substring(4, 6) + "-" + leaveInfo.leaveType.substring(6, 8);
				date = DateUtils.parseDate("yyyy-MM-dd", beginDate);
				beginDate = DateUtils.formatDate(date, "yyyy年MM月dd日");
				
				// Each entry adds one line ending in "\n"; in mode "3", leaveStatus "1" shows one
				// status label and any other value the other.
				timeStr += beginDate + " " + "第" + leaveInfo.leaveStart + "周 " + 
				" 星期" + leaveInfo.leaveReason + "  " + leaveInfo.leaveEnd + "节课" + 
				(mode.equals("3") ? (" (" + (leaveInfo.leaveStatus.equals("1")?"正常":"已销假") + ")" ) : "") + "\n";
			}
			// Removes the last newline so no blank line trails the text; skipped when
			// reportEntries is empty.
			if(timeStr.length() > 0) {
				timeStr = timeStr.substring(0, timeStr.length() - 1);	
			}
		}
		holder.time.setText(timeStr);
		// "0" shows the pending badge, "1" the approved badge, and any other value, unknown codes
		// included, the rejected badge.
		if (reportData.reportStatus.equals("0")) {
			holder.approveState.setText("待审批");
			holder.approveState.setBackgroundResource(R.drawable.corners_bg_normal);
		} else if (reportData.reportStatus.equals("1")){
			holder.approveState.setText("已通过");
			holder.approveState.setBackgroundResource(R.drawable.corners_bg_agree);
		} else {
			holder.approveState.setText("未通过");
			holder.approveState.setBackgroundResource(R.drawable.corners_bg_unagree);
		}
		holder.remark.setText(reportData.reportNote);
		return convertView;
	}

}
