/*
 * Compares two dates by year and month in the default time zone: 1 and 31 May of one year match,
 * May of two different years does not.
 */
package app.calendar;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历工具
 */
public class CalendarUtils {

	/**
	 * 两个日期是否同年同月
	 */
	public static boolean isSameMonth(Date date1, Date date2) {
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(date1);
		c2.setTime(date2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
	}
}
