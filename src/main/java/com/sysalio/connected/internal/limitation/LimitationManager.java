package com.sysalio.connected.internal.limitation;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.CarException;
import com.sysalio.connected.car.CarDataException;
import com.sysalio.connected.internal.remoting.ConnectionException;
import com.sysalio.connected.internal.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manager for retrieving a summary with parameters of resources usages like
 * memory or time.
 * 
 */
public class LimitationManager {

    /**
     * Keys of the expected summary layout: summary, then hmi-process, then the memory and time
     * fields.
     */
    private static final String SUMMARY_KEY = "summary";

    private static final String HMI_PROCESS_KEY = "hmi-process";

    private static final String MEMORY_TOTAL_KEY = "memory-total";

    private static final String MEMORY_USAGE_KEY = "memory-usage";

    private static final String MEMORY_PLATFORM_KEY = "memory-platform";

    private static final String TIME_KEY = "time";

    private final int handle;

    private final LimitationAdapter adapter;

    /**
     * Instantiates a new limitation manager.
     * 
     * @param carContext
     *            the car context
     */
    public LimitationManager(CarContext carContext) {
        // The adapter is fetched once, and the handle is created once here. Every later getSummary
        // call reuses that handle until release.
        adapter = (LimitationAdapter)
                carContext.getCarConnection().getAdapter("LIMITATION_ADAPTER");

        handle = adapter.createHandle();
    }

    /**
     * Parses the summary into a {@link LimitationSummary} object.
     * 
     * @param summary
     *            the JSON string to parse
     * @return the limitation summary, or null if the string could not be parsed
     */
    private LimitationSummary parseSummary(String summary) {
        // Stays null unless the whole required path parses, so any JSON failure makes this method
        // return null.
        LimitationSummary limSum = null;
        long memoryTotal = 0;
        long memoryUsage = 0;
        String memoryPlatform = null;
        int time = 0;

        try {
            // The summary and hmi-process objects and the three memory fields are required. A
            // missing one throws JSONException, which is logged below.
            JSONObject json = new JSONObject(summary).getJSONObject(SUMMARY_KEY);

            if (json != null) {
                json = json.getJSONObject(HMI_PROCESS_KEY);

                if (json != null) {
                    memoryTotal = json.getLong(MEMORY_TOTAL_KEY);
                    memoryUsage = json.getLong(MEMORY_USAGE_KEY);
                    memoryPlatform = json.getString(MEMORY_PLATFORM_KEY);
                    // Time is optional. When the key is absent the summary gets 0.
                    if (json.has(TIME_KEY)) {
                        time = json.getInt(TIME_KEY);
                    }

                    limSum = new LimitationSummary(memoryTotal, memoryUsage,
                            memoryPlatform, time);
                }
            }
        } catch (JSONException e) {
            Logger.getLogger("LimitationManager").error(e, "An exception occurred");
        }

        return limSum;
    }

    /**
     * Retrieves the usage of resources.
     * 
     * @return The Limitation summary.
     * @throws CarException
     *             if the summary could not be retrieved
     */
    public LimitationSummary getSummary() throws CarException {
        String limInfo = null;

        try {
            // Only ConnectionException is turned into a CarException here. A summary that cannot
            // be parsed comes back as null, not as an exception.
            limInfo = adapter.getSummary(handle);
        } catch (ConnectionException e) {
            throw new CarDataException(e.getMessage());
        }

        return parseSummary(limInfo);
    }

    /**
     * Disconnect from server.
     */
    public void release() {
        adapter.destroyHandle(handle);

    }

}
