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
	public int compareOrder(StudentInfo student1, StudentInfo student2) {
		int result = 0;
		int order1 = Integer.valueOf(student1.sortOrder.trim()).intValue(); 
		int order2 = Integer.valueOf(student2.sortOrder.trim()).intValue(); 
		if(order1 > order2)
			result =1;
		else if(order1 < order2)
			result =-1;
		return result; 		
	}
	
	public int compare(Object r1, Object r2) { 
		StudentInfo p1 = (StudentInfo)r1; 
		StudentInfo p2 = (StudentInfo)r2; 
		return this.compareOrder(p1, p2);
	}
}
