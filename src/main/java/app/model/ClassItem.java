/*
 * Two public string fields, both null until set.
 */
package app.model;

/** One menu permission of the user (table tb_authority): group and module code (M02xx). */
public class ClassItem {
	public String groupId;
	public String modelId;
}
