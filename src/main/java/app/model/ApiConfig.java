/*
 * Holds request settings as mutable static strings: a list of byte values, the "gzip" content
 * encoding name and the "UTF-8" charset name, plus seventeen settings named settingD through
 * settingT. Because none of the fields is final, any class can reassign them at run time.
 */
package app.model;

/**
 * API 配置常量类
 */
public final class ApiConfig {

    /**
     * Comma-separated decimal numbers kept as a single string, so it has to be split and parsed
     * before it can be used as bytes.
     */
    public static String encodedBlob = "78,94,152,186,75,241,151,199,247,173,82,36,104,245,215,193,18,230,6,249,167,108,180,23,163,8,15,103,210,205,137,113,104,87,115,30,12,115,180,29,249,175,20,146,46,111,193,227,27,104,24,206,44,72,199,19,117,43,15,232,250,241,15,102,91,212,248,40,75,96,158,188,54,189,37,92,209,228,5,183,8,211,77,92,155,186,194,1,66,65,146,100,95,140,94,235,67,217,74,43,6,130,213,4,237,3,179,117,131,179,38,96,246,19,137,217,197,231,10,42,134,236,60,37,3,168,44,127";

    /** 内容编码方式 */
    public static String encoding = "gzip";

    /** 字符集 */
    public static String charset = "UTF-8";

    /**
     * Every field from settingD to settingT starts out as an empty string.
     */
    public static String settingD = "";
    public static String settingE = "";
    public static String settingF = "";
    public static String settingG = "";
    public static String settingH = "";
    public static String settingI = "";
    public static String settingJ = "";
    public static String settingK = "";
    public static String settingL = "";
    public static String settingM = "";
    public static String settingN = "";
    public static String settingO = "";
    public static String settingP = "";
    public static String settingQ = "";
    public static String settingR = "";
    public static String settingS = "";
    public static String settingT = "";
}
