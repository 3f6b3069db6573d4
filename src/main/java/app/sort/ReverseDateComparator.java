package app.sort;

import app.model.AttendanceRecord;

import java.util.Comparator;

/**
 * 按照分时间反排
 * According to the time of the reverse row
 * 
 */
public class ReverseDateComparator implements Comparator {	
	public ReverseDateComparator() { 
		super(); 
	} 
	
	public int compareReverse(AttendanceRecord record1, AttendanceRecord record2) {
		int result = 0;
		// The digits of createTime are parsed as a long, and larger values sort first. Equal values
		// give 0.
		long time1 = Long.parseLong(record1.createTime.replaceAll("\\D", "")); 
		long time2 = Long.parseLong(record2.createTime.replaceAll("\\D", ""));
		
		if(time1 > time2)
			result=-1;
		else if(time1 < time2)
			result=1;
				
		return result; 		
	}
	
	public int compare(Object r1, Object r2) { 
		AttendanceRecord p1 = (AttendanceRecord)r1; 
		AttendanceRecord p2 = (AttendanceRecord)r2; 
		return this.compareReverse(p1, p2);
	}
}
