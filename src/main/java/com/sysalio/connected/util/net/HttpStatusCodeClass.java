package com.sysalio.connected.util.net;

/**
 * The classes of HTTP status codes that callers tell apart.
 */
public final class HttpStatusCodeClass {

    private HttpStatusCodeClass() {
    }

    /**
     * @return true for a 5xx status
     */
    public static boolean isServerError(int statusCode) {
        return statusCode >= 500 && statusCode < 600;
    }
}
