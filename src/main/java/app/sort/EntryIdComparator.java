package app.sort;

import app.model.StudentInfo;

import java.util.Comparator;

/**
 * 根据学号进行排序
 * 
 */
public class EntryIdComparator implements Comparator {	
	
	/**
	 * Sorts by numeric student number, ascending. Equal numbers give 0.
	 * Non-numeric text throws NumberFormatException.
	 */
	public int compareIds(StudentInfo entriesSj1, StudentInfo entriesSj2) {
		int entriesResult = 0;
		long longSj1 = Long.parseLong(entriesSj1.number.trim()); 
		long longSj2 = Long.parseLong(entriesSj2.number.trim()); 
		if(longSj1 > longSj2)
			entriesResult =1;
		else if(longSj1 < longSj2)
			entriesResult =-1;
		return entriesResult; 		
	}
	
	public int compare(Object r1, Object r2) { 
		StudentInfo p1 = (StudentInfo)r1; 
		StudentInfo p2 = (StudentInfo)r2; 
		return this.compareIds(p1, p2);
	}
}
