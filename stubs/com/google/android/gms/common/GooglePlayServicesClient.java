/*
 * Stand-in for Play Services' GooglePlayServicesClient, which no registry serves (see README): the
 * callbacks of a client's connection.
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {

    /** Told when the client is connected and when it is disconnected. */
    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    /** Told when the client cannot connect. */
    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
