/*
 * Holds one article as public mutable fields with no logic; every field starts null, model
 * included.
 */
package app.model;

/** A news article (NewsApi, ActivityDetailDao). model: addressLine = module id, city = module name. */
public class ActivityDetail {
	public String id;
	public String title;
	public String summary;
	public String content;
	public String imageUrl;
	public String source;
	public String creatorId;
	public String creator;
	public String createTime;
	public AddressInfo model;
}
