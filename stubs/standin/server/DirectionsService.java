/*
 * Stand-in for the directions service that LastMile asks for walking routes
 * (http://maps.google.com/maps/api/directions/json), served by StandInServer. It computes each
 * route itself: a walk along a grid of street blocks from the origin to the destination, sent as
 * an encoded polyline with its length in metres and the time a walker takes.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answers GET /maps/api/directions/json?origin=LAT,LNG&amp;destination=LAT,LNG with one walking
 * route of one leg.
 */
final class DirectionsService implements HttpHandler {

    /** Length of a block of the street grid that a walk follows, in metres. */
    static final double BLOCK_METRES = 150;

    /** A walker's speed, 5 km/h, in metres per second. */
    static final double WALKING_SPEED = 5000 / 3600.0;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"/maps/api/directions/json".equals(exchange.getRequestURI().getPath())) {
            StandInServer.answer(exchange, 404, "text/plain", "");
            return;
        }
        Map<String, String> query = StandInServer.params(exchange.getRequestURI().getRawQuery());
        double[] origin = point(query.get("origin"));
        double[] destination = point(query.get("destination"));
        if (origin == null || destination == null) {
            StandInServer.answer(exchange, 200, "application/json", "{\"routes\":[],\"status\":\"INVALID_REQUEST\"}");
            return;
        }
        List<double[]> path = walk(origin, destination);
        double metres = 0;
        for (int i = 1; i < path.size(); i++) {
            metres += ArticleData.distance(path.get(i - 1)[0], path.get(i - 1)[1], path.get(i)[0], path.get(i)[1]);
        }
        // Backslash is one of the polyline's characters and must be escaped in JSON.
        StandInServer.answer(exchange, 200, "application/json", "{\"routes\":[{\"copyrights\":\"Stand-in directions\","
                + "\"legs\":[{\"distance\":{\"value\":" + Math.round(metres) + "},\"duration\":{\"value\":"
                + Math.round(metres / WALKING_SPEED) + "}}],\"overview_polyline\":{\"points\":\""
                + encode(path).replace("\\", "\\\\") + "\"}}],\"status\":\"OK\"}");
    }

    /** A point given as "LAT,LNG" in degrees, or null. */
    private static double[] point(String text) {
        String[] parts = text == null ? new String[0] : text.split(",");
        try {
            return parts.length == 2 ? new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The walk: one block north or south, then one east or west, in turn, as many blocks as the
     * longer side of the way needs, from the origin to the destination.
     */
    private static List<double[]> walk(double[] from, double[] to) {
        double northSouth = ArticleData.distance(from[0], from[1], to[0], from[1]);
        double eastWest = ArticleData.distance(from[0], from[1], from[0], to[1]);
        int blocks = (int) Math.max(1, Math.ceil(Math.max(northSouth, eastWest) / BLOCK_METRES));
        List<double[]> path = new ArrayList<>();
        path.add(from);
        for (int i = 1; i <= blocks; i++) {
            double lat = from[0] + (to[0] - from[0]) * i / blocks;
            path.add(new double[] {lat, from[1] + (to[1] - from[1]) * (i - 1) / blocks});
            path.add(new double[] {lat, from[1] + (to[1] - from[1]) * i / blocks});
        }
        return path;
    }

    /**
     * Google's encoded polyline: per point, latitude then longitude in 1e-5 degrees, each as the
     * difference from the point before.
     */
    private static String encode(List<double[]> path) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : path) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    /**
     * One value: shifted left by one and inverted when negative, then sent in 5-bit chunks from
     * the lowest, each plus 63, with 0x20 set on every chunk but the last.
     */
    private static void encode(long value, StringBuilder out) {
        long bits = value < 0 ? ~(value << 1) : value << 1;
        while (bits >= 0x20) {
            out.append((char) ((0x20 | (bits & 0x1f)) + 63));
            bits >>= 5;
        }
        out.append((char) (bits + 63));
    }
}
