/*
 * Three shared text slots. Each starts as a new empty String object that is distinct from the
 * interned "" literal, so compare them with equals and not with ==.
 */
package app.model;

public final class TextHolder {

    public static String primaryText = new String("");
    public static String secondaryText = new String("");
    public static String tertiaryText = new String("");
}
