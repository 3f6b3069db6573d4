/*
 * Lists course schedule entries and puts a weekday header above the first entry of each run with
 * the same dayOfWeek. setCourses keeps a copy of the caller's list and redraws. Each row joins the
 * names of its class entries, adds up their students for the head count, and turns the weekBits
 * string of '0' and '1' characters into week ranges. Entries for one day share a single header
 * only when they sit next to each other, because each row compares only with the row before it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talranix.polus.R;

import java.util.ArrayList;
import java.util.List;

import app.model.CourseSchedule;
import app.model.StudentInfo;
import utility.DateUtils;

public class ClassListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Holds CourseSchedule entries in display order.
     */
    private ArrayList courses = new ArrayList();

    public ClassListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 设置数据
     */
    public void setCourses(ArrayList courses) {
        // A null list is ignored and the previous courses stay.
        if (courses != null) {
            this.courses = (ArrayList) courses.clone();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.courses.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed; rows are known only by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassViewHolder holder = null;
        // Rows are recycled through the holder, so every field set below must be set on each call.
        if (convertView == null) {
            holder = new ClassViewHolder(this);
            convertView = this.inflater.inflate(R.layout.class_list, null);
            holder.weekNo = (TextView) convertView.findViewById(R.id.tvClassWeekNo);
            holder.count = (TextView) convertView.findViewById(R.id.tvClassCount);
            holder.title = (TextView) convertView.findViewById(R.id.tvClassTitle);
            holder.lessonOfDay = (TextView) convertView.findViewById(R.id.tvClasslessonOfDay);
            holder.courseName = (TextView) convertView.findViewById(R.id.tvClassCourseName);
            holder.peopleCount = (TextView) convertView.findViewById(R.id.tvClassPepoleCount);
            holder.room = (TextView) convertView.findViewById(R.id.tvClassRoom);
            holder.childLayout = (LinearLayout) convertView.findViewById(R.id.childlayout);
            holder.credit = (TextView) convertView.findViewById(R.id.tvClassCredit);
            holder.week = (TextView) convertView.findViewById(R.id.tvClassWeek);
            convertView.setTag(holder);
        } else {
            holder = (ClassViewHolder) convertView.getTag();
        }

        CourseSchedule course = (CourseSchedule) this.courses.get(position);

        // Hidden first so a recycled view that last showed a header does not keep it.
        holder.childLayout.setVisibility(View.GONE);
        if (position == 0) {
            holder.childLayout.setVisibility(View.VISIBLE);
            holder.weekNo.setText(DateUtils.indexToWeekday(course.dayOfWeek));
            int count = 0;
            // Counts rows from here to the end whose dayOfWeek ends with this row's day. For days
            // "1","1","2", row 0 shows 2个记录.
            for (int i = position; i < this.courses.size(); i++) {
                if (((CourseSchedule) this.courses.get(i)).dayOfWeek.endsWith(course.dayOfWeek)) {
                    count++;
                }
            }
            holder.count.setText(count + "个记录");
        } else {
            // Later rows get a header only when their day differs from the previous row's.
            CourseSchedule preCourse = (CourseSchedule) this.courses.get(position - 1);
            if (!preCourse.dayOfWeek.equals(course.dayOfWeek)) {
                holder.childLayout.setVisibility(View.VISIBLE);
                holder.weekNo.setText(DateUtils.indexToWeekday(course.dayOfWeek));
                int count = 0;
                for (int i = position; i < this.courses.size(); i++) {
                    if (((CourseSchedule) this.courses.get(i)).dayOfWeek.endsWith(course.dayOfWeek)) {
                        count++;
                    }
                }
                holder.count.setText(count + "个记录");
            }
        }

        // 班级
        String classes = "";
        // Joins the class names with commas, and the trailing comma is cut off: names "A" and "B"
        // give "A,B".
        if (course.classes.size() > 0) {
            for (StudentInfo student : (List<StudentInfo>) course.classes) {
                classes += student.name + ",";
            }
            if (classes.length() > 0) {
                classes = classes.substring(0, classes.length() - 1);
            }
        }
        // Rows with more than one class get text size 10, the others 14.
        holder.title.setTextSize(course.classes.size() > 1 ? 10 : 14);
        holder.title.setText("班级：" + classes);

        holder.lessonOfDay.setText(course.lessonOfDay + "节");
        holder.courseName.setText(course.courseName);

        // Each entry in course.classes carries its own students list, and these are summed for the
        // head count.
        int studentCount = 0;
        for (StudentInfo student : (List<StudentInfo>) course.classes) {
            studentCount += student.students.size();
        }
        // When no students are loaded, the stored peopleCount is shown instead, if there is one.
        if (studentCount == 0 && course.peopleCount != null) {
            holder.peopleCount.setText("人数：" + course.peopleCount);
        } else {
            holder.peopleCount.setText("人数：" + studentCount);
        }
        holder.room.setText("教室：" + course.classRoom);
        holder.credit.setText("学分：" + course.credit);

        // 换算周次
        char[] array = course.weekBits.toCharArray();
        // Each run of '1's becomes "n" or "n-m" in 1-based weeks. "0111011" gives ",2-4,6-7",
        // which becomes "2-4,6-7".
        String weeks = "";
        for (int i = 0; i < array.length; i++) {
            if (String.valueOf(array[i]).equals("1")) {
                // A '1' that starts a run (first position, or after a '0') opens a new ",n" entry.
                if (i == 0 || String.valueOf(array[i - 1]).equals("0")) {
                    weeks += "," + (i + 1);
                } else if ((i != 0 && String.valueOf(array[i - 1]).equals("1"))
                        && i == (array.length - 1)) {
                    // A run that reaches the end of the string is closed here, before array[i + 1]
                    // could be read past the end.
                    weeks += "-" + (i + 1);
                } else if ((i != 0 && String.valueOf(array[i - 1]).equals("1"))
                        && String.valueOf(array[i + 1]).equals("0")) {
                    // A run that stops before a '0' is closed as "-m". A '1' between two '1's adds
                    // nothing, and a lone '1' stays as ",n".
                    weeks += "-" + (i + 1);
                }
            }
        }
        // Drops the leading comma. With no '1' bits, weeks stays empty and the row reads 周次：第周.
        if (weeks.length() > 0) {
            weeks = weeks.substring(1);
        }

        holder.week.setText("周次：第" + weeks + "周");

        return convertView;
    }
}
