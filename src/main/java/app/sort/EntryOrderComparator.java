package app.sort;

import app.model.StudentInfo;

import java.util.Comparator;

/**
 * 根据考勤顺序号进行排序
 * Sort by attendance order number
 * 
 */
public class EntryOrderComparator implements Comparator {	
	
	/**
	 * Sorts by integer sortOrder, ascending. Equal values give 0. Non-numeric
	 * text throws NumberFormatException.
	 */
	public int compareOrder(StudentInfo entriesSj1, StudentInfo entriesSj2) {
		int entriesResult = 0;
		int longSj1 = Integer.valueOf(entriesSj1.sortOrder.trim()).intValue(); 
		int longSj2 = Integer.valueOf(entriesSj2.sortOrder.trim()).intValue(); 
		if(longSj1 > longSj2)
			entriesResult =1;
		else if(longSj1 < longSj2)
			entriesResult =-1;
		return entriesResult; 		
	}
	
	public int compare(Object r1, Object r2) { 
		StudentInfo p1 = (StudentInfo)r1; 
		StudentInfo p2 = (StudentInfo)r2; 
		return this.compareOrder(p1, p2);
	}
}
