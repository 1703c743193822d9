package com.sysalio.connected.internal.limitation;

import com.sysalio.connected.internal.remoting.ConnectionException;
import com.sysalio.connected.internal.remoting.PermissionDeniedException;

/**
 * 
 * The LimitationAdapter is responsible for communicating with the Limitation
 * Service.
 * 
 */
public interface LimitationAdapter {

    /**
     * @return a valid handle to the Limitation Service.
     * @throws ConnectionException
     *             if the connection to the Limitation Service has been lost
     * @throws PermissionDeniedException
     *             if the handle could not be obtained due to permission denied.
     */
    int createHandle() throws ConnectionException, PermissionDeniedException;

    /**
     * Destroys the specified handle to the Limitation Service.
     * 
     * @param handle
     *            is a valid handle to the Limitation Service.
     * @throws ConnectionException
     *             if the connection to the Limitation Service has been lost
     * @throws PermissionDeniedException
     *             if the handle could not be destroyed due to permission denied.
     */
    void destroyHandle(int handle) throws ConnectionException, PermissionDeniedException;

    /**
     * Retrieves the usage of resources.
     * 
     * @param handle
     *            to the Limitation Service.
     * 
     * @return JSON string containing the summary.
     * 
     * @throws ConnectionException
     *             if the connection to the Limitation Service has been lost
     * @throws IllegalArgumentException
     *             if the given handle is not valid.
     */
    String getSummary(int handle) throws ConnectionException, IllegalArgumentException;

}
