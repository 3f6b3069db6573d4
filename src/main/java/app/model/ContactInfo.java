/*
 * Plain mutable holder; every field is a string, phone and QQ numbers included, so nothing is
 * parsed here, and all start null.
 */
package app.model;

/** A person's details: user info (UserLoginDao), a contact (UserListAdapter, FetchContactTask), a sender or a notice (MessageNotice, SignInInfo). */
public class ContactInfo {
	public String userId;
	public String name;
	public String type;
	public String address;
	public String qq;
	public String email;
	public String phone;
	public String sex;
	public String imageUrl;
	public String idCardNo;
}
