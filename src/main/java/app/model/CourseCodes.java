/*
 * Ten two-letter course codes held in mutable static strings. Each value is the first two letters
 * of its field name in upper case, so ggCode holds "GG" and sqCode holds "SQ".
 */
package app.model;

public final class CourseCodes {

    public static String ggCode = "GG";
    public static String xgCode = "XG";
    public static String jgCode = "JG";
    public static String jwCode = "JW";
    public static String jxCode = "JX";
    public static String jyCode = "JY";
    public static String dtCode = "DT";
    public static String stCode = "ST";
    public static String kcCode = "KC";
    public static String sqCode = "SQ";
}
