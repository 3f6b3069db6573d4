/*
 * Data for one notice: its text, picture path, course code, sender and counters. The counters and
 * flags are strings made with new String, so each object is distinct but equal in value to its
 * literal.
 */
package app.model;

public class MessageNotice {
    public String id;
    public String content;
    public String title;
    public String imageUrl;
    public String courseCode;
    public String sendTime;
    public ContactInfo sender;
    public UserLogin sourceType;
    public String remark;

    /**
     * The counts default to "0", the read flag and the type to "1"; all are numeric strings.
     */
    public String readCount = new String("0");
    public String replyCount = new String("0");
    public String unreadCount = new String("0");
    public String isRead = new String("1");
    public String type = new String("1");
}
