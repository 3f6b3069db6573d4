/*
 * Static counters shared across the process; each starts at zero and keeps its value until
 * something assigns it, with no locking.
 */
package app.model;

/** Unread counts shown on the home tiles and the broadcast page. */
public class BadgeCounts {
	public static int signInCount;
	public static int myAttendanceCount;
	public static int schoolMapCount;
	public static int accidentReportCount;
	public static int accidentHandlingCount;
	public static int leaveCount;
	public static int courseLeaveApprovalCount;
	public static int activityCount;
	public static int newsCount;
}
