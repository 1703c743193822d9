/*
 * Stand-in for Google Maps v2's GoogleMap, which no registry serves (see README). It keeps its
 * markers, lines, camera and map type, and its view (MapCanvasView) draws them on a plain
 * background and hands taps on markers, info windows and the map to the listeners.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public static final int MAP_TYPE_SATELLITE = 2;

    private static final float MAX_ZOOM = 21;

    /** Taps on a marker. */
    public interface OnMarkerClickListener {
        /**
         * @return true when the tap is handled; false lets the map centre the marker and open its
         *         info window
         */
        boolean onMarkerClick(Marker marker);
    }

    /** Taps on the info window of a marker. */
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    /** Taps on the map away from markers. */
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    final List<Marker> markers = new ArrayList<Marker>();
    final List<Polyline> polylines = new ArrayList<Polyline>();
    OnMarkerClickListener markerClickListener;
    OnInfoWindowClickListener infoWindowClickListener;
    OnMapClickListener mapClickListener;

    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private CameraUpdate pendingUpdate;
    private int mapType = MAP_TYPE_NORMAL;
    private int width;
    private int height;
    private MapCanvasView view;

    void attach(MapCanvasView mapView) {
        view = mapView;
    }

    /** The view's size; a fit to bounds asked for before the first size is done now. */
    void setSize(int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;
        if (pendingUpdate != null && width > 0 && height > 0) {
            CameraUpdate update = pendingUpdate;
            pendingUpdate = null;
            moveCamera(update);
        }
    }

    private void changed() {
        if (view != null) {
            view.invalidate();
        }
    }

    public void setMapType(int type) {
        mapType = type;
        changed();
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * The stand-in draws no location layer, so this changes nothing.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        changed();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        final Polyline[] line = new Polyline[1];
        line[0] = new Polyline(options, new Runnable() {
            @Override
            public void run() {
                polylines.remove(line[0]);
                changed();
            }
        });
        polylines.add(line[0]);
        changed();
        return line[0];
    }

    /**
     * Removes every marker and line.
     */
    public void clear() {
        markers.clear();
        polylines.clear();
        changed();
    }

    /**
     * What the map shows, for whoever reads the screen (the stand-in's own addition).
     *
     * @return the markers, oldest first
     */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /**
     * What the map shows, for whoever reads the screen (the stand-in's own addition).
     *
     * @return the lines, oldest first
     */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, width, height);
    }

    /**
     * Moves at once. A fit to bounds waits until the view has a size; when the padding leaves no
     * room, the box is fitted to the whole view.
     */
    public void moveCamera(CameraUpdate update) {
        if (update.bounds == null) {
            camera = new CameraPosition(update.target, Math.min(update.zoom, MAX_ZOOM));
        } else if (width == 0 || height == 0) {
            pendingUpdate = update;
        } else {
            camera = fit(update.bounds, update.padding);
        }
        changed();
    }

    /**
     * The stand-in does not animate: the camera moves at once.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private CameraPosition fit(LatLngBounds bounds, int padding) {
        double west = Projection.worldX(bounds.southwest.longitude);
        double east = Projection.worldX(bounds.northeast.longitude);
        double north = Projection.worldY(bounds.northeast.latitude);
        double south = Projection.worldY(bounds.southwest.latitude);
        int roomX = width - 2 * padding;
        int roomY = height - 2 * padding;
        if (roomX <= 0 || roomY <= 0) {
            roomX = width;
            roomY = height;
        }
        double zoom = Math.min(Math.log(roomX / (east - west)), Math.log(roomY / (south - north))) / Math.log(2);
        LatLng center = Projection.fromWorld((west + east) / 2, (north + south) / 2);
        return new CameraPosition(center, (float) Math.min(zoom, MAX_ZOOM));
    }
}
