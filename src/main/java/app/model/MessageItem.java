/*
 * Data for one messages-list row. Every string starts empty, so a fresh row can be shown without
 * null checks; only sender can still be null.
 */
package app.model;

/**
 * One row of the messages list: the notices, or a conversation with a person. messageType "1"
 * notices, "2" mail, "3" news, other a person (id = that person's user id); contentType "1" voice,
 * "2" picture.
 */
public class MessageItem {
	public String id = "";
	public String title = "";
	public String messageType = "";
	public ContactInfo sender;
	public String contentType = "";
	public String content = "";
	public String sendTime = "";
	public String highlight = "";
	public int unreadCount;
}
