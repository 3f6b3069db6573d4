/*
 * A single leave request as public fields, with no behaviour. States and types are numeric codes
 * kept as strings. The details and files lists are raw, untyped lists; their element types are
 * given only by the field comments.
 */
package app.model;

import java.util.List;

/**
 * One leave request, as the student creates it and as the leave lists and detail screens show it.
 */
public class LeaveRequest {
	public String id;
	/** student number (学号) */
	public String studentId;
	public String studentName;
	/** the student's class */
	public String className;
	/** the class of the teacher's course (teacher detail) */
	public String teacherClassName;
	public String createTime;
	/** "1" sick leave, "2" personal leave */
	public String leaveType;
	public String beginTime;
	public String endTime;
	public String reason;
	/** counsellor state (teacher state in the teacher's list): "0" pending, "1" agreed, "3" closed, else refused */
	public String state;
	public String managerName;
	public String comment;
	public String parentName;
	public String parentPhone;
	public String studentPhone;
	/** "1" when the request has attachments */
	public String hasFile;
	public String courseName;
	public String semester;
	public String deleteOrNot;
	/** number of teachers who must approve, agreed and refused counts, overall teacher state */
	public String teacherCount;
	public String teacherAgreedCount;
	public String teacherDisagreedCount;
	public String teacherStatus;
	/**
	 * Unlike every other field here, this one starts as the empty string rather than null, so it
	 * can be shown or compared without a null check.
	 */
	public String latestTag = "";
	/** ReportData per course */
	public List details;
	/** NoticeInfo per attachment */
	public List files;
}
