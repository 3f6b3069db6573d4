/*
 * Data for one problem report, with no behaviour. Every field is a string, including the numeric
 * codes in status, isRead and isMine, so they are compared as text such as "0" and not as numbers.
 */
package app.model;

/**
 * One problem (accident) report, as the server (ProblemApi), the local table problemInfo
 * (ProblemTable) and the screens use it. status: "0" pending, "1" replied, "2" handled.
 */
public class Problem {
	public String id;
	public String content;
	public String typeId;
	public String typeName;
	public String createTime;
	/** Server path of the photo, one prefix character before "/", "" when none. */
	public String imageUrl;
	public String status;
	/** "0" the reporter has not seen the last reply yet. */
	public String isRead;
	/** "1" the current user's own report, "0" one the user manages. */
	public String isMine;
	/** Who finished it; "0" = closed automatically after 48 hours. */
	public String updateUserId;
	/** The reporter's user id and account name. */
	public String userId;
	public String userName;
	/** Contact name, phone and place typed with the report. */
	public String creatorName;
	public String phone;
	public String address;
	public String creatorOrgName;
	public String sourceFlag;
	/**
	 * A count kept as text, like the other numeric fields of this class.
	 */
	public String replyCount;
}
