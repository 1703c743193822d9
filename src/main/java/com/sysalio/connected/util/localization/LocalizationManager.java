package com.sysalio.connected.util.localization;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;
import java.util.Locale;

/**
 * The phone's language settings as the apps use them, and values formatted the way they ask for.
 */
public final class LocalizationManager {

    private LocalizationManager() {
    }

    /**
     * @return the locale the app's resources are shown in
     */
    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    /**
     * @return the date in the phone's short date format
     */
    public static String formatDate(Context context, Date date) {
        return DateFormat.getDateFormat(context).format(date);
    }

    /**
     * @return the time of day in the phone's 12- or 24-hour format
     */
    public static String formatTime(Context context, Date date) {
        return DateFormat.getTimeFormat(context).format(date);
    }
}
