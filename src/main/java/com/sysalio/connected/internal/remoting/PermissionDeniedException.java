package com.sysalio.connected.internal.remoting;

/**
 * The head unit refused a service handle to the app. Unchecked, and no kind of
 * {@link ConnectionException}: the managers catch the two apart.
 */
public class PermissionDeniedException extends RuntimeException {

    public PermissionDeniedException(String message) {
        super(message);
    }
}
