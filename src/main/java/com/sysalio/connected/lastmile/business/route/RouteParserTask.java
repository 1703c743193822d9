/*
 * Parses a downloaded route reply off the main thread with RouteParser. It hands the Route, or
 * null, to a listener together with the point given at construction. A null or empty reply skips
 * parsing and yields null. Each exception hook logs the error and reports null, so the listener
 * hears about failures as well as successes.
 */
package com.sysalio.connected.lastmile.business.route;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.models.Route;
import com.sysalio.connected.util.concurrent.BaseAsyncTask;

import org.json.JSONObject;

public class RouteParserTask extends BaseAsyncTask<JSONObject, Void, Route> {
    private static final Logger LOG = Logger.getLogger("connected.lastmile");
    private final RouteParseListener listener;
    private final Poi poi;

    public RouteParserTask(RouteParseListener listener, Poi poi) {
        this.listener = listener;
        this.poi = poi;
    }

    @Override
    protected Route doInBackground(JSONObject... json) {
        // Only the first argument is read, and any further objects passed to execute are ignored.
        JSONObject poiRouteJsonResponse = json[0];
        // An empty object has no routes key, so parsing is skipped here instead of failing on the
        // lookup.
        if (poiRouteJsonResponse == null || poiRouteJsonResponse.length() == 0) {
            LOG.error("JSONObject in routeparser is null");
            return null;
        }
        return RouteParser.parse(poiRouteJsonResponse);
    }

    @Override
    protected void onPostExecute(Route result) {
        LOG.debug("route was calculated...");
        listener.onRouteParsed(result, poi);
    }

    @Override
    protected void onPreExecuteException(Exception exception) {
        LOG.error(exception, "onErrorPreExecute");
        listener.onRouteParsed(null, poi);
    }

    @Override
    protected void onPostExecuteException(Exception exception) {
        LOG.error(exception, "onErrorPostExecute");
        listener.onRouteParsed(null, poi);
    }


    @Override
    protected void onCancelledException(Exception exception) {
        LOG.error(exception, "onErrorCancelled");
        listener.onRouteParsed(null, poi);
    }


    @Override
    protected void onBackgroundException(Exception exception) {
        LOG.error(exception, "onErrorInBackground");
        listener.onRouteParsed(null, poi);
    }
}
