/*
 * Shared screen metrics that default to 480×800, with both scale factors starting at 0.
 */
package app.model;

public final class ScreenMetrics {
    public static int screenWidth = 480;
    public static int screenHeight = 800;
    public static float scaleX = 0.0f;
    public static float scaleY = 0.0f;
}
