package com.sysalio.connected.util.localization;

import android.content.Context;

import java.util.Locale;

/**
 * The phone's language settings as the apps use them.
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
}
