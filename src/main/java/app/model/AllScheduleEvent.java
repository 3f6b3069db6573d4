/*
 * Holds one year's calendar entry; all three fields start null.
 */
package app.model;

/**
 * 学年校历（校园大事活动日历）：year 如 "2013-2014"，content 为 HTML
 */
public class AllScheduleEvent {
    public String id;
    public String year;
    public String content;
}
