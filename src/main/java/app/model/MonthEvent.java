/*
 * Data for one month-calendar event: its title, its content and the year and month it belongs to.
 */
package app.model;

/**
 * One event of the month calendar; every field, the year and month included, is a string.
 */
public class MonthEvent {
    public String id;
    public String year;
    public String month;
    public String content;
    public String title;
}
