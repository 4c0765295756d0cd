package com.jx.sleep_shus.utils;

/**
 * Where the backend is. The request lines name their fixed addresses; the Java system property
 * "sleep_shus.server" (e.g. "http://127.0.0.1:38017"), when set, takes the place of the
 * scheme://host:port of each of them at run time, the path and query staying as written.
 */
public class ServerUtils {

    private static final String SERVER_PROPERTY = "sleep_shus.server";

    public static String url(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        // The path starts at the first '/' after "scheme://"
        int hostStart = url.indexOf("://");
        int pathStart = url.indexOf('/', hostStart < 0 ? 0 : hostStart + 3);
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }
}
