/*
 * Carries one mark between the roll-call code and AttendanceCache. The defaults describe an
 * uploaded mark, so getUnsyncedRecords finds a record only after its syncFlag is set to "0".
 */
package app.model;

/** A roll-call mark of one student of a class on one lesson date. */
public class AttendanceRecord {
	/** Server id, "-1" for a mark made here. */
	public String id = "";
	public String classId = "";
	public String studentId = "";
	/** Lesson date, yyyyMMdd. */
	public String date = "";
	public String createTime = "";
	/** "1" 请假, "2" 迟到, "3" 早退, "4" 旷课, "5" 正常. */
	public String status = "";
	/** "1" for a whitelisted (corrected) mark. */
	public String corrected = "0";
	/** "0" not uploaded yet, "1" uploaded. */
	public String syncFlag = "1";
	/**
	 * Filled by AttendanceCache.query with number and name only.
	 */
	public StudentInfo student;
}
