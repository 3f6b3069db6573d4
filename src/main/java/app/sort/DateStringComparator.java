/*
 * Orders AttendanceRecord objects by the calendar day in their date text, newest first, reducing
 * each string to its first eight characters after turning a T separator into a space and dropping
 * the dashes.
 */
package app.sort;

import app.model.AttendanceRecord;

import java.util.Comparator;

/**
 * 日期字符串比较类
 * Date string comparison class
 * 
 */

public class DateStringComparator implements Comparator {	
	
	public int compareDates(AttendanceRecord record1, AttendanceRecord record2) {
		int result = 0;

		try {
			String date1="";
			String date2="";
			date1 = record1.date;
			date2 = record2.date;
			if (date1.contains("T")) {
				date1 = date1.replace("T", " ");
			}
			if (date2.contains("T")) {
				date2 = date2.replace("T", " ");
			}
			if (date1.contains("-")) {
				date1 = date1.replace("-", "");
			}
			if (date2.contains("-")) {
				date2 = date2.replace("-", "");
			}
			// Example: a yyyy-MM-ddTHH:mm string becomes yyyyMMdd HH:mm and then the eight digits
			// yyyyMMdd, so the time of day never affects the order.
			if (date1.length() > 8) {
				date1 = date1.substring(0, 8);
			}
			if (date2.length() > 8) {
				date2 = date2.substring(0, 8);
			}
			// The later date sorts first. Equal dates, or any parse failure, leave the result at
			// 0.
			if (Integer.valueOf(date1).intValue() > Integer.valueOf(date2)) {
				result = -1;
			} else if (Integer.valueOf(date1).intValue() < Integer.valueOf(date2)) {
				result = 1;
			}
		} catch (Exception ex) {

		}
		return result; 		
	}
	
	public int compare(Object r1, Object r2) { 
		// An argument that is not an AttendanceRecord throws ClassCastException here, outside the
		// try in compareDates.
		AttendanceRecord p1 = (AttendanceRecord)r1; 
		AttendanceRecord p2 = (AttendanceRecord)r2; 
		return this.compareDates(p1, p2);
	}
}
