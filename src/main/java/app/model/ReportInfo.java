/*
 * Report holder with a title, a raw item list and a remark.
 */
package app.model;

import java.util.List;

public class ReportInfo {
    public String reportTitle;
    public List reportItems;
    public String reportRemark;
}
