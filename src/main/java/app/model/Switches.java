/*
 * Two shared boolean flags, both false until they are reassigned.
 */
package app.model;

/**
 * 开关/标志位常量
 */
public final class Switches {

    public static boolean flagOne = false;

    public static boolean flagTwo = false;
}
