/*
 * Plain holder for one course entry: identifiers, teacher, room, week index, time slot and a
 * student list.
 */
package app.model;

import java.util.List;

public class CourseInfo {
    public String courseId;
    public String courseName;
    public String teacherName;
    public String classroom;
    public int weekIndex;
    public String timeSlot;
    /**
     * A raw List, so the element type is not checked when items are read.
     */
    public List students;
}
