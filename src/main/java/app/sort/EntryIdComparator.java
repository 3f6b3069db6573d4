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
	public int compareIds(StudentInfo student1, StudentInfo student2) {
		int result = 0;
		long number1 = Long.parseLong(student1.number.trim()); 
		long number2 = Long.parseLong(student2.number.trim()); 
		if(number1 > number2)
			result =1;
		else if(number1 < number2)
			result =-1;
		return result; 		
	}
	
	public int compare(Object r1, Object r2) { 
		StudentInfo p1 = (StudentInfo)r1; 
		StudentInfo p2 = (StudentInfo)r2; 
		return this.compareIds(p1, p2);
	}
}
