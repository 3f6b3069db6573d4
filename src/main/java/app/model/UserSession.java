/*
 * Static fields hold the logged-in user for the whole process, so every screen reads the same
 * values. token starts null, while the other strings start empty.
 */
package app.model;

/** The logged-in user, filled by the login screen. */
public class UserSession {
	public static String token;
	public static String userId = "";
	public static String userName = "";
	/** "1" = teacher (AppMainActivity), otherwise student or manager. */
	public static String userType = "";
	/** "teacher" / "manager" (leave process type). */
	public static String role = "";
	public static String roleName = "";
	public static String phone = "";
	public static UniversityInfo university;
}
