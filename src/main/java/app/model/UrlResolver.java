package app.model;

import app.api.ProblemApi;

/**
 * URL 解析工具类
 * 获取并缓存文件服务器地址
 */
public final class UrlResolver {

    /**
     * 获取文件服务器地址
     * 如果尚未缓存，则通过 ProblemApi 获取
     * @return 文件服务器地址
     */
    public static String getServerUrl() {
        // Empty means not yet fetched, so an empty result from the API is fetched again on the
        // next call.
        if (ServerConfig.resolvedUrl.length() == 0) {
            ServerConfig.resolvedUrl = ProblemApi.getFileServerAddress();
        }
        return ServerConfig.resolvedUrl;
    }
}
