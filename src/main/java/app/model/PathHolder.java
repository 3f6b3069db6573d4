/*
 * One shared, mutable path string that starts out empty.
 */
package app.model;

public final class PathHolder {

    public static String currentPath = "";
}
