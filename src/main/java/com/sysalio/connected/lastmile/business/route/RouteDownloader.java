/*
 * Requests walking directions between two points from the Google Maps directions service. The
 * reply goes to a listener together with the point given at construction. download builds the URL,
 * starts a TextDownload and reports back from its handler. On success the listener gets the parsed
 * JSON. On cancellation, an I/O error, an HTTP error or text that cannot be parsed, it gets null.
 * Each handler path calls the listener once.
 */
package com.sysalio.connected.lastmile.business.route;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.lastmile.models.GeoPointWrapper;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.util.net.AsyncDownloadHandler;
import com.sysalio.connected.util.net.TextDownload;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteDownloader {

    private static final Logger LOG = Logger.getLogger("connected.lastmile");
    final RouteDownloadListener listener;
    final Poi                   poi;

    public RouteDownloader(final RouteDownloadListener listener, final Poi poi) {
        this.listener = listener;
        this.poi = poi;
    }

    /**
     * Coordinates arrive as integer millionths of a degree and are written as decimal degrees, so
     * a latitudeE6 of 48856614 becomes 48.856614.
     */
    private String buildUrl(final GeoPointWrapper start,
            final GeoPointWrapper end) {
        StringBuilder builder = new StringBuilder();
        builder.append("http://maps.google.com/maps/api/directions/json?origin=");
        builder.append(Double.toString(start.getLatitudeE6() / 1E6));
        builder.append(",");
        builder.append(Double.toString(start.getLongitudeE6() / 1E6));
        builder.append("&destination=");
        builder.append(Double.toString(end.getLatitudeE6() / 1E6));
        builder.append(",");
        builder.append(Double.toString(end.getLongitudeE6() / 1E6));
        builder.append("&sensor=true&mode=walking");
        return builder.toString();
    }

    public void download(final GeoPointWrapper start,
            final GeoPointWrapper end) {
        String url = buildUrl(start, end);
        LOG.debug("url: %s", url);
        TextDownload download = new TextDownload(url,
                new AsyncDownloadHandler<String>() {

                    @Override
                    public void onCancelled() {
                        // A cancelled download is reported as a missing route, the same way as a
                        // failure.
                        listener.onRouteDownloaded(null, poi);

                    }

                    @Override
                    public void onSuccess(final String result) {
                        try {
                            // Text that is not a JSON object ends up in the catch below, so the
                            // listener still gets a null result instead of no call at all.
                            JSONObject jsonObject = new JSONObject(result);
                            listener.onRouteDownloaded(jsonObject, poi);
                        } catch (JSONException e) {
                            listener.onRouteDownloaded(null, poi);
                        }
                    }

                    @Override
                    public void onIoError(final IOException exception) {
                        listener.onRouteDownloaded(null, poi);

                    }

                    @Override
                    public void onHttpError(final int httpResponseCode) {
                        listener.onRouteDownloaded(null, poi);

                    }

                });
        download.start();
    }

}
