/*
 * Connects a Play services location client and, once the connection is up, asks for balanced-power
 * updates every minute and at most every five seconds. Each fix is logged with its speed and the
 * observed rate and is then sent to RouteUpdateService as a started service intent. connect
 * creates the client on first use, so getLocationClient returns null and disconnect cannot work
 * until connect has run. Connection failures, drops and info-window clicks are accepted but do
 * nothing.
 */
package com.sysalio.connected.lastmile.business;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.lastmile.business.service.RouteUpdateService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.text.DecimalFormat;

public class LocationManager implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener, GoogleMap.OnInfoWindowClickListener {
    private static final int DEFAULT_TIMEOUT = 1000;

    private LocationClient locationClient;

    static final Logger log = Logger.getLogger("connected.lastmile");

    private static final long UPDATE_INTERVAL_MS = DateUtils.MINUTE_IN_MILLIS;

    private static final long FASTEST_INTERVAL_MS = DateUtils.SECOND_IN_MILLIS * 5;

    private static final int MAX_COUNT = 60;

    private static final int MIN_COUNT = 5;

    final Context context;

    /**
     * Receives the requested fixes. It runs only after onConnected has registered it.
     */
    private final LocationListener locationListener = new LocationListener() {
        // Starts at zero, so the first interval is measured from the origin of nanoTime rather
        // than from an earlier fix.
        private long lastFixNanos = 0;

        @Override
        public void onLocationChanged(Location location) {
            // Seconds since the previous fix. For example, fixes 5 s apart give interval 5.0, which
            // logs as 0.2000 Hz.
            double interval = (System.nanoTime() - lastFixNanos) / 1000000000.0;
            lastFixNanos = System.nanoTime();

            DecimalFormat df = new DecimalFormat("0.0000");
            String frequency = df.format(1 / interval);
            // The speed comes in metres per second, and multiplying by 3.6 gives km/h. For
            // example, 10 m/s logs as 36 kmph.
            float speedKmph = (float) (location.getSpeed() * 3.6);

            log.info("onLocationChanged: %s ", speedKmph + " kmph, " + frequency + " Hz");

            // Each fix starts the service with the Location attached under the extra key
            // "lastminute.positionChanged".
            Intent intent = new Intent(context, RouteUpdateService.class);
            intent.putExtra("lastminute.positionChanged", location);
            context.startService(intent);
        }

    };

    public LocationManager(Context context) {
        this.context = context;
    }

    /**
     * Needs connect to have been called first, because locationClient is null until then.
     */
    public void disconnect() {
        locationClient.disconnect();
    }

    /*
     * Creates the location client on first use and connects it.
     */
    public void connect() {
        if (locationClient == null) {
            locationClient = new LocationClient(context, this, this);
        }
        locationClient.connect();
    }

    public LocationClient getLocationClient() {
        return locationClient;
    }

    /*
     * Called by Location Services if the attempt to Location Services fails.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /*
     * Called by Location Services if the connection to the location client
     * drops because of an error.
     */
    @Override
    public void onDisconnected() {
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Built here and not in connect because updates can only be requested on a connected
        // client.
        LocationRequest locationRequest = LocationRequest.create()
                .setFastestInterval(FASTEST_INTERVAL_MS)
                .setInterval(UPDATE_INTERVAL_MS)
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        getLocationClient().requestLocationUpdates(locationRequest, locationListener);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

}
