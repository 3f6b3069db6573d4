package app.sort;

import app.model.AttendanceRecord;

import java.util.Comparator;

/**
 * 日期字符串比较类
 * Date string comparison class
 * 
 */

public class DateStringComparator implements Comparator {	
	
	public int compareDates(AttendanceRecord entriesSj1, AttendanceRecord entriesSj2) {
		int entriesResult = 0;

		try {
			String longSj1="";
			String longSj2="";
			longSj1 = entriesSj1.date;
			longSj2 = entriesSj2.date;
			if (longSj1.contains("T")) {
				longSj1 = longSj1.replace("T", " ");
			}
			if (longSj2.contains("T")) {
				longSj2 = longSj2.replace("T", " ");
			}
			if (longSj1.contains("-")) {
				longSj1 = longSj1.replace("-", "");
			}
			if (longSj2.contains("-")) {
				longSj2 = longSj2.replace("-", "");
			}
			// Input like yyyy-MM-ddTHH:mm becomes yyyyMMdd: T turns into a space, dashes are
			// removed, and only the first 8 characters are kept.
			if (longSj1.length() > 8) {
				longSj1 = longSj1.substring(0, 8);
			}
			if (longSj2.length() > 8) {
				longSj2 = longSj2.substring(0, 8);
			}
			// The later date sorts first. Equal dates, or any parse failure, leave the result at
			// 0.
			if (Integer.valueOf(longSj1).intValue() > Integer.valueOf(longSj2)) {
				entriesResult = -1;
			} else if (Integer.valueOf(longSj1).intValue() < Integer.valueOf(longSj2)) {
				entriesResult = 1;
			}
		} catch (Exception ex) {

		}
		return entriesResult; 		
	}
	
	public int compare(Object r1, Object r2) { 
		AttendanceRecord p1 = (AttendanceRecord)r1; 
		AttendanceRecord p2 = (AttendanceRecord)r2; 
		return this.compareDates(p1, p2);
	}
}
