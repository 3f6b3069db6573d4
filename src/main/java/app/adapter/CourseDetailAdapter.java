/*
 * Binds roll-call attendance records to a list grouped by date. getView recycles rows through a
 * CourseDetailHolder in the row tag and shows a header on the first record of each date, compared
 * with the previous record. That header holds the formatted date, the teaching week and weekday,
 * and the day's record count. Every row shows the student number and name and a status label and
 * color mapped from a numeric code.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talranix.polus.R;

import app.model.AlphaValues;
import app.model.AttendanceRecord;
import utility.DateUtils;
import utility.ValidateUtils;

import java.util.Date;
import java.util.List;

/**
 * 点名记录列表适配器
 */
public class CourseDetailAdapter extends BaseAdapter {
	/**
	 * Cached in the constructor for the status colors.
	 */
	Resources resources;
	// 上下文
	private Context context;
	private LayoutInflater inflater;
	private List items = null;

	public CourseDetailAdapter(Context context, List items) {
		super();
		resources = context.getResources();
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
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
		CourseDetailHolder holder;
		if (convertView == null) {
			holder = new CourseDetailHolder(this);
			convertView = inflater.inflate(R.layout.class_attendance_course_detail_list,
					null);
			holder.dayView = (TextView) convertView.findViewById(R.id.tvCourseDetailDay);
			holder.weekView = (TextView) convertView.findViewById(R.id.tvCourseDetailWeek);
			holder.countView = (TextView) convertView.findViewById(R.id.tvCourseDetailCount);
			holder.userNoView = (TextView) convertView.findViewById(R.id.tvCourseDetailUserNo);
			holder.userNameView = (TextView) convertView.findViewById(R.id.tvCourseDetailUserName);
			holder.statusView = (TextView) convertView.findViewById(R.id.tvCourseDetailStatus);

			holder.headerLayout = (LinearLayout) convertView
					.findViewById(R.id.llCourseDetailHeader);

			convertView.setTag(holder);
		} else {
			holder = (CourseDetailHolder) convertView.getTag();
		}

		AttendanceRecord m = (AttendanceRecord) this.items.get(position);

		// 如果日期与上一条数据中的日期一样，头部隐藏
		holder.headerLayout.setVisibility(View.GONE);
		// The header is hidden first so a recycled row does not keep a stale header. The
		// visibility then serves as the flag checked below.
		if (position == 0) {
			holder.headerLayout.setVisibility(View.VISIBLE);
		} else {
			AttendanceRecord m2 = (AttendanceRecord) this.items.get(position - 1);
			if (!m2.date.equals(m.date)) {
				holder.headerLayout.setVisibility(View.VISIBLE);
			}
		}
		if (holder.headerLayout.getVisibility() == View.VISIBLE) {

			if (m.date.length() > 7) {
				// Normalises the raw date: "T" becomes a space, dashes are removed, and the first
				// 8 characters are re-sliced. A value shaped yyyy-MM-ddThh:mm:ss therefore ends as
				// yyyy-MM-dd.
				String date = m.date;
				if (date.contains("T")) {
					date = date.replace("T", " ");
				}
				if (date.contains("-")) {
					date = date.replace("-", "");
				}
				if (date.length() > 7) {
					date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
							+ date.substring(6, 8);
				}
				// The same string is parsed twice with one pattern, once for the title and once
				// for the weekday name.
				Date dt = DateUtils.parseDate("yyyy-MM-dd", date);
				// 标题部分
				holder.dayView.setText(DateUtils.formatDate(dt, "yyyy年MM月dd日"));
				// 第几周 星期几
				int weekNum = DateUtils.getWeekNumber(date);
				String weekDay = DateUtils.getWeekdayName(DateUtils.parseDate(
						"yyyy-MM-dd", date));
				// A week number above zero shows "第N周" with the weekday; zero or below shows
				// "以往学期".
				if (weekNum > 0)
					holder.weekView.setText("第" + weekNum + "周" + " " + weekDay);
				else
					holder.weekView.setText("以往学期");
			}

			int countRecord = 0;
			// Counts rows from this one to the end whose raw date ends with m.date. Same-date rows
			// before the header row are not counted, and the check uses the unnormalised value.
			for (int i = position; i < items.size(); i++) {
				AttendanceRecord mAll = (AttendanceRecord) this.items.get(i);

				if (mAll.date.endsWith(m.date))
					countRecord += 1;
			}
			holder.countView.setText(countRecord + "个记录");

		}
		
		// A null student throws. These two views are overwritten on every row.
		holder.userNoView.setText(m.student.number);
		holder.userNameView.setText(m.student.name);
		// Starts empty so an unknown code shows no label. The text color then stays whatever a
		// recycled row last had.
		String status = "";
		// Codes "1" to "5" map to a label and color. Any other code gives an empty label and sets
		// no color. A null status throws.
		if (m.status.equals("4")) {
			status = "旷课";
			holder.statusView.setTextColor(resources.getColor(R.color.common_absence_title));
		} else if (m.status.equals("2")) {
			status = "迟到";
			holder.statusView.setTextColor(resources.getColor(R.color.common_late_title));
		} else if (m.status.equals("3")) {
			status = "早退";
			holder.statusView.setTextColor(resources.getColor(R.color.common_early_title));
		} else if (m.status.equals("1")) {
			status = "请假";
			holder.statusView.setTextColor(resources
					.getColor(R.color.common_begoff_title));
		} else if (m.status.equals("5")) {
			status = "正常";
			holder.statusView.setTextColor(resources
					.getColor(R.color.common_normal_title));
		}

		// The corrected flag goes to ValidateUtils.setStyledText together with the label and the
		// medium alpha.
		ValidateUtils.setStyledText(context, holder.statusView,
				status, true, m.corrected,
				AlphaValues.alphaMedium);
		return convertView;
	}
}
