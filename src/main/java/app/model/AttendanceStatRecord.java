/*
 * Source of one myClassAttendance row in AttendanceStatTable.replaceAttendance, which copies every
 * field except orgId and takes the org from its own argument instead.
 */
package app.model;

/** A row of the attendance statistics (table myClassAttendance): one non-normal mark. */
public class AttendanceStatRecord {
	/**
	 * Stored as maID and cast to integer when replaceAttendance trims by maxId; text without a
	 * leading number casts to 0.
	 */
	public String recordId = "";
	public String courseTableId = "";
	public String courseTableName = "";
	/** yyyyMMdd... */
	public String day = "";
	public String lessonOfDay = "";
	public String studentId = "";
	public String studentName = "";
	public String studentNumber = "";
	public String className = "";
	public String semesterName = "";
	public String teacherId = "";
	public String teacherName = "";
	/** 旷课, 请假, 迟到, 早退 or 正常. */
	public String absenceType = "";
	public String createTime = "";
	public String orgId = "";
	/** "1" for a whitelisted record. */
	public String isWhite = "";
}
