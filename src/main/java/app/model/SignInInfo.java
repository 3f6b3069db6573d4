/*
 * Plain holder for sign-in code, time, location, status and remark.
 */
package app.model;

public class SignInInfo {
    public String signCode;
    public String signTime;
    public ContactInfo signLocation;
    public String signStatus;
    public String signRemark;
}
