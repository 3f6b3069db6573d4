/*
 * Data for one person's sign-in state within a task: who they are, whether they signed and, once
 * signed, when, where and how, plus x and y, all kept as strings.
 */
package app.model;

/** One person of a sign-in task, signed ("1") or not ("0") (table signManageTaskDetail). */
public class SignManageTaskDetail {
    public String userName;
    public String phone;
    public String userId;
    public String userNumber;
    public String isSigned;
    public String id;
    public String signinAddress;
    public String signinDate;
    public String signinWay;
    public String remark;
    public String x;
    public String y;
    public String taskId;
}
