/*
 * Binds each leave request in a caller-supplied list to a recycled leave_stu_main_list row.
 * getView inflates a row only once, caches its views in a LeaveStudentMainViewHolder kept as the
 * row's tag, and then refills the type, dates, manager name and creation time on every bind. It
 * builds a status text and an integer icon code in two passes, first from the manager state and
 * then from the teachers' state, and both passes depend on UserSession.role. The code is finally
 * mapped to one drawable. Every visibility the passes change is set again on each bind, so a
 * recycled row never keeps another request's layout.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.LeaveRequest;
import app.model.ReplyCodes;
import app.model.UserSession;

import com.talranix.polus.R;

import java.util.ArrayList;
import java.util.List;

import utility.DateUtils;

/**
 * Shows a user's leave requests with manager and teacher approval states and one combined state
 * icon.
 */
public class LeaveStuMainAdapter extends BaseAdapter {
	/**
	 * Built from the constructor's context; every row is inflated with it.
	 */
	private LayoutInflater inflater;
	/**
	 * Replaced by the constructor's list, which is kept rather than copied and must be non-null
	 * because getCount calls size on it.
	 */
	private List items = new ArrayList();

	public LeaveStuMainAdapter(Context context, List list) {
		inflater = LayoutInflater.from(context);
		this.items = list;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; getView reads items directly and never calls this.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeaveStudentMainViewHolder holder = null;
		// A null convertView means there is no row to recycle, so the views are inflated and
		// cached; otherwise the tagged holder already points at the recycled row's views.
		if (convertView == null) {
			holder = new LeaveStudentMainViewHolder(this);
			convertView = inflater.inflate(R.layout.leave_stu_main_list,null);

			holder.managerLayout = (LinearLayout) convertView.findViewById(R.id.llLeaveSMListManager);
			holder.stateIcon = (ImageView) convertView.findViewById(R.id.ivLeaveSMListState);
			holder.createTime = (TextView) convertView.findViewById(R.id.tvLeaveSMListCreateTime);
			holder.typeText = (TextView) convertView.findViewById(R.id.tvLeaveSMListType);
			holder.timeText = (TextView) convertView.findViewById(R.id.tvLeaveSMListTime);
			holder.managerText = (TextView) convertView.findViewById(R.id.tvLeaveSMListManager);
			holder.managerStateText = (TextView) convertView.findViewById(R.id.tvLeaveSMListManState);
			holder.teacherStateText = (TextView) convertView.findViewById(R.id.tvLeaveSMListTeacherState);
			holder.stateText = (TextView) convertView.findViewById(R.id.tvLeaveSMListState);
			holder.container = (LinearLayout) convertView.findViewById(R.id.llLeaveStuMainList);

			convertView.setTag(holder);
		} else {
			holder = (LeaveStudentMainViewHolder) convertView.getTag();
		}
		// leaveType, state, teacherCount and teacherStatus of the request, and UserSession.role,
		// must be non-null, because equals is called on each of them.
		LeaveRequest request = (LeaveRequest) this.items.get(position);
		
		// Any leaveType other than ReplyCodes.valueOne gets the second label, so an unknown code
		// is shown rather than rejected.
		holder.typeText.setText("申请：" + (request.leaveType.equals(ReplyCodes.valueOne)?"病假":"事假"));
		// beginTime and endTime must be in yyyy-MM-dd form. createTime below must be in yyyy-MM-dd
		// HH:mm:ss form.
		holder.timeText.setText("(" + DateUtils.formatDate(DateUtils.parseDate("yyyy-MM-dd", request.beginTime), "yyyy年MM月dd日") + 
				" 至 " + DateUtils.formatDate(DateUtils.parseDate("yyyy-MM-dd", request.endTime), "yyyy年MM月dd日") + ")");
		holder.managerText.setText(request.managerName);
		holder.createTime.setText("请假时间：" +DateUtils.formatDate(DateUtils.parseDate("yyyy-MM-dd HH:mm:ss", request.createTime), "yyyy年MM月dd日 HH:mm:ss"));

		// icon code: manager state, shifted by the teachers' state below
		int iconStatus = -1;
		// Pieces are joined with a comma only after a non-empty start, so when this stays empty
		// the teachers' text comes first.
		String state = "";
		// The teacher role hides the manager block, and iconStatus stays -1 (no icon) unless the
		// teachers' step below counts it from pending.
		if(!UserSession.role.equals("teacher")) {
			holder.managerLayout.setVisibility(View.VISIBLE);
			if(request.state.equals("0")) {
				iconStatus = 0;
				state = "等待辅导员审批";
				
				holder.managerStateText.setText("待审批");
				holder.managerStateText.setBackgroundResource(R.drawable.corners_bg_normal);
			} else if(request.state.equals("1")){
				iconStatus = 1;
				state = "辅导员已通过";
				
				holder.managerStateText.setText("已通过");
				holder.managerStateText.setBackgroundResource(R.drawable.corners_bg_agree);
			} else if(request.state.equals("3")) {
				// Cancelled status "3" sets no state text, so only the icon and the badge mark it.
				iconStatus = 11;
				
				holder.managerStateText.setText("已销假");
				holder.managerStateText.setBackgroundResource(R.drawable.corners_leave_xj);
			} else {
				// Every state other than "0", "1" and "3", including "2", lands here and gives
				// code 2.
				iconStatus = 2;
				state = "辅导员未通过";
				
				holder.managerStateText.setText("未通过");
				holder.managerStateText.setBackgroundResource(R.drawable.corners_bg_unagree);
			}
		} else {
			holder.managerLayout.setVisibility(View.GONE);
		}
		
		// The manager role, or zero required teachers, hides the teacher summary, and the icon
		// keeps its manager-only code.
		if(request.teacherCount.equals("0") || UserSession.role.equals("manager")) { 
			holder.teacherStateText.setVisibility(View.GONE);
		} else {
			holder.teacherStateText.setVisibility(View.VISIBLE);
			holder.teacherStateText.setText("共需" + request.teacherCount + "个任课老师审批," 
					+ request.teacherAgreedCount + "个已同意," + request.teacherDisagreedCount + "个不同意。");
			
			// Status "2" skips the teacher step. Status "0" skips it only when no state text was
			// set, which happens for the teacher role.
			if(!request.state.equals("2")&& (!request.state.equals("0") || state.length() != 0)) {
				// The teacher role has no manager code: the teachers' state alone decides, as
				// for a pending one.
				if(UserSession.role.equals("teacher"))
					iconStatus = 0;
				// Example: a student's request with state "1", a non-zero teacherCount and
				// teacherStatus "2" gives 1+6=7, which shows leave_part, and the text
				// 辅导员已通过,任课老师未通过. For cancelled "3" the state text is empty, so its teacher text
				// has no leading comma.
				if(request.teacherStatus.equals("0")) {
					// Teacher waiting subtracts 3, approved adds 3, rejected adds 6. Manager
					// passed (1) gives -2 for waiting, 4 for approved and 7 for rejected. Pending
					// (0) and the teacher role give -3, 3 and 6. Cancelled (11) gives 8, 14 and 17.
					iconStatus -= 3;					
					state += (state.length() > 0 ? "," : "") + "等待任课老师审批";
				} else if(request.teacherStatus.equals("1")) {
					iconStatus += 3;
					state += (state.length() > 0 ? "," : "") + "任课老师已通过";
				} else {
					iconStatus += 6;
					state += (state.length() > 0 ? "," : "") + "任课老师未通过";
				}
			}
		}
		// Set on every bind, even when empty, so a recycled row never shows the previous request's
		// text.
		holder.stateText.setText(state);
		
		// Visibility is reset on every bind because the default case hides the icon and rows are
		// recycled.
		holder.stateIcon.setVisibility(View.VISIBLE);
		// If the teachers' step does not run, the manager pass alone gives 0, 1, 2 or 11. An
		// unknown state gives 2, and the teachers' step can then raise it to 5, which falls to
		// default and hides the icon.
		switch(iconStatus) {
		case 0:
		case -2:
		case -3:
			holder.stateIcon.setImageResource(R.drawable.leave_waiting);
			break;
		case 2:
		case 6:
			holder.stateIcon.setImageResource(R.drawable.leave_refuse);
			break;
		case 11:
		case 14:
		case 17:
		case 8:
			holder.stateIcon.setImageResource(R.drawable.leave_del);
			break;
		case 1:
		case 3:
		case 4:
			holder.stateIcon.setImageResource(R.drawable.leave_pass);
			break;
		case 7:
			holder.stateIcon.setImageResource(R.drawable.leave_part);
			break;
		// Unlisted codes, such as -1 for the teacher role without the teachers' step, show no icon.
		default:
			holder.stateIcon.setVisibility(View.GONE);
			break;
		}

		return convertView;
	}
}
