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
	
	public int compareReverse(AttendanceRecord entriesSj1, AttendanceRecord entriesSj2) {
		int entriesResult = 0;
		// The digits of createTime are parsed as a long, and larger values sort first. Equal values
		// give 0.
		long longSj1 = Long.parseLong(entriesSj1.createTime.replaceAll("\\D", "")); 
		long longSj2 = Long.parseLong(entriesSj2.createTime.replaceAll("\\D", ""));
		
		if(longSj1 > longSj2)
			entriesResult=-1;
		else if(longSj1 < longSj2)
			entriesResult=1;
				
		return entriesResult; 		
	}
	
	public int compare(Object r1, Object r2) { 
		AttendanceRecord p1 = (AttendanceRecord)r1; 
		AttendanceRecord p2 = (AttendanceRecord)r2; 
		return this.compareReverse(p1, p2);
	}
}
