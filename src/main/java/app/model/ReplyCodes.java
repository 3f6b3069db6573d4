/*
 * The reply strings "2" and "1" held in mutable static fields.
 */
package app.model;

public final class ReplyCodes {

    public static String valueTwo = "2";
    public static String valueOne = "1";
}
