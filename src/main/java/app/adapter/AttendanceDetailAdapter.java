/*
 * Binds AttendanceStatRecord objects to rows grouped by day, reusing recycled rows through the
 * AttendanceDetailHolder kept in their tag. The first row of each day shows a header with the
 * formatted date and a record count, and every row colours its attendance label by absence type
 * before ValidateUtils styles it. A header appears whenever a record's day differs from the
 * previous record's, so records of one day should be adjacent.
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

import java.util.List;

import app.model.AlphaValues;
import app.model.AttendanceStatRecord;
import utility.DateUtils;
import utility.ValidateUtils;

public class AttendanceDetailAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	Resources resources;
	private Context context;
	public AttendanceDetailAdapter(Context context, List items) {
		resources=context.getResources();
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context=context;
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Returns null, and getItemId returns 0, for any position.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AttendanceDetailHolder holder;
		if(convertView==null)
		{
			holder  =new AttendanceDetailHolder(this);
			convertView=inflater.inflate(R.layout.class_attendance_mine_detail_list, null);
			holder.day=(TextView)convertView.findViewById(R.id.tvMyAttenDetailDay);
			holder.count=(TextView)convertView.findViewById(R.id.tvMyAttenDetailCount);
			holder.courseName=(TextView)convertView.findViewById(R.id.tvMyAttenCourseName);
			holder.lessonOfDay=(TextView)convertView.findViewById(R.id.tvMyAttenDetailLessonOfDay);
			holder.teacher=(TextView)convertView.findViewById(R.id.tvMyAttenDetailTeacher);
			holder.attendance=(TextView)convertView.findViewById(R.id.tvMyAttenDetailAttendance);
			holder.header=(LinearLayout)convertView.findViewById(R.id.llMyAttenDetailHeader);
			convertView.setTag(holder);
		}
		else
		{
			holder=(AttendanceDetailHolder)convertView.getTag();
		}
		AttendanceStatRecord att = (AttendanceStatRecord)items.get(position);
		// Hidden first because a recycled row may still show the header of an earlier record.
		holder.header.setVisibility(View.GONE);
		if(position==0||!((AttendanceStatRecord)items.get(position-1)).day.equals(att.day))
		{
			holder.header.setVisibility(View.VISIBLE);
			int count=0;
			// A day of eight or more characters is split at offsets 0-4, 4-6 and 6-8, joined with
			// dashes, parsed and reformatted; a shorter day leaves the date text as it was.
			if(att.day.length()>7)
			{
				String day=att.day.substring(0,4)+"-"+att.day.substring(4,6)+"-"+att.day.substring(6, 8);
				holder.day.setText(DateUtils.formatDate(DateUtils.parseDate("yyyy-MM-dd",day),"yyyy年MM月dd日"));
			}
			// count the records of this day from the current position on
			while(position<items.size())
			{
				// Counts every later record whose day ends with this day, not only adjacent ones:
				// days A, A, B, A counted from index 0 give 3.
				if(((AttendanceStatRecord)(items.get(position))).day.endsWith(att.day))
					count++;
				position++;
			}
			holder.count.setText(count+"个记录");
		}
		holder.courseName.setText(att.courseTableName);
		holder.lessonOfDay.setText("节次："+att.lessonOfDay);
		holder.teacher.setText("老师："+att.teacherName);
		// Only these five types set a colour; any other type keeps the label's previous colour.
		if (att.absenceType.equals("旷课")) {
			holder.attendance.setTextColor(this.resources.getColor(R.color.common_absence_title));
		} else if (att.absenceType.equals("迟到")) {
			holder.attendance.setTextColor(this.resources.getColor(R.color.common_late_title));
		} else if (att.absenceType.equals("早退")) {
			holder.attendance.setTextColor(this.resources.getColor(R.color.common_early_title));
		} else if (att.absenceType.equals("请假")) {
			holder.attendance.setTextColor(this.resources.getColor(R.color.common_begoff_title));
		} else if (att.absenceType.equals("正常")) {
			holder.attendance.setTextColor(this.resources.getColor(R.color.common_normal_title));
		}
		ValidateUtils.setStyledText(context, holder.attendance, att.absenceType,true, att.isWhite,
				AlphaValues.alphaMedium);
		return convertView;
	}

}
