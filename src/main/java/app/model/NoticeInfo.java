/*
 * Plain holder for a notice's title, content and date strings.
 */
package app.model;

public class NoticeInfo {
    public String noticeTitle;
    public String noticeContent;
    public String noticeDate;
}
