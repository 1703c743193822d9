/*
 * Started service that, on each position update, recomputes the distance from the device to each
 * listed point and fetches walking routes for points under the threshold. A route goes through
 * RouteDownloader, then RouteParserTask, and comes back here in onRouteParsed, which stores it on
 * the point. downloadState marks each point whose request is in flight, so no point starts a
 * second one. The mark is set before a download and reset when parsing ends or the download fails.
 * Changes are announced with a DISTANCE_UPDATED broadcast.
 */
package com.sysalio.connected.lastmile.business.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.lastmile.LastMileDataHolder;
import com.sysalio.connected.lastmile.business.route.RouteDownloadListener;
import com.sysalio.connected.lastmile.business.route.RouteDownloader;
import com.sysalio.connected.lastmile.business.route.RouteParseListener;
import com.sysalio.connected.lastmile.business.route.RouteParserTask;
import com.sysalio.connected.lastmile.models.GeoPointWrapper;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.models.Route;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RouteUpdateService extends Service implements RouteDownloadListener,
        RouteParseListener {

    /**
     * Straight-line distances are multiplied by this factor, so a distance of 500 becomes 550.
     */
    private static final double DISTANCE_FACTOR = 1.1;
    private static final int MIN_DISTANCE_METERS = 10;
    private static final int DISTANCE_THRESHOLD = 10000;


    private static final Logger LOG = Logger.getLogger("connected.lastmile");
    private Location location;
    private List<Poi> pois;
    private Map<Poi, Boolean> downloadState;

    /**
     * Nothing is downloaded when no point's distance changed by more than the minimum, unless
     * ignoreOldLocation is true.
     */
    private void updateRoutes(boolean ignoreOldLocation) {
        if (pois.isEmpty()) {
            return;
        }
        boolean distancesChanged = updateDistances();
        if (!distancesChanged && !ignoreOldLocation) {
            return;
        }
        downloadRoutes();
    }

    private boolean updateDistances() {
        boolean changed = false;
        for (Poi poi : pois) {
            int distance = (int) Math.round(poi.calculateDistanceToPoint(location) * DISTANCE_FACTOR);
            // -1 means not yet measured. Unless the point is more than 10 nearer or farther than
            // before, it keeps its old distance, and the next point is measured.
            if (Math.abs(poi.getDistance() - distance) <= MIN_DISTANCE_METERS && poi.getDistance() != -1) {
                LOG.info("<10m ");
                // less than 10 meters
                continue;
            }
            changed = true;
            poi.setDistance(distance);
            // Points that already have a route trigger no broadcast here; onRouteParsed sends one
            // when a new route arrives.
            if (poi.getRoute() == null) {
                Intent intent = new Intent().setAction("DISTANCE_UPDATED");
                sendBroadcast(intent);
            }
        }
        return changed;
    }

    private void initDownloadState() {
        // Every poi must be a key here before downloadRoutes runs; onStartCommand adds new pois
        // each time and keeps the state of those whose download is still running.
        if (downloadState == null) {
            downloadState = new HashMap<Poi, Boolean>(3);
        }
        for (Poi poi : pois) {
            if (!downloadState.containsKey(poi)) {
                downloadState.put(poi, false);
            }
        }
    }

    private void downloadRoutes() {
        for (Poi poi : pois) {
            // A point whose request is still in flight is skipped, so no second request starts for
            // it.
            if (!downloadState.get(poi)) {
                // routes are only requested for pois closer than the threshold
                if (poi.getDistance() < DISTANCE_THRESHOLD) {
                    LOG.info("starting route download for poi: %s", poi);
                    // The flag is set before the download starts. Later updates then skip this
                    // point until onRouteParsed or a failed onRouteDownloaded clears the flag.
                    downloadState.put(poi, true);
                    // The device position is converted to millionths of a degree by truncation, so
                    // a latitude of 48.8566 gives 48856600.
                    new RouteDownloader(this, poi).download(new GeoPointWrapper((int) (location.getLatitude() * 1e6),
                            (int) (location.getLongitude() * 1e6)), poi.getGeoPoint());
                } else {
                    LOG.info("route to fare away poi: %s", poi);
                }
            }
        }
    }

    @Override
    public void onRouteParsed(final Route result, final Poi poi) {
        LOG.info("route calculated: %s", result);
        if (result != null) {
            poi.setRoute(result);
            Intent intent = new Intent().setAction("DISTANCE_UPDATED");
            sendBroadcast(intent);
        }
        // The flag is reset even when parsing gave null.
        downloadState.put(poi, false);
    }

    @Override
    public void onRouteDownloaded(final JSONObject jsonObject, final Poi poi) {
        // A failed download is dropped without touching the point; the point is marked not
        // downloading, so the next position update asks again.
        if (jsonObject != null) {
            LOG.info("route downloaded, starting route calculation...");
            new RouteParserTask(this, poi).execute(jsonObject);
        } else {
            downloadState.put(poi, false);
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags,
            final int startId) {
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("lastminute.positionChanged")) {
            // The list is fetched again on every update, so points added or cleared in the manager
            // are picked up. getPois returns the manager's own list.
            pois = LastMileDataHolder.getInstance(getApplicationContext()).getPoiManager().getPois();
            initDownloadState();
            location = intent.getParcelableExtra("lastminute.positionChanged");
            LOG.debug("location: %s", location);
            updateRoutes(false);
        }

        // The system does not recreate the service after killing it unless new start intents are
        // waiting.
        return START_NOT_STICKY;
    }
}
