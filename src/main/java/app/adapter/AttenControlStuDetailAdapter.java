/*
 * Binds one student's attendance statistics records to list rows, one row per record with no
 * grouping. getView recycles rows through an AttenControlStuDetailHolder stored in the row tag. It
 * then sets the formatted date, lesson, course, teacher and a colored absence label from the
 * record at that position. getItem and getItemId return fixed values, so data is read only through
 * getCount and getView.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talranix.polus.R;

import app.model.AlphaValues;
import app.model.AttendanceStatRecord;
import utility.DateUtils;
import utility.ValidateUtils;

import java.util.Date;
import java.util.List;

/**
 * 考勤管理学生详情列表适配器
 */
public class AttenControlStuDetailAdapter extends BaseAdapter {
	/**
	 * Looked up once in the constructor and used for the three label colors.
	 */
	Resources resources;
	// 上下文
	private Context context;
	private LayoutInflater inflater;
	private List items = null;

	public AttenControlStuDetailAdapter(Context context, List items) {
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
		AttenControlStuDetailHolder holder;
		// Only a fresh inflation looks up child views. A recycled row reuses the holder saved in
		// its tag and keeps its earlier text until each field is set again.
		if (convertView == null) {
			holder = new AttenControlStuDetailHolder(this);
			convertView = inflater.inflate(R.layout.class_atten_control_stu_detail_list,
					null);
			holder.timeView = (TextView) convertView.findViewById(R.id.tvCACStuDetailListTime);
			holder.lessonView = (TextView) convertView.findViewById(R.id.tvCACStuDetailListLOD);
			holder.attendanceView = (TextView) convertView.findViewById(R.id.tvCACStuDetailListAttendance);
			holder.courseView = (TextView) convertView.findViewById(R.id.tvCACStuDetailListCourse);
			holder.teacherView = (TextView) convertView.findViewById(R.id.tvCACStuDetailListTeacher);
			
			convertView.setTag(holder);
		} else {
			holder = (AttenControlStuDetailHolder) convertView.getTag();
		}

		// The cast requires every element to be an AttendanceStatRecord.
		AttendanceStatRecord m = (AttendanceStatRecord) this.items.get(position);

		
		// m.day must begin with yyyyMMdd, and only its first 8 characters are used. Dates of 7
		// characters or fewer leave timeView with its existing text.
		if (m.day.length() > 7) {
				
			// Slices 0–4, 4–6 and 6–8 are joined with dashes so the yyyy-MM-dd parse pattern
			// matches before the date is reformatted as yyyy年MM月dd日.
			String date = m.day.substring(0, 4) + "-"
						+ m.day.substring(4, 6) + "-"
						+ m.day.substring(6, 8);
			// 标题部分
			Date dt = DateUtils.parseDate("yyyy-MM-dd", date);
			holder.timeView.setText(DateUtils.formatDate(dt, "yyyy年MM月dd日"));
		}
			
		holder.lessonView.setText("节次：" + m.lessonOfDay);
		holder.courseView.setText("课程：" + m.courseTableName);
		holder.teacherView.setText("老师：" + m.teacherName);
		
		String status = m.absenceType;
		// "旷课" and "请假" have their own colors, other values the common one. A null attendance
		// throws.
		if (m.absenceType.equals("旷课")) {
			holder.attendanceView
			.setTextColor(resources.getColor(R.color.common_red_title));
		} else if (m.absenceType.equals("请假")) {
			holder.attendanceView.setTextColor(resources
					.getColor(R.color.common_green_title));
		} else {
			holder.attendanceView.setTextColor(resources.getColor(R.color.common_title));
		}
		
		// The label text, the isWhite flag and the medium alpha are handed to
		// ValidateUtils.setStyledText after the color is set.
		ValidateUtils.setStyledText(context, holder.attendanceView,
				status, true, m.isWhite,
				AlphaValues.alphaMedium);
		return convertView;
	}
}
