/*
 * One data type is shared by address-book entries and course rosters, and which fields matter
 * depends on type. Every string starts empty, sortOrder starts as "0" and students starts as an
 * empty list, so none of them is null on a fresh instance.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the address book or of a course roster: a person (student or staff), an
 * organisation ("#" before its name), or a class of a course with its students.
 */
public class StudentInfo {
	public String id = "";
	public String name = "";
	/** Student number (digits). */
	public String number = "";
	public String phone = "";
	/** "1" organisation, "2" staff, "3" student. */
	public String type = "";
	/** Photo path; its first character is dropped before loading. */
	public String imageUrl = "";
	public String category = "";
	/** Id of the parent organisation. */
	public String orgId = "";
	public String modelId = "";
	public String modelName = "";
	public String orgs = "";
	public String role = "";
	public String detail = "";
	public String sortOrder = "0";
	/** A class of a course: its id and its students (StudentInfo). */
	public String classId = "";
	public List students = new ArrayList();
}
