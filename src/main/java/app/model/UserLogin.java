/*
 * Data for one stored login: the user's profile fields as strings, an int validity flag and the
 * user's university.
 */
package app.model;

/** A kept login (table UserLogin). */
public class UserLogin {
	public String id;
	public String name;
	public String imageUrl;
	public String userAccount;
	public String type;
	public String address;
	public String qq;
	public String email;
	public String phone;
	public String sex;
	public String lastLoginTime;
	public String idCardNo;
	public int isValid;
	public UniversityInfo university;
}
