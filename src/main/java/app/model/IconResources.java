/*
 * Hard-coded integer icon resource IDs held in mutable static int fields.
 */
package app.model;

/**
 * 图标资源 ID 常量
 */
public final class IconResources {

    public static int iconSignIn = 0x7f02015b;
    public static int iconSignMonitor = 0x7f02015e;
    public static int iconSignStats = 0x7f02015f;
    public static int iconCourse = 0x7f0200ff;
    public static int iconAttendance = 0x7f0200fd;
    public static int iconStats = 0x7f0200fe;
    /**
     * This has the same value as iconAttendance. iconLeave, iconLeaveSecond and iconLeaveThird
     * also share one value, so each of these groups resolves to the same resource.
     */
    public static int iconAttendanceAlt = 0x7f0200fd;
    public static int iconMap = 0x7f020198;
    public static int iconAccident = 0x7f020178;
    public static int iconAccidentHandle = 0x7f020177;
    public static int iconLeave = 0x7f020160;
    public static int iconLeaveSecond = 0x7f020160;
    public static int iconLeaveThird = 0x7f020160;
}
