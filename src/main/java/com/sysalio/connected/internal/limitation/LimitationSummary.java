package com.sysalio.connected.internal.limitation;

/**
 * The resources the app uses on the head unit, as the Limitation Service sums them up.
 */
public class LimitationSummary {

    private final long memoryTotal;

    private final long memoryUsage;

    private final String memoryPlatform;

    private final int time;

    public LimitationSummary(long memoryTotal, long memoryUsage, String memoryPlatform, int time) {
        this.memoryTotal = memoryTotal;
        this.memoryUsage = memoryUsage;
        this.memoryPlatform = memoryPlatform;
        this.time = time;
    }

    public long getMemoryTotal() {
        return memoryTotal;
    }

    public long getMemoryUsage() {
        return memoryUsage;
    }

    public String getMemoryPlatform() {
        return memoryPlatform;
    }

    /**
     * @return the time the summary gives, 0 when it gives none
     */
    public int getTime() {
        return time;
    }
}
