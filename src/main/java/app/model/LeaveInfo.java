/*
 * Plain holder for a leave request's type, reason, start, end and status.
 */
package app.model;

public class LeaveInfo {
    public String leaveType;
    public String leaveReason;
    public String leaveStart;
    public String leaveEnd;
    public String leaveStatus;
}
