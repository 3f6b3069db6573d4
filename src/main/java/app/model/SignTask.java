/*
 * Data for one of the user's own sign-in tasks. The date, the window and the signed details,
 * longitude and latitude included, are all plain strings.
 */
package app.model;

/** One of my sign-in tasks (table signTask): its day and time window and, once signed, when, how and where. */
public class SignTask {
    public String id;
    public String name;
    /** yyyy-MM-dd */
    public String date;
    public String beginTime;
    public String endTime;
    public String signedDate;
    public String way;
    public String location;
    public String longitude;
    public String latitude;
}
