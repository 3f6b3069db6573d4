/*
 * Report holder with a title, date, status, note and a raw entry list.
 */
package app.model;

import java.util.List;

public class ReportData {
    public String reportTitle;
    public String reportDate;
    public String reportStatus;
    public String reportNote;
    public List reportEntries;
}
