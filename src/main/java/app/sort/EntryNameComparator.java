/*
 * Orders StudentInfo objects by the strings PinyinConverter.toPinyin returns for their names,
 * compared with String.compareTo, so the order follows character codes and is case-sensitive.
 */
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
	
	public int compareNames(StudentInfo student1, StudentInfo student2) {
		String pinyin1 = PinyinConverter.toPinyin(student1.name); 
		String pinyin2 = PinyinConverter.toPinyin(student2.name); 
		
		return pinyin1.compareTo(pinyin2);
	}
	
	public int compare(Object r1, Object r2) { 
		StudentInfo p1 = (StudentInfo)r1; 
		StudentInfo p2 = (StudentInfo)r2; 
		return this.compareNames(p1, p2);
	}
}
