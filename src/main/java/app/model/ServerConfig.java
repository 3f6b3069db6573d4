package app.model;

/**
 * 服务器配置常量
 */
public final class ServerConfig {

    /** 服务器基础地址 */
    public static String serverBaseUrl = "http://school.example/";

    /** 已解析的文件服务器地址（运行时获取） */
    public static String resolvedUrl = "";
}
