/*
 * Feeds an expandable roll-call list in which each group is a class name and each child is one
 * student row showing that student's attendance. setData copies three inputs: the class names, a
 * list of student lists, and one flat list of attendance records. Entry i of the student lists
 * belongs to group i of the names, so the two must line up. getChildView finds the student's first
 * record with a known status, then fills the four counters and a coloured summary. It also
 * highlights students whose id appears in the comma-separated selectedIds. setSelectedIds and
 * setFilter only redraw the list, and nothing is filtered out.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talranix.polus.R;

import imagehandler.CommonImageView;

import java.util.ArrayList;
import java.util.List;

import app.model.AlphaValues;
import app.model.AttendanceRecord;
import app.model.StudentInfo;
import utility.StringByteUtils;
import utility.ValidateUtils;

/**
 * 点名适配器
 *
 */
public class AttendanceExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Group labels, read by getGroup through toString, so each entry must be non-null.
     */
    private List classNames = new ArrayList();

    /**
     * Each entry is a List<StudentInfo> for the group at the same index in classNames.
     */
    private List groupStudents = new ArrayList();

    /**
     * Records for every group in one list; each child row scans all of them and matches on
     * studentId.
     */
    private List attendanceRecords = new ArrayList();

    Resources resources;

    private Context context;

    /**
     * Decides what a student with no matching record shows: "-1" or empty shows no summary, and
     * any other value shows 正常.
     */
    private String selectedValue = "";

    // 被选中学生的id集合,以逗号分隔
    public String selectedIds = "";

    /**
     * Keeps the context for inflating rows and its resources for the summary colours.
     */
    public AttendanceExpandableAdapter(Context context) {
        resources = context.getResources();
        this.context = context;
    }

    /**
     * Unlike getChildrenCount, this throws if groupPostion is outside groupStudents.
     */
    public int getStudentCount(int groupPostion) {
        return ((List<StudentInfo>) groupStudents.get(groupPostion)).size();
    }

    /**
     * Shows every student again: the list keeps no filter, and its one caller clears it with "".
     */
    public void setFilter(String filter) {
        notifyDataSetChanged();
    }

    /**
     * 设置被选中的学生id集合
     */
    public void setSelectedIds(String ids) {
        // selectedIds is also a public field, but assigning it directly skips this redraw.
        selectedIds = ids;
        notifyDataSetChanged();
    }

    /**
     * If any of the three lists is null, the whole call is ignored, including the new
     * selectedValue. The clones copy only the outer lists, so the inner student lists and the
     * records are still shared with the caller.
     */
    public void setData(ArrayList classes, ArrayList students, ArrayList records, String selectedValue) {
        if (classes != null && students != null && records != null) {
            classNames = (ArrayList) classes.clone();
            groupStudents = (ArrayList) students.clone();
            attendanceRecords = (ArrayList) records.clone();
            this.selectedValue = selectedValue;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List<StudentInfo>) groupStudents.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions inside the group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {

        // A new holder and a freshly inflated row are made on every call, so the passed
        // convertView and its tag are never read here.
        AttendanceChildHolder childHolder = new AttendanceChildHolder(this);

        // 查找子节点的视图
        LayoutInflater li = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = li.inflate(R.layout.class_attendance_list, null);

        childHolder.title = (TextView) convertView.findViewById(R.id.tvCAListTitle);
        childHolder.absence = (TextView) convertView.findViewById(R.id.tvCAListAbsence);
        childHolder.late = (TextView) convertView.findViewById(R.id.tvCAListLate);
        childHolder.early = (TextView) convertView.findViewById(R.id.tvCAListEarly);
        childHolder.begOff = (TextView) convertView.findViewById(R.id.tvCAListBegOff);
        childHolder.summary = (TextView) convertView.findViewById(R.id.tvCAListSummary);
        childHolder.photo = (CommonImageView) convertView.findViewById(R.id.imgCAListUserPhoto);
        childHolder.status = (TextView) convertView.findViewById(R.id.tvCAStatus);
        convertView.setTag(childHolder);

        StudentInfo info = ((List<StudentInfo>) groupStudents.get(groupPosition)).get(childPosition);

        // 学生名称
        String studentName = info.number + " " + info.name;

        // 判断是否被选中,将被选中的特殊处理
        String isSlected = "0";
        // Both sides are wrapped in commas so only whole ids match: with selectedIds "3,17", id
        // "7" is looked up as ",7," in ",3,17," and is not found.
        String id = "," + selectedIds + ",";
        if (id.contains("," + info.id + ",")) {
            isSlected = "1";
        }

        ValidateUtils.setStyledText(context, childHolder.title, studentName, true, isSlected,
                AlphaValues.alphaMedium);

        // 加载头像
        if (!info.imageUrl.trim().equals("")) {
            // The first character of imageUrl is dropped before loading; imageUrl must be non-null
            // or trim throws.
            childHolder.photo.loadImage(info.imageUrl.substring(1), context, 16384, 1);
        }

        // The status label starts hidden and is shown only when the chosen record has syncFlag "0"
        // or corrected "1".
        childHolder.status.setVisibility(View.GONE);
        boolean isAbsence = false;
        boolean isLate = false;
        boolean isEarly = false;
        boolean isLeave = false;
        boolean isNormal = false;
        // Only this student's first record with status "1" to "5" is used, because every branch
        // breaks. At most one flag is set, and records of any other status are skipped. "未同步"
        // (syncFlag "0") takes precedence over "白名单" (corrected "1").
        for (AttendanceRecord record : (List<AttendanceRecord>) this.attendanceRecords) {
            if (record.studentId.equals(info.id)) {
                if (record.status.equals("1")) { // 请假
                    isLeave = true;
                    // 判断是否是未上传的
                    if (record.syncFlag.equals("0")) {
                        childHolder.status.setText("未同步");
                        childHolder.status.setVisibility(View.VISIBLE);
                    } else if (record.corrected.equals("1")) {
                        childHolder.status.setText("白名单");
                        childHolder.status.setVisibility(View.VISIBLE);
                    }
                    break;
                } else if (record.status.equals("2")) { // 迟到
                    isLate = true;
                    // 判断是否是未上传的
                    if (record.syncFlag.equals("0")) {
                        childHolder.status.setText("未同步");
                        childHolder.status.setVisibility(View.VISIBLE);
                    } else if (record.corrected.equals("1")) {
                        childHolder.status.setText("白名单");
                        childHolder.status.setVisibility(View.VISIBLE);
                    }
                    break;
                } else if (record.status.equals("3")) { // 早退
                    isEarly = true;
                    // 判断是否是未上传的
                    if (record.syncFlag.equals("0")) {
                        childHolder.status.setText("未同步");
                        childHolder.status.setVisibility(View.VISIBLE);
                    } else if (record.corrected.equals("1")) {
                        childHolder.status.setText("白名单");
                        childHolder.status.setVisibility(View.VISIBLE);
                    }
                    break;
                } else if (record.status.equals("4")) { // 旷课
                    isAbsence = true;
                    // 判断是否是未上传的
                    if (record.syncFlag.equals("0")) {
                        childHolder.status.setText("未同步");
                        childHolder.status.setVisibility(View.VISIBLE);
                    } else if (record.corrected.equals("1")) {
                        childHolder.status.setText("白名单");
                        childHolder.status.setVisibility(View.VISIBLE);
                    }
                    break;
                } else if (record.status.equals("5")) { // 正常
                    isNormal = true;
                    // 判断是否是未上传的
                    if (record.syncFlag.equals("0")) {
                        childHolder.status.setText("未同步");
                        childHolder.status.setVisibility(View.VISIBLE);
                    } else if (record.corrected.equals("1")) {
                        childHolder.status.setText("白名单");
                        childHolder.status.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        }
        // Each counter can only read 0 or 1, because at most one flag is set above.
        childHolder.absence.setText("旷课：" + (isAbsence ? 1 : 0));
        childHolder.late.setText("迟到：" + (isLate ? 1 : 0));
        childHolder.early.setText("早退：" + (isEarly ? 1 : 0));
        childHolder.begOff.setText("请假：" + (isLeave ? 1 : 0));

        childHolder.summary.setVisibility(View.GONE);

        // The status code string replaces the holder as the row's tag, so callers read the tag as
        // "1" to "5" for the record's status, or "0" when there is none.
        if (isAbsence) { // 旷课
            convertView.setTag("4");

            childHolder.summary.setVisibility(View.VISIBLE);
            childHolder.summary.setText("旷课");
            childHolder.summary.setTextColor(this.resources.getColor(R.color.common_absence_title));
        } else if (isLate) { // 迟到
            convertView.setTag("2");

            childHolder.summary.setVisibility(View.VISIBLE);
            childHolder.summary.setText("迟到");
            childHolder.summary.setTextColor(this.resources.getColor(R.color.common_late_title));
        } else if (isEarly) { // 早退
            convertView.setTag("3");

            childHolder.summary.setVisibility(View.VISIBLE);
            childHolder.summary.setText("早退");
            childHolder.summary.setTextColor(this.resources.getColor(R.color.common_early_title));
        } else if (isLeave) { // 请假
            convertView.setTag("1");

            childHolder.summary.setVisibility(View.VISIBLE);
            childHolder.summary.setText("请假");
            childHolder.summary.setTextColor(this.resources.getColor(R.color.common_begoff_title));
        } else if (isNormal) {
            convertView.setTag("5");

            childHolder.summary.setVisibility(View.VISIBLE);
            childHolder.summary.setText("正常");
            childHolder.summary.setTextColor(this.resources.getColor(R.color.common_normal_title));
        } else if (this.selectedValue.equals("-1")
                || this.selectedValue.length() == 0) {
            // This branch and the next are reached only when the student has no record with status
            // "1" to "5". Both tag the row "0", and they differ only in whether 正常 is shown.
            convertView.setTag("0");
        } else {
            childHolder.summary.setVisibility(View.VISIBLE);
            childHolder.summary.setText("正常");
            childHolder.summary.setTextColor(this.resources.getColor(R.color.common_normal_title));
            convertView.setTag("0");
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int childCount = 0;
        try {
            // Any exception, such as a position out of range or an entry that is not a list, gives
            // 0 children instead of failing.
            List<StudentInfo> studentList = (List<StudentInfo>) groupStudents.get(groupPosition);
            childCount = studentList.size();
        } catch (Exception e) {
            childCount = 0;
        }
        return childCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.classNames.get(groupPosition).toString();
    }

    @Override
    public int getGroupCount() {
        int count = 0;
        try {
            count = classNames.size();
        } catch (Exception e) {
            count = 0;
        }
        return count;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        // 查找组节点的视图
        AttendanceGroupHolder groupHolder;
        // Group header views are recycled through their holder tag, unlike child rows, so every
        // field below must be set on each call.
        if (convertView == null) {
            groupHolder = new AttendanceGroupHolder(this);
            LayoutInflater li = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.common_listview_header, null);
            groupHolder.title = (TextView) convertView.findViewById(R.id.tvCommonListTitle);
            groupHolder.text = (TextView) convertView.findViewById(R.id.tvCommonListText);
            groupHolder.image = (ImageView) convertView.findViewById(R.id.ivCommonListImage);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (AttendanceGroupHolder) convertView.getTag();
        }
        groupHolder.title.setText(getGroup(groupPosition).toString());

        // Titles longer than 20 in GB2312 length get text size 10, the others 14.
        groupHolder.title.setTextSize(StringByteUtils.getGb2312Length(getGroup(groupPosition).toString()) > 20 ? 10 : 14);

        // The count is the size of this group's student list, whether or not any records exist.
        groupHolder.text.setText(getStudentCount(groupPosition) + "个学生");

        if (isExpanded) {
            groupHolder.image.setImageResource(R.drawable.expandable_expand);
        } else {
            groupHolder.image.setImageResource(R.drawable.expandable_folded);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are reported as stable although they are plain positions.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
