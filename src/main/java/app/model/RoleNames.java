/*
 * Three role name strings in mutable static fields: "all", "teacher" and a manager role.
 */
package app.model;

/**
 * 角色名称常量
 * 用于判断用户的角色类型（管理员、老师、所有角色）
 */
public final class RoleNames {

    public static String roleAll = "all";
    public static String roleTeacher = "teacher";
    public static String roleManager = "mananger";
}
