/*
 * Converts a distance in meters into display text; MetricSettings and ImperialSettings implement
 * it.
 */
package com.sysalio.connected.lastmile.utils;

public interface Settings {
    String formatDistance(int meters);
}
