/*
 * Shows one row per student with totals of that student's attendance records by type. Both lists
 * are kept as given, not copied, so changes the caller makes show up after the list is redrawn.
 * getView counts records by their absenceType text. Records with isWhite "1" go into separate
 * counters, which are passed to ValidateUtils.setStyledText along with the shown text.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talranix.polus.R;

import imagehandler.CommonImageView;

import java.util.List;

import app.model.AlphaValues;
import app.model.AttendanceStatRecord;
import app.model.StudentInfo;
import utility.ValidateUtils;

/**
 * 点名历史记录统计
 *
 */
public class AttendanceSummaryAdapter extends BaseAdapter {

    private Context context;

    private List students;

    private List records;

    /**
     * Neither list may be null, since getCount and getView use them without checks.
     */
    public AttendanceSummaryAdapter(Context context, List students, List records) {
        this.context = context;
        this.students = students;
        this.records = records;
    }

    @Override
    public int getCount() {
        return this.students.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed, so callers must index students themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated for every position; convertView is not reused.
        AttendanceSummaryHolder holder = new AttendanceSummaryHolder(this);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.class_attendance_list, null);

        holder.title = (TextView) convertView.findViewById(R.id.tvCAListTitle);
        holder.absence = (TextView) convertView.findViewById(R.id.tvCAListAbsence);
        holder.late = (TextView) convertView.findViewById(R.id.tvCAListLate);
        holder.early = (TextView) convertView.findViewById(R.id.tvCAListEarly);
        holder.begOff = (TextView) convertView.findViewById(R.id.tvCAListBegOff);
        holder.photo = (CommonImageView) convertView.findViewById(R.id.imgCAListUserPhoto);
        holder.status = (TextView) convertView.findViewById(R.id.tvCAStatus);
        convertView.setTag(holder);

        StudentInfo info = (StudentInfo) students.get(position);

        // 学生名称
        String studentName = info.number + " " + info.name;
        holder.title.setText(studentName);

        // 加载头像
        if (!info.imageUrl.trim().equals("")) {
            // The first character of imageUrl is dropped; imageUrl must be non-null.
            holder.photo.loadImage(info.imageUrl.substring(1), context, 16384, 1);
        }

        holder.status.setVisibility(View.GONE);
        int late = 0;
        int lateFlag = 0;
        int leave = 0;
        int leaveFlag = 0;
        int early = 0;
        int earlyFlag = 0;
        int absence = 0;
        int absenceFlag = 0;

        // Matches on absenceType text. Any other absenceType is ignored. Records with isWhite "1" are
        // counted apart and do not add to the shown number.
        for (AttendanceStatRecord record : (List<AttendanceStatRecord>) records) {
            if (record.studentId.equals(info.id)) {
                if (record.absenceType.equals("请假")) { // 请假
                    if (record.isWhite.equals("1")) {
                        leaveFlag++;
                    } else {
                        leave++;
                    }
                } else if (record.absenceType.equals("迟到")) { // 迟到
                    if (record.isWhite.equals("1")) {
                        lateFlag++;
                    } else {
                        late++;
                    }
                } else if (record.absenceType.equals("早退")) { // 早退
                    if (record.isWhite.equals("1")) {
                        earlyFlag++;
                    } else {
                        early++;
                    }
                } else if (record.absenceType.equals("旷课")) { // 旷课
                    if (record.isWhite.equals("1")) {
                        absenceFlag++;
                    } else {
                        absence++;
                    }
                }
            }
        }
        // Example: three 迟到 records with isWhite "0", "0", "1" give late 2 and lateFlag 1, so the
        // text reads 迟到：2 and the flag arguments are "1" and 1. Each type is passed the same way.
        String text = "旷课：" + absence;
        ValidateUtils.setStyledText(context, holder.absence, text, false, absenceFlag > 0 ? "1"
                : "0", absenceFlag, AlphaValues.alphaMedium);

        text = "请假：" + leave;
        ValidateUtils.setStyledText(context, holder.begOff, text, false,
                leaveFlag > 0 ? "1" : "0", leaveFlag, AlphaValues.alphaMedium);

        text = "迟到：" + late;
        ValidateUtils.setStyledText(context, holder.late, text, false, lateFlag > 0 ? "1" : "0",
                lateFlag, AlphaValues.alphaMedium);

        text = "早退：" + early;
        ValidateUtils.setStyledText(context, holder.early, text, false, earlyFlag > 0 ? "1" : "0",
                earlyFlag, AlphaValues.alphaMedium);

        return convertView;
    }
}
