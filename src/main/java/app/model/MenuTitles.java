/*
 * Menu title text held in mutable static strings, one per menu entry, in the same order as the
 * icons.
 */
package app.model;

/**
 * 菜单标题字符串常量
 */
public final class MenuTitles {

    public static String menuSignIn = "\u7b7e\u5230";
    public static String menuSignMonitor = "\u7b7e\u5230\u76d1\u63a7";
    public static String menuSignStats = "\u7b7e\u5230\u7edf\u8ba1";
    public static String menuCourseTable = "\u8bfe\u8868";
    public static String menuClassAttendance = "\u8bfe\u5802\u8003\u52e4";
    public static String menuAttendanceStats = "\u8003\u52e4\u7edf\u8ba1";
    public static String menuMyAttendance = "\u6211\u7684\u8003\u52e4";
    public static String menuSchoolMap = "\u6821\u5386";
    public static String menuAccidentReport = "\u4e8b\u6545\u4e0a\u62a5";
    public static String menuAccidentHandling = "\u4e8b\u6545\u5904\u7406";
    public static String menuLeave = "\u8bf7\u5047";
    public static String menuStudentLeaveApproval = "\u5b66\u751f\u8bf7\u5047\u5ba1\u6279";
    public static String menuCourseLeaveApproval = "\u8bfe\u7a0b\u8bf7\u5047\u5ba1\u6279";
}
