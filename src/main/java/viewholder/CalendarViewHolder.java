/*
 * Holds the one text view of a month-event list row.
 */
package viewholder;

import android.widget.TextView;

/**
 * 月事件列表的行视图
 */
public class CalendarViewHolder {
	public TextView content;
}
