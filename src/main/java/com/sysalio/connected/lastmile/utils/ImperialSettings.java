/*
 * Formats a distance in meters in imperial units: it converts to feet, then picks miles, yards or
 * feet by size, and reads each unit suffix from string resources through the stored Context.
 */
package com.sysalio.connected.lastmile.utils;

import android.content.Context;

import com.sysalio.connected.lastmile.R;

import java.text.DecimalFormat;

public class ImperialSettings implements Settings {

    private static final double FEET_PER_METER = 3.2808399;
    private static final int FEET_PER_YARD = 3;
    private static final int FEET_PER_MILE = 5280;

    private final Context context;

    public ImperialSettings(Context context) {
        this.context = context;
    }

    @Override
    public String formatDistance(int meters) {
        double feet = meters * FEET_PER_METER;
        String text;
        // Example: 2000 m is 6561.68 ft, above 5280, giving "1.24"; 1000 m is 3280.8 ft, giving
        // 3280 / 3 = 1093 yards; 10 m gives 32 ft.
        if (feet > FEET_PER_MILE) {
            text = new DecimalFormat("#.##").format(feet / FEET_PER_MILE) + context.getString(R.string.Z);
        } else if (feet > 50) {
            text = ((int) feet / FEET_PER_YARD) + context.getString(R.string.aa);
        } else {
            text = ((int) feet) + context.getString(R.string.W);
        }
        return text;
    }

}
