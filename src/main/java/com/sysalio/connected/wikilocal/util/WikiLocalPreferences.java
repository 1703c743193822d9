package com.sysalio.connected.wikilocal.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class taking care of Preferences
 */
public class WikiLocalPreferences {

    private static final String PREFERENCES_NAME = "wikilocal.preferences"; //$NON-NLS-1$

    /**
     * Is shown if the cache is migrated from old to new
     */
    private static final String KEY_CACHE_MIGRATED = "com.sysalio.connected.wikilocal.CACHE_MIGRATED";

    private WikiLocalPreferences() {
    }

    /**
     * Returns true if cache is already migrated
     * 
     * @return true if the cache is migrated
     */
    public static boolean isCacheMigrated(Context context) {
        // Defaults to false when the key has never been written, so a fresh install reports the
        // cache as not migrated.
        return getPreferences(context).getBoolean(KEY_CACHE_MIGRATED, false);
    }

    /**
     * Sets the cache to be migrated
     */
    public static void setCacheMigrated(Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(KEY_CACHE_MIGRATED, true);
        // commit writes synchronously, so the flag is stored before this method returns. Nothing
        // here ever resets it to false.
        editor.commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the preferences file readable only by the calling app.
        return context
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
