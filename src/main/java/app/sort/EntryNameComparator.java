package app.sort;

import app.model.StudentInfo;

import java.util.Comparator;

/**
 * 根据中文进行排序
 * Sort by Chinese
 * 
 */
public class EntryNameComparator implements Comparator {	
	public EntryNameComparator() { 
		super(); 
	} 
	
	public int compareNames(StudentInfo entriesSj1, StudentInfo entriesSj2) {
		int entriesResult = 1;
		// Names are compared by their PinyinConverter output using String.compareTo. That makes
		// the order lexicographic and case-sensitive on the converted text.
		String longSj1 = PinyinConverter.toPinyin(entriesSj1.name); 
		String longSj2 = PinyinConverter.toPinyin(entriesSj2.name); 
		
		entriesResult = longSj1.compareTo(longSj2);
		return entriesResult; 		
	}
	
	public int compare(Object r1, Object r2) { 
		StudentInfo p1 = (StudentInfo)r1; 
		StudentInfo p2 = (StudentInfo)r2; 
		return this.compareNames(p1, p2);
	}
}
