/*
 * The option strings "1", "2" and "3" held in mutable static fields.
 */
package app.model;

/**
 * 选项值常量
 */
public final class OptionValues {

    public static String optionOne = "1";
    public static String optionTwo = "2";
    public static String optionThree = "3";
}
