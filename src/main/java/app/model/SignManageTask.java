/*
 * Data for one organisation's sign-in task on one day. It holds the plan id, the time window and
 * the signed and unsigned counts, all kept as strings.
 */
package app.model;

/** A sign-in task of an organisation on one day, as a manager sees it (table signManageTask). */
public class SignManageTask {
    public String id;
    public String executeDate;
    public String orgId;
    public String orgName;
    public String teacherName;
    public String beginTime;
    public String endTime;
    public String signinPlanId;
    public String signinCount;
    public String unsigninCount;
    public String taskName;
}
