/*
 * Filled by AttendanceCache.loadCourses and written by saveCourses, which persist only the fields
 * up to semesterName, together with the classes.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/** One scheduled course of a teacher, with its classes (StudentInfo holding their students). */
public class CourseSchedule {
	public String courseTableId = "";
	public String courseId = "";
	public String courseName = "";
	public String lessonOfDay = "";
	public String credit = "";
	public String classRoom = "";
	/** "1" (Monday) to "7". */
	public String dayOfWeek = "";
	/** One '0'/'1' per teaching week, week N at index N-1. */
	public String weekBits = "";
	/**
	 * peopleCount alone has no default, so it stays null unless set.
	 */
	public String peopleCount;
	public List classes = new ArrayList();
	public String semesterName = "";
	public String teacherName = "";
	public String teacherId = "";
	public String lessonOfWeek = "";
	public String classId = "";
	public String className = "";
}
