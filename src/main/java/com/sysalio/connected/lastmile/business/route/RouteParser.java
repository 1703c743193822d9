package com.sysalio.connected.lastmile.business.route;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.lastmile.models.GeoPointWrapper;
import com.sysalio.connected.lastmile.models.Route;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteParser {

    private static final String ROUTES = "routes";
    private static final String OVERVIEW_POLYLINE = "overview_polyline";
    private static final String POINTS = "points";
    private static final String COPYRIGHTS = "copyrights";
    private static final String LEGS = "legs";
    private static final String DISTANCE = "distance";
    private static final String DURATION = "duration";
    private static final String VALUE = "value";
    private static final String OVER_QUERY_LIMIT = "OVER_QUERY_LIMIT";
    private static final Logger LOG = Logger.getLogger("connected.lastmile");

    public static Route parse(JSONObject json) {
        Route route = null;
        // The whole reply is searched as text, so the marker is found wherever it appears and not
        // only in a status field.
        if (json.toString().contains(OVER_QUERY_LIMIT)) {
            LOG.error("Route parser reached query limit");
        } else {
            try {
                JSONObject firstRoute = json.getJSONArray(ROUTES).getJSONObject(0);
                JSONObject polyline = firstRoute.getJSONObject(OVERVIEW_POLYLINE);
                List<GeoPointWrapper> points = decodePolyline(polyline
                        .getString(POINTS));
                String copyrights = firstRoute.getString(COPYRIGHTS);
                JSONObject firstLeg = firstRoute.getJSONArray(LEGS).getJSONObject(0);

                int distance = firstLeg.getJSONObject(DISTANCE).getInt(VALUE);
                int duration = firstLeg.getJSONObject(DURATION).getInt(VALUE);
                route = new Route(points, distance, duration, copyrights);
            } catch (JSONException e) {
                LOG.error(e, "cannt parse Json object");
            }
        }

        return route;
    }

    /**
     * This method decodes an encoded polyline
     * 
     * @param encodedString encoded polyline
     * @return GeoPoints that the polyline consists of
     */
    private static List<GeoPointWrapper> decodePolyline(String encodedString) {
        List<GeoPointWrapper> poly = new ArrayList<GeoPointWrapper>();
        int index = 0;
        int len = encodedString.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                b = encodedString.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlat = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encodedString.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            lng += dlng;

            // The running sums are in 1e-5 degrees, so they are scaled by 10 into millionths: a
            // sum of 3850000 gives 38500000.
            poly.add(new GeoPointWrapper((int) ((lat / 100000D) * 1E6), (int) ((lng / 100000D) * 1E6)));
        }

        return poly;
    }
}
