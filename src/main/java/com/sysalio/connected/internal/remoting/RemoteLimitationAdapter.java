/*
 * Wraps the remoting calls of the head unit's limitation service behind LimitationAdapter. A
 * handle is opened against the connection's own handle, used to fetch summaries, then closed. The
 * remoting's failure values, -1 for a handle and null for a summary, become ConnectionException.
 */
package com.sysalio.connected.internal.remoting;

import com.sysalio.connected.internal.limitation.LimitationAdapter;

/**
 * The head unit's Limitation Service for a {@link CarConnection}, its "LIMITATION_ADAPTER".
 */
public class RemoteLimitationAdapter implements LimitationAdapter {

    private final CarConnection connection;

    RemoteLimitationAdapter(CarConnection connection) {
        this.connection = connection;
    }

    @Override
    public int createHandle() throws ConnectionException, PermissionDeniedException {
        final int handle = connection.getRemoting().openLimitation(connection.getHandle());
        // The remoting answers -1 when the car is not connected, so -1 never reaches a caller as a
        // handle.
        if (handle == -1) {
            throw new ConnectionException("The car is not connected");
        }
        return handle;
    }

    @Override
    public void destroyHandle(int handle) {
        connection.getRemoting().closeLimitation(handle);
    }

    @Override
    public String getSummary(int handle) throws ConnectionException {
        final String summary = connection.getRemoting().getLimitationSummary(handle);
        // A null summary is the no-connection answer, so callers never get null.
        if (summary == null) {
            throw new ConnectionException("The car is not connected");
        }
        return summary;
    }
}
