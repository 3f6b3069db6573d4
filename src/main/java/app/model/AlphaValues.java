/*
 * Three float alpha values in mutable static fields: 1.0, 0.9 and 0.7.
 */
package app.model;

/**
 * 透明度常量
 */
public final class AlphaValues {

    public static float alphaFull = 1.0f;
    public static float alphaMedium = 0.7f;
    public static float alphaHigh = 0.9f;
}
