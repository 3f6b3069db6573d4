/*
 * Turns a list of AttendanceRecord objects into rows that show a date and a colored absence label.
 * getView inflates a fresh row for each position and reformats the record's compact date. It picks
 * a label and a color from the status code, then hands the label and the record's corrected flag
 * to ValidateUtils.setStyledText, which is the only place the label text reaches the view.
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
import app.model.AttendanceRecord;
import utility.DateUtils;
import utility.ValidateUtils;

import java.util.Date;
import java.util.List;

/**
 * 学生考勤详情列表适配器
 */
public class AttendanceStuDetailAdapter extends BaseAdapter {
	/**
	 * Read once in the constructor, and used for the red and green label colors.
	 */
	Resources resources;
	private LayoutInflater inflater;
	/**
	 * The caller's list, kept without copying. getView casts each element to AttendanceRecord, and
	 * getCount needs the list to be non-null.
	 */
	private List items = null;
	// 上下文
	private Context context;

	public AttendanceStuDetailAdapter(Context context, List items) {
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
		// Always null; rows come straight from items in getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call, replacing convertView, so no state carries over from
		// another row.
		AttendanceStuDetailHolder holder = new AttendanceStuDetailHolder(this);

		convertView = inflater.inflate(R.layout.class_attendance_stu_detail_list, null);

		holder.dayView = (TextView) convertView.findViewById(R.id.tvStuDetailDay);
		holder.statusView = (TextView) convertView.findViewById(R.id.tvStuDetailStatus);

		// m.date and m.status must be non-null, because length and equals are called on them.
		AttendanceRecord m = (AttendanceRecord) this.items.get(position);

		// m.date must begin with yyyyMMdd, and only its first 8 characters are used; for example,
		// yyyyMMddHHmm gives yyyy-MM-dd. Shorter dates leave dayView as inflated.
		if(m.date.length() > 7) {
			String date = m.date.substring(0, 4) + "-"
					+ m.date.substring(4, 6) + "-"
					+ m.date.substring(6, 8);
			Date dt = DateUtils.parseDate("yyyy-MM-dd", date);
			holder.dayView.setText(DateUtils.formatDate(dt, "yyyy年MM月dd日"));
		}

		String status = "";
		// Only codes "4" and "1" set a color. "2" and "3" get a label in the layout's color, and
		// other codes give an empty label.
		if (m.status.equals("4")) {
			status = "旷课";
			holder.statusView.setTextColor(resources
					.getColor(R.color.common_red_title));
		} else if (m.status.equals("2")) {
			status = "迟到";
			
		} else if (m.status.equals("3")) {
			status = "早退";
		} else if (m.status.equals("1")) {
			status = "请假";
			holder.statusView.setTextColor(resources
					.getColor(R.color.common_green_title));
		}

		ValidateUtils.setStyledText(context, holder.statusView,
				status, true, m.corrected,
				AlphaValues.alphaMedium);

		return convertView;
	}
}
