/*
 * Data for a sign-in plan. beginDate and endDate bound the days, beginTime and endTime give the
 * daily window, and every value is kept as an unparsed string.
 */
package app.model;

/** A sign-in plan of an organisation: the days and the daily time window of its tasks (table signPlan). */
public class SignPlan {
    public String id;
    public String orgId;
    public String orgName;
    public String desc;
    /** yyyy-MM-dd */
    public String beginDate;
    public String endDate;
    public String beginTime;
    public String endTime;
    public String dayOfWeek;
    public String createDate;
}
