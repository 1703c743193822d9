package com.sysalio.connected.internal.pia;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.internal.remoting.ConnectionException;
import com.sysalio.connected.internal.remoting.PermissionDeniedException;
import com.sysalio.connected.internal.remoting.PiaAdapter;
import com.sysalio.connected.internal.remoting.PiaAdapterCallback;
import com.sysalio.connected.internal.util.Logger;

import de.bmw.idrive.BMWRemoting;

/**
 * Provides access to PIA connections between the phone and head unit.
 * <p>
 * Usage example:
 * 
 * <pre>
 * {@code
 * PiaManager pia = new PiaManager(carContext);
 * pia.setApplicationId("<APP_ID>");
 * pia.setApplicationName("<APP_NAME>");
 * pia.setEventListener(listener);
 * pia.setEnabled(true);
 * ...
 * pia.requestData(requestBytes);
 * pia.send(sendBytes);
 * ...
 * }
 * </pre>
 * 
 * </p>
 * 
 */
public class PiaManager {
    private static final Logger LOGGER = Logger.getLogger("connected.library.pia");

    private final PiaAdapter adapter;

    private String applicationId;

    /**
     * A handle of -1 means not open. Every method that talks to the service opens the handle
     * lazily on first use.
     */
    private int handle = -1;

    private String applicationName;

    PiaEventListener listener;

    private final PiaAdapterCallback callback = new PiaAdapterCallback() {

        @Override
        public void onPiaEvent(int appHandle, BMWRemoting.PIAEvent event, byte[] data) {
            if (listener != null) {
                // Mapped by ordinal of BMWRemoting.PIAEvent. An ordinal with no matching PiaEvent
                // reaches the listener as null.
                listener.onPiaEvent(PiaEvent.toEnum(event.ordinal()), data);
            }
        }
    };

    /**
     * Instantiates a new PIA manager.
     * 
     * @param context
     *            the car context
     */
    public PiaManager(CarContext context) {
        adapter = (PiaAdapter) context.getCarConnection().getAdapter
                ("PIA_ADAPTER");
        adapter.setCallback(handle, callback);
    }

    private void open() {
        try {
            // The id and name are read only at open time. Set them before the first call that
            // opens, because later changes take effect only after close and reopen.
            handle = adapter.createHandle(applicationId, applicationName);
        } catch (ConnectionException e) {
            throw new IllegalStateException("Failed to connect to PIA service", e);
        } catch (PermissionDeniedException e) {
            throw new IllegalStateException("Permission denied", e);
        }
    }

    private void closeHandle() {
        try {
            adapter.destroyHandle(handle);
        } catch (Exception e) {
            LOGGER.error(e, "Failed to destroy PIA handle");
        }
        // Reset even when destroying fails, so the next send, request or enable call opens a new
        // handle.
        handle = -1;
    }

    /**
     * Closes the {@link PiaAdapter} connection.
     */
    public void close() {
        closeHandle();
    }

    /**
     * Registers a {@link PiaEventListener}.
     * 
     * @param listener
     *            is the the event listener to be registered.
     */
    public void setEventListener(PiaEventListener listener) {
        if (handle == -1) {
            open();
        }
        this.listener = listener;
    }

    /**
     * Allows to set the application ID for the application that wants to use
     * the {@link PiaManager} for a custom connection.
     * 
     * @param id
     *            the application id to set.
     */
    public void setApplicationId(String id) {
        // Storing the id does not open or reopen the handle.
        this.applicationId = id;
    }

    /**
     * Allows to open or close a custom connection.
     * 
     * @param enable
     *            indicates either to open the connection specified by
     *            application ID and application name or to close it.
     */
    public void setEnabled(boolean enable) {
        // Even setEnabled(false) opens a handle first when none exists.
        if (handle == -1) {
            open();
        }
        adapter.setEnabled(handle, enable);
    }

    /**
     * Sends data to the PIA service, opening the handle first if needed.
     * 
     * @param data
     *            is an array of data to be sent.
     */
    public void send(byte[] data) {
        if (handle == -1) {
            open();
        }
        adapter.send(handle, data);
    }

    /**
     * Allows to set the application name for the application that wants to use
     * the {@link PiaManager} for a custom connection.
     * 
     * @param name
     *            the application name to set.
     */
    public void setApplicationName(String name) {
        this.applicationName = name;
    }

    /**
     * Sends request data to the PIA service, opening the handle first if
     * needed.
     * 
     * @param data
     *            are the request data to be sent.
     */
    public void requestData(byte[] data) {
        if (handle == -1) {
            open();
        }
        adapter.requestData(handle, data);
    }

}
