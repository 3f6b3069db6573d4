/*
 * Plain holder for school, college, class and student number strings.
 */
package app.model;

public class SchoolInfo {
    public String schoolName;
    public String collegeName;
    public String className;
    public String studentNo;
}
