/*
 * Mutable holder for one club activity; clickCount and commentCount are strings like every other
 * field, and all start null.
 */
package app.model;

/** A club activity (ActivityApi, the stuActivity table). model: addressLine = module id, city = module name. */
public class ActivityItem {
	public String id;
	public String title;
	public String summary;
	public String content;
	public String imageUrl;
	public String creatorId;
	public String creator;
	public String createTime;
	public String clickCount;
	public String commentCount;
	public AddressInfo model;
}
