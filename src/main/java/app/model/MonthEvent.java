package app.model;

/**
 * Plain student holder; every field, including the grade, is a string.
 */
public class MonthEvent {
    public String id;
    public String year;
    public String month;
    public String content;
    public String title;
}
