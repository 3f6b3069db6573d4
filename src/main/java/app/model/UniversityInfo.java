/*
 * Data naming a university: its id, its name and its logo.
 */
package app.model;

public class UniversityInfo {
	public String universityId;
	public String universityName;
	public String universityLogo;
}
