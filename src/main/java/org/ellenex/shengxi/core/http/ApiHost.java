package org.ellenex.shengxi.core.http;

/**
 * The one place that reads the API host override: when the system property "shengxi.api" is set
 * (for example http://127.0.0.1:8080), the scheme and host (and port) of every API URL are
 * replaced by it. Unset, URLs are left as they are.
 */
public class ApiHost {

    public static String map(String url) {
        String host = System.getProperty("shengxi.api");
        if (host == null || host.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        // The authority ends at the first '/', '?' or '#' after "://"; the rest (path, query) is kept.
        int end = start + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host + url.substring(end);
    }
}
