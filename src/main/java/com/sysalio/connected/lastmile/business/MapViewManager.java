/*
 * Draws the last-mile POIs, the route line and the camera moves on a GoogleMap. The POIs come from
 * the PoiManager held by LastMileDataHolder. refreshMarkers redraws one marker per POI and records
 * each marker's list position, drawRoute replaces the single route polyline, and the move and fit
 * methods place the camera either at a fixed zoom or around padded bounds. Coordinates are stored
 * as E6 integers and divided by 1E6, so 48858400 becomes 48.8584 degrees. Each map call is skipped
 * when map is null.
 */
package com.sysalio.connected.lastmile.business;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.view.View;
import android.view.ViewTreeObserver;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.lastmile.LastMileDataHolder;
import com.sysalio.connected.lastmile.activities.MapViewActivity;
import com.sysalio.connected.lastmile.business.poi.PoiManager;
import com.sysalio.connected.lastmile.models.GeoPointWrapper;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.utils.PoiType;
import com.sysalio.connected.lastmile.utils.PoiTypeResolver;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.LatLngBounds.Builder;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapViewManager {
    private static final Logger log = Logger.getLogger("connected.lastmile");
    /**
     * Fixed zoom used by the move methods. It is close enough to show street level.
     */
    private static final int ZOOM_LEVEL = 19;
    /**
     * Padding in pixels kept between the bounds and the map edges.
     */
    private static final int BOUNDS_PADDING = 200;
    private final Context context;
    /**
     * Stays null until refreshMarkers runs. Its values are the positions of the POIs in the order
     * getPois returns them.
     */
    private HashMap<Marker, Integer> markerIndex;
    /**
     * The one route line currently on the map, kept so the next drawRoute can remove it.
     */
    private Polyline routeLine;

    PoiManager poiManager = null;

    final GoogleMap map;
    final View mapView;

    public MapViewManager(GoogleMap map, View mapView, Context context,
            MapViewActivity activity) {
        this.map = map;
        this.context = context;
        this.mapView = mapView;
        poiManager = LastMileDataHolder.getInstance(this.context).getPoiManager();
    }

    /**
     * Puts all given points inside one bounds box and moves the camera there without animation.
     * Its only caller, fitRouteBounds, always adds the POI's own point, so the builder never
     * builds from an empty set.
     */
    private void fitBoundsToPoints(List<GeoPointWrapper> points) {
        log.debug("animateToListContent");
        Builder boundsBuilder = new Builder();
        for (GeoPointWrapper geoPoint : points) {
            boundsBuilder.include(new LatLng(geoPoint.getLatitudeE6() / 1E6, geoPoint
                    .getLongitudeE6() / 1E6));
        }
        LatLngBounds bounds = boundsBuilder.build();
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, BOUNDS_PADDING));
        }
    }

    public HashMap<Marker, Integer> getMarkerIndex() {
        return markerIndex;
    }

    /**
     * Animates to the POI at zoom 19. The POI must have a geo point.
     */
    public void moveToPoi(Poi poi) {
        LatLng location = new LatLng(poi.getGeoPoint().getLatitudeE6() / 1E6, poi
                .getGeoPoint()
                .getLongitudeE6() / 1E6);

        if (map != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, ZOOM_LEVEL));
        }
    }

    /**
     * Picks the icon by POI type and sets an anchor for each type, given as fractions of the
     * icon's width and height. For example, 0.5, 0.5 puts the centre of the car icon on its
     * coordinate. Returns null when map is null or the type is not matched.
     */
    public Marker addMarker(Poi poi) {
        LatLng latLng = new LatLng(poi.getGeoPoint().getLatitudeE6() / 1E6, poi.getGeoPoint()
                .getLongitudeE6() / 1E6);

        BitmapDescriptor descriptor = BitmapDescriptorFactory
                .fromResource(PoiTypeResolver.getMapIconResId(poi.getType(), context));
        if (map != null) {
            switch (poi.getType()) {
                case LAST_DESTINATION:
                case NEXT_DESTINATION:
                    return map
                            .addMarker(
                                    new MarkerOptions().position(latLng).icon(descriptor)
                                            .anchor(0.30f, 0.79f).title(poi.getTitle()).snippet(
                                                    poi.getSnippetText())
                            );

                case FINAL_DESTINATION:
                    return map
                            .addMarker((new MarkerOptions().position(latLng)).icon(descriptor)
                                    .anchor(0.18f, 0.89f)
                                    .title(poi.getTitle())
                                    .snippet(poi.getSnippetText()));
                case CAR_LOCATION:
                    return map.addMarker(new MarkerOptions().position(latLng)
                            .icon(descriptor)
                            .anchor(0.5f, 0.5f).title(poi.getTitle()).snippet(poi.getSnippetText()));

                // Reached for a type not handled above, and the method then falls through to
                // return null.
                default:
                    log.error("Something wrong, unknown POItype");

            }
        }
        return null;
    }

    /**
     * Does nothing unless a location client exists, is connected and has a last fix, so calling it
     * before LocationManager.connect is harmless.
     */
    public void moveToLastLocation() {
        LocationManager locationManager = LastMileDataHolder.getInstance(context)
                .getLocationManager();
        LocationClient locationClient = locationManager.getLocationClient();
        if (locationClient != null && locationClient.isConnected()) {
            Location location = locationClient.getLastLocation();
            if (location != null) {
                if (map != null) {
                    LatLng localPoint = new LatLng(location.getLatitude(), location
                            .getLongitude());
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(localPoint, ZOOM_LEVEL));
                }
            }
        }
    }

    /**
     * Each CAR_LOCATION POI starts its own animation, so when there are several, the last one in
     * the list is the final request.
     */
    public void moveToCarPoi() {
        for (Poi poi : poiManager.getPois()) {
            if (poi.getType() == PoiType.CAR_LOCATION) {
                moveToPoi(poi);
            }
        }
    }

    /**
     * Builds a blue polyline 8 pixels wide from the route points in order. A null POI or a POI
     * without a route leaves the current line on the map.
     */
    public void drawRoute(Poi poi) {
        log.info("drawRouteTo to Poi:%s", poi);
        if (poi != null && poi.getRoute() != null) {
            PolylineOptions polylineOptions = new PolylineOptions().width(8).color(Color.BLUE);
            for (GeoPointWrapper geoPoint : poi.getRoute().getPointList()) {
                polylineOptions.add(new LatLng(geoPoint.getLatitudeE6() / 1E6, geoPoint
                        .getLongitudeE6() / 1E6));

            }
            // Removes the previous line before adding the new one, so only one route shows at a
            // time.
            clearRoute();
            if (map != null) {
                routeLine = map.addPolyline(polylineOptions);
            }
        }
    }

    /**
     * Waits for the next layout pass before fitting, because bounds-based camera updates need a
     * view that already has a size. The listener reads the POIs at that moment, not at the time of
     * this call.
     */
    public void fitOnLayout() {
        final Builder builder = new Builder();
        if (mapView.getViewTreeObserver().isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // Guards the build, because a builder with no points cannot produce
                            // bounds.
                            boolean hasPoi = false;
                            for (Poi poi : poiManager.getPois()) {
                                LatLng latLng = new LatLng(poi.getGeoPoint().getLatitudeE6() / 1E6,
                                        poi.getGeoPoint().getLongitudeE6() / 1E6);

                                builder.include(latLng);
                                hasPoi = true;
                            }

                            // Removes the listener after its first call, so the fit runs only once
                            // for each call to fitOnLayout.
                            mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            if (hasPoi && map != null) {
                                LatLngBounds bounds = builder.build();
                                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                                        BOUNDS_PADDING));
                            }

                        }
                    });
        }
    }

    /**
     * Copies the route points so that adding the destination point does not change the route's own
     * list.
     */
    public void fitRouteBounds(Poi poi) {
        if (poi != null && poi.getRoute() != null) {

            List<GeoPointWrapper> geoPoints = new ArrayList<GeoPointWrapper>(poi.getRoute().getPointList());
            geoPoints.add(poi.getGeoPoint());

            fitBoundsToPoints(geoPoints);
        }
    }

    /**
     * Leaves out the final destination only while a next destination exists. For example, with
     * car, next and final on the map, the camera frames car and next; with no next destination,
     * final is included.
     */
    public void fitAllExceptFinal() {
        Builder boundBuilder = new Builder();
        boolean hasVisiblePoi = false;
        for (Poi poi : poiManager.getPois()) {
            if (poi.getType() == PoiType.FINAL_DESTINATION
                    && poiManager.getNextDestination() != null) {
                continue;
            }
            log.debug("animateToAllExceptFinal(), adding poi: %s", poi);
            boundBuilder.include(new LatLng(poi.getGeoPoint().getLatitudeE6() / 1E6, poi
                    .getGeoPoint().getLongitudeE6() / 1E6));
            hasVisiblePoi = true;
        }
        if (hasVisiblePoi && map != null) {
            LatLngBounds bounds = boundBuilder.build();
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, BOUNDS_PADDING));
        }
    }

    /**
     * map.clear also takes the route polyline off the map along with the old markers. Marker
     * indexes start at 0 and follow the POI order. A POI of an unmatched type adds a null key,
     * because addMarker returns null for it.
     */
    public void refreshMarkers() {
        if (map != null) {
            map.clear();
            int index = 0;
            markerIndex = new HashMap<Marker, Integer>();
            for (Poi poi : poiManager.getPois()) {
                log.info("fillMapView: %s ", poi);
                markerIndex.put(addMarker(poi), index);
                index++;
            }
        }
    }

    /**
     * Removes the line from the map but keeps the reference, so the next drawRoute will call
     * remove on it again.
     */
    public void clearRoute() {
        if (routeLine != null) {
            routeLine.remove();
        }
    }
}
