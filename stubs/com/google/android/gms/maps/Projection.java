/*
 * Stand-in for Google Maps v2's Projection (see README): converts between points on the earth and
 * pixels of the map view, in the Web Mercator projection with 256 pixels for the world at zoom 0.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private final double centerX;
    private final double centerY;
    private final double scale;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.scale = Math.pow(2, camera.zoom);
        this.centerX = worldX(camera.target.longitude) * scale;
        this.centerY = worldY(camera.target.latitude) * scale;
        this.width = width;
        this.height = height;
    }

    /** Pixels from the world's west edge at zoom 0. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360 * 256;
    }

    /** Pixels from the world's north edge at zoom 0. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256;
    }

    /** The point at the given pixels of the world at zoom 0. */
    static LatLng fromWorld(double x, double y) {
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y / 256) * 2 * Math.PI)) - Math.PI / 2);
        return new LatLng(latitude, x / 256 * 360 - 180);
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(worldX(location.longitude) * scale - centerX + width / 2.0),
                (int) Math.round(worldY(location.latitude) * scale - centerY + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromWorld((point.x - width / 2.0 + centerX) / scale, (point.y - height / 2.0 + centerY) / scale);
    }
}
