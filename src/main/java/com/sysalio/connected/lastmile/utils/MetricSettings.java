/*
 * Formats a distance in meters in metric units, taking each unit suffix from string resources
 * through the stored Context.
 */
package com.sysalio.connected.lastmile.utils;

import android.content.Context;

import com.sysalio.connected.lastmile.R;

import java.text.DecimalFormat;

public class MetricSettings implements Settings {

    private final Context context;

    public MetricSettings(Context context) {
        this.context = context;
    }

    @Override
    public String formatDistance(int meters) {
        // 1200 gives "1.2" plus X, 1199 gives "1199" plus Y, and 0 or any negative value gives "0"
        // plus X.
        return meters >= 1200
                ? new DecimalFormat("#.##").format(meters / 1000.0) + context.getString(R.string.X) :
                (meters > 0 ? meters + context.getString(R.string.Y)
                        : "0" + context.getString(R.string.X));
    }

}
