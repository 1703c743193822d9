package com.sysalio.connected.util.app;

import android.content.Context;

import com.sysalio.connected.Connected;

import java.util.Locale;

/**
 * Ties an app's phone screens to the brand's Connected app, which runs apart from them.
 */
public final class ConnectedAppHelper {

    private ConnectedAppHelper() {
    }

    /**
     * The Connected app is the home of every app's first screen. It is another app, so there is
     * no activity class of it here: null, and the screen's own back listener decides.
     *
     * @return the home activity's class in this app, null
     */
    public static Class<?> getHomeActivityClass() {
        return null;
    }

    /**
     * @param context a context of the calling app
     * @return the action that opens the Connected app of the brand given to
     *         {@link Connected#init}, e.g. {@code com.sysalio.connected.bmw.ACTION_CONNECTED_APP}
     */
    public static String getConnectedAppAction(Context context) {
        return "com.sysalio.connected." + Connected.getCarBrand().name().toLowerCase(Locale.ROOT)
                + ".ACTION_CONNECTED_APP";
    }
}
