package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.model.CourseSchedule;

import com.talranix.polus.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists CourseSchedule rows with a checkbox. A row is ticked when its courseId equals that of any
 * entry in checkedCourses.
 */
public class LeaveCcAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List courses = new ArrayList();
	private List checkedCourses = new ArrayList();

	public LeaveCcAdapter(Context context, List courses, List checkedCourses) {
		this.inflater = LayoutInflater.from(context);
		this.courses = courses;
		// Both lists are held by reference, so changes the caller makes to checkedCourses appear on
		// the next redraw.
		this.checkedCourses = checkedCourses;
	}

	@Override
	public int getCount() {
		return this.courses.size();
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
		LeaveCcViewHolder holder = null;

		if (convertView == null) {
			holder = new LeaveCcViewHolder(this);
			convertView = this.inflater.inflate(R.layout.leave_stu_cc_list, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.chbLeaveCCItem);
			holder.lessonOfDay = (TextView) convertView.findViewById(R.id.tvLeaveCCLessonOfDay);
			holder.courseName = (TextView) convertView.findViewById(R.id.tvLeaveCCName);
			holder.teacherName = (TextView) convertView.findViewById(R.id.tvLeaveCCTeacherName);
			holder.week = (TextView) convertView.findViewById(R.id.tvLeaveCCWeek);
			holder.dayOfWeek = (TextView) convertView.findViewById(R.id.tvLeaveCCDayOfWeek);
	
			convertView.setTag(holder);
		} else {
			holder = (LeaveCcViewHolder) convertView.getTag();
		}

		CourseSchedule courseSchedule = (CourseSchedule) (courses.get(position));

		holder.lessonOfDay.setText(courseSchedule.lessonOfDay + "节");
		holder.courseName.setText(courseSchedule.courseName);
		holder.teacherName.setText(courseSchedule.teacherName);
		holder.week.setText("第" + courseSchedule.lessonOfWeek + "周");
		holder.dayOfWeek.setText("周" + courseSchedule.dayOfWeek);
		
		// The match is on courseId alone, so every row of the same course is ticked together,
		// whatever its week or lesson. Each row scans checkedCourses linearly.
		CourseSchedule item;
		boolean checked = false;
		for (Iterator iterator = this.checkedCourses.iterator(); iterator
				.hasNext();) {
			item = (CourseSchedule) iterator.next();
			if (courseSchedule.courseId.equals(item.courseId)) {
				checked = true;
				break;
			}
		}
		// This is set on every bind, false included, because a recycled row keeps the previous
		// row's tick.
		holder.checkBox.setChecked(checked);

		return convertView;
	}
	
	
}
