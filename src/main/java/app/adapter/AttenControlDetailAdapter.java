/*
 * Binds attendance statistics records to a list grouped by day. getView reuses a recycled row when
 * one is given, reading its AttenControlDetailHolder from the tag; otherwise it inflates a row and
 * caches its views. A row shows a date header when its day differs from the record just before it,
 * and that header carries the formatted date and the number of records for the day. Student
 * number, name, course, lesson, teacher and a colored absence label follow on every row.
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
import app.model.AttendanceStatRecord;
import utility.DateUtils;
import utility.ValidateUtils;

import java.util.Date;
import java.util.List;

/**
 * 考勤管理详情列表适配器
 */
public class AttenControlDetailAdapter extends BaseAdapter {
	/**
	 * Cached once in the constructor so getView can look up label colors without going back to the
	 * context.
	 */
	Resources resources;
	// 上下文
	private Context context;
	private LayoutInflater inflater;
	private List items = null;

	public AttenControlDetailAdapter(Context context, List items) {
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
		AttenControlDetailHolder holder;
		// A null convertView means there is no row to recycle, so child views are found once and
		// kept in the tag. Recycled rows keep the text of their last binding until it is
		// overwritten below.
		if (convertView == null) {
			holder = new AttenControlDetailHolder(this);
			convertView = inflater.inflate(R.layout.class_atten_control_detail_list,
					null);
			holder.dayView = (TextView) convertView.findViewById(R.id.tvCACDetailListDay);
			holder.countView = (TextView) convertView.findViewById(R.id.tvCACDetailListCount);
			holder.courseView = (TextView) convertView.findViewById(R.id.tvCACDetailListCourse);
			holder.lessonView = (TextView) convertView.findViewById(R.id.tvCACDetailListLOD);
			holder.teacherView = (TextView) convertView.findViewById(R.id.tvCACDetailListTeacher);
			holder.attendanceView = (TextView) convertView.findViewById(R.id.tvCACDetailListAttendance);
			holder.noView = (TextView) convertView.findViewById(R.id.tvCACDetailListNo);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvCACDetailListName);
			
			holder.headerLayout = (LinearLayout) convertView
					.findViewById(R.id.llCACDetailListHeader);

			convertView.setTag(holder);
		} else {
			holder = (AttenControlDetailHolder) convertView.getTag();
		}

		// Every element must be an AttendanceStatRecord, or this cast throws.
		AttendanceStatRecord m = (AttendanceStatRecord) this.items.get(position);

		// 如果日期与上一条数据中的日期一样，头部隐藏
		holder.headerLayout.setVisibility(View.GONE);
		// Hiding the header first resets a recycled row's header. The visibility left here is then
		// read back below as the only flag that decides whether the header is filled.
		if (position == 0) {
			holder.headerLayout.setVisibility(View.VISIBLE);
		} else {
			AttendanceStatRecord m2 = (AttendanceStatRecord) this.items.get(position - 1);
			if (!m2.day.equals(m.day)) {
				holder.headerLayout.setVisibility(View.VISIBLE);
			}
		}
		if (holder.headerLayout.getVisibility() == View.VISIBLE) {

			// No separators are stripped here, so m.day must already begin with yyyyMMdd. Only
			// the first 8 characters are used.
			if (m.day.length() > 7) {
				
				// Slices 0–4, 4–6 and 6–8 are joined with dashes to fit the yyyy-MM-dd parse
				// pattern, then shown as yyyy年MM月dd日. When the day is 7 characters or fewer,
				// dayView keeps whatever a recycled row last showed.
				String date = m.day.substring(0, 4) + "-"
						+ m.day.substring(4, 6) + "-"
						+ m.day.substring(6, 8);
				// 标题部分
				Date dt = DateUtils.parseDate("yyyy-MM-dd", date);
				holder.dayView.setText(DateUtils.formatDate(dt, "yyyy年MM月dd日"));
			}
			
			int countRecord = 0;
			// Counts this row and every later row whose date ends with m.day. Earlier rows are
			// never counted, so same-date rows must start at the header row.
			for (int i = position; i < items.size(); i++) {
				AttendanceStatRecord mAll = (AttendanceStatRecord) this.items.get(i);

				if (mAll.day.endsWith(m.day))
					countRecord += 1;
			}
			// With days A, A, B and the header at position 0, the loop counts 2 and the label
			// reads "2个记录".
			holder.countView.setText(countRecord + "个记录");

		}
		
		// These fields are set on every row, header or not, so a recycled row's old values are
		// always replaced.
		holder.noView.setText(m.studentNumber);
		holder.nameView.setText(m.studentName);
		holder.courseView.setText("课程：" + m.courseTableName);
		holder.lessonView.setText("节次：" + m.lessonOfDay);
		holder.teacherView.setText("老师：" + m.teacherName);
		
		// The label comes straight from the record. "旷课" and "请假" have their own colors, other
		// values the common one, and a null attendance throws.
		String status = m.absenceType;
		
		if (m.absenceType.equals("旷课")) {
			holder.attendanceView
			.setTextColor(resources.getColor(R.color.common_red_title));
		} else if (m.absenceType.equals("请假")) {
			holder.attendanceView.setTextColor(resources
					.getColor(R.color.common_green_title));
		} else {
			holder.attendanceView.setTextColor(resources.getColor(R.color.common_title));
		}
		
		
		// Passes the label, the record's isWhite flag and the medium alpha to
		// ValidateUtils.setStyledText after the color has been chosen.
		ValidateUtils.setStyledText(context, holder.attendanceView,
				status, true, m.isWhite,
				AlphaValues.alphaMedium);
		return convertView;
	}
}
