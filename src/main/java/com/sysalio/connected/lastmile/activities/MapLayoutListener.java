/*
 * Centers the details map on the poi on the first global layout of the map view after this
 * listener is registered. It turns the poi's E6 integer coordinates back into degrees, adds that
 * point to the bounds builder, removes itself from the view tree observer and moves the camera to
 * the poi at PoiDetailsActivity.ZOOM_LEVEL.
 */
package com.sysalio.connected.lastmile.activities;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

@SuppressWarnings("deprecation")
class MapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    final PoiDetailsActivity activity;
    final LatLngBounds.Builder builder;
    
    MapLayoutListener(final PoiDetailsActivity parent, final LatLngBounds.Builder boundsBuilder) {
        activity = parent;
        builder = boundsBuilder;
    }
    
    @Override
    public void onGlobalLayout() {
        LatLng poiPosition = new LatLng(activity.poi.getGeoPoint()
                .getLatitudeE6() / 1E6, activity.poi.getGeoPoint()
                .getLongitudeE6() / 1E6);
        builder.include(poiPosition);
        
        // for API levels < 16
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            activity.mapView.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(
                            this);
            // for API levels >= 16 recommended
        } else {
            activity.mapView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(
                            this);
        }
        activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(poiPosition,
                PoiDetailsActivity.ZOOM_LEVEL));
        
    }
}
