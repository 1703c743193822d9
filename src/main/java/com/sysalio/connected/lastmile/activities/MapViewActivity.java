/*
 * Shows the delivery POIs on a Google map and lets the user change the camera framing, switch
 * between normal and satellite map types, and draw a route to a selected POI. The lifecycle drives
 * it. onCreate builds the action bar, the map, the MapViewManager and a broadcast receiver.
 * onStart and onStop register and unregister that receiver. onResume connects location updates,
 * refreshes markers and replays the remembered animationTarget, and onPause disconnects location.
 * A POI is chosen by a marker click or by a list position returned to onActivityResult; it is kept
 * in selectedPoi, which the route menu item and the distance broadcast both use.
 */
package com.sysalio.connected.lastmile.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.lastmile.LastMileDataHolder;
import com.sysalio.connected.lastmile.R;
import com.sysalio.connected.lastmile.business.MapViewManager;
import com.sysalio.connected.lastmile.business.poi.PoiManager;
import com.sysalio.connected.lastmile.business.service.RouteUpdateService;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.util.app.ConnectedAppHelper;
import com.sysalio.widget.base.ActionbarImgLRRS1;
import com.sysalio.widget.base.MapOverlayImgLS1;
import com.sysalio.widget.base.holder.ImageHolder;
import com.sysalio.widget.base.popups.PopupGenericError;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

public class MapViewActivity extends BaseFragmentActivity {

    /**
     * Names the framing the next toggle press will apply, not the current one. Starting from NEXT,
     * presses cycle NEXT, ALL, CAR, then back to NEXT.
     */
    private enum ToggleButtonState {
        ALL, CAR, NEXT;
    }

    /**
     * Records the last framing requested so that animateToTarget can repeat it on resume. NONE
     * makes that replay leave the camera alone, which is used when there are no POIs.
     */
    private enum AnimationTarget {
        ALL, CAR, NEXT, ROUTE, ME, NONE;
    }

    static final Logger logger = Logger.getLogger("connected.lastmile");

    private static final int REQUEST_DESTINATION_LIST = 1;

    /**
     * Created during construction on the activity's thread, so hideOverlayTask runs on the UI
     * thread and may touch the view.
     */
    private final Handler handler = new Handler();

    MapOverlayImgLS1 infoOverlay;
    /**
     * Time in epoch milliseconds after which the overlay may be hidden. Each showOverlay call
     * pushes it forward.
     */
    Long overlayHideTime = 0L;

    MapViewManager mapViewManager;

    private MenuItem toggleMenuItem;
    private MenuItem routeMenuItem;

    private ToggleButtonState toggleState = ToggleButtonState.NEXT;
    private AnimationTarget animationTarget = AnimationTarget.ALL;

    private PoiManager poiManager;

    private boolean isSatelliteView;

    Poi selectedPoi = null;

    private GoogleMap googleMap;
    private View mapFragmentView;

    // hide overlay in a delayed way depending on overlayHideTime
    private final Runnable hideOverlayTask = new Runnable() {

        @Override
        public void run() {
            // Earlier posted tasks stay queued, so each one checks the latest deadline. Example:
            // showOverlay at t=0 sets the deadline to 2500 and posts a task for 2600. A second
            // call at t=1000 sets it to 3500. The first task at 2600 finds 2600 < 3500 false and
            // leaves the overlay visible, and the second task at 3600 hides it.
            if (overlayHideTime < System.currentTimeMillis()) {
                infoOverlay.setVisibility(View.INVISIBLE);
            }
        }
    };

    private BroadcastReceiver distanceReceiver;

    private PopupGenericError errorPopup;

    /**
     * Resolves the list position through the data holder's PoiManager. selectedPoi is replaced
     * even when the lookup gives null or a POI without a route, but only a POI with a route
     * enables the route item and is drawn.
     */
    private void navigateToPoi(int poiPositionInList) {

        logger.debug("navigateToPoi() + index: " + poiPositionInList);

        selectedPoi = LastMileDataHolder.getInstance(getApplicationContext()).getPoiManager()
                .getPoi(poiPositionInList);

        if (selectedPoi != null && selectedPoi.getRoute() != null) {
            setRouteItemState(true);
            showRoute(selectedPoi);
        }
    }

    /**
     * Each branch sets the icon for the next state, shows an overlay, moves the camera through
     * MapViewManager and records animationTarget, so a later resume can reframe the same way.
     */
    private void switchView(MenuItem item) {

        Drawable icon = null;

        logger.debug("switching view, last state was: %s", toggleState);

        switch (toggleState) {
            case ALL:
                icon = getResources().getDrawable(R.drawable.c);
                showOverlay(getString(R.string.B), getResources()
                        .getDrawable(R.drawable.aj));

                mapViewManager.fitOnLayout();
                animationTarget = AnimationTarget.ALL;

                toggleState = ToggleButtonState.CAR;
                break;
            case CAR:
                icon = getResources().getDrawable(R.drawable.m);
                showOverlay(getString(R.string.C), getResources()
                        .getDrawable(R.drawable.c));

                mapViewManager.moveToCarPoi();
                animationTarget = AnimationTarget.CAR;

                toggleState = ToggleButtonState.NEXT;
                break;
            case NEXT:
                icon = getResources().getDrawable(R.drawable.aj);
                showOverlay(getString(R.string.H), getResources()
                        .getDrawable(R.drawable.m));

                mapViewManager.fitAllExceptFinal();
                animationTarget = AnimationTarget.NEXT;

                toggleState = ToggleButtonState.ALL;
                break;
            default:
                logger.error("unknown toggle button value");
                break;
        }

        item.setIcon(icon);
    }

    /**
     * A null selection is ignored. Otherwise the route is drawn, the camera is fitted to it, and
     * ROUTE is remembered so onResume keeps it and animateToTarget draws it again.
     */
    private void showRoute(Poi selectedPoiNavigateTo) {
        if (selectedPoiNavigateTo != null) {
            mapViewManager.drawRoute(selectedPoiNavigateTo);
            mapViewManager
                    .fitRouteBounds(selectedPoiNavigateTo);
            animationTarget = AnimationTarget.ROUTE;
        }

    }

    /**
     * Show an overlay icon (e.g. target, car,...) to report user interaction.
     */
    private void showOverlay(String text, Drawable icon) {
        infoOverlay.setIcon(icon);
        infoOverlay.setTitleSlot(text);
        infoOverlay.setVisibility(View.VISIBLE);

        // The deadline is 2500 ms, but the check runs 100 ms later, so the task from the latest
        // call always finds the deadline already passed.
        overlayHideTime = System.currentTimeMillis() + 2500;
        handler.postDelayed(hideOverlayTask, 2600);
    }

    /**
     * toggleMenuItem stays null until onCreateOptionsMenu has run, so calls made earlier change
     * nothing.
     */
    private void setToggleItemState(boolean isEnabled) {
        if (toggleMenuItem != null) {
            toggleMenuItem.setEnabled(isEnabled);

            if (isEnabled) {
                toggleMenuItem.setIcon(R.drawable.c);
            } else {
                toggleMenuItem.setIcon(R.drawable.e);
            }
        }
    }

    /**
     * The route item is disabled in both branches. It is enabled again only by a new selection,
     * the distance broadcast or a returned result. The toggle item and the action bar actions
     * follow whether any POIs exist.
     */
    private void updateViewState() {
        if (poiManager.getPois().isEmpty()) {

            setRouteItemState(false);
            setToggleItemState(false);
            ActionbarImgLRRS1.disableActions(this);
        } else {

            setRouteItemState(false);
            setToggleItemState(true);
            ActionbarImgLRRS1.enableActions(this);
        }
    }

    /**
     * isSatelliteView starts false, so the first press switches to satellite. The overlay and item
     * icons are swapped between the two branches.
     */
    private void toggleMapType(MenuItem item) {
        if (isSatelliteView) {
            showOverlay(getString(R.string.E), getResources()
                    .getDrawable(R.drawable.ak));

            item.setIcon(getResources().getDrawable(R.drawable.k));

            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            isSatelliteView = false;
        } else {
            showOverlay(getString(R.string.G), getResources()
                    .getDrawable(R.drawable.k));

            item.setIcon(getResources().getDrawable(R.drawable.ak));

            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            isSatelliteView = true;
        }
    }

    private void setRouteItemState(boolean isEnabled) {
        logger.debug("setRouteItemState :" + isEnabled);

        if (routeMenuItem != null) {
            // The item is enabled only when the caller asks for it and a POI is selected, so
            // passing true with no selection still shows the disabled icon.
            routeMenuItem.setEnabled(isEnabled && selectedPoi != null);

            if (isEnabled && selectedPoi != null) {
                routeMenuItem.setIcon(R.drawable.n);
            } else {
                routeMenuItem.setIcon(R.drawable.o);
            }
        }
    }

    /**
     * Initialize the map, by calling MapFragment and setting the global {@link GoogleMap}.
     */
    private void initMap() {

        // A non-null map is never fetched again. If getMap returns null, no listeners are
        // installed and googleMap stays null, so a later call would try again.
        if (googleMap == null) {
            googleMap = ((SupportMapFragment)
                    getSupportFragmentManager().findFragmentById(R.id.D)).
                    getMap();
            // The fragment's view is kept so it can be handed to MapViewManager in onCreate.
            mapFragmentView = ((SupportMapFragment)
                    getSupportFragmentManager().findFragmentById(R.id.D)).
                    getView();
            if (googleMap != null) {
                setupMapListeners();
            }
        }
    }

    private void setupMapListeners() {

        // enable own location marker, disable rotation
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);

        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {

                logger.debug("i was here but not jumped and marker is: %s",
                        mapViewManager.getMarkerIndex().get(marker));

                // position in list from hashmap
                int i = mapViewManager.getMarkerIndex().get(marker);
                navigateToPoi(i);

                // false to allow default behaviour, center the poi
                return false;
            }
        });

        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {

                int i = mapViewManager.getMarkerIndex().get(marker);

                // Launch POI details view for this POI
                Intent intent = new Intent(MapViewActivity.this, PoiDetailsActivity.class);
                // The details activity is started with REQUEST_DESTINATION_LIST, so its result
                // goes through the same onActivityResult path as the destination list.
                intent.putExtra("lastminute.poiPositionInList", i);
                intent.putExtra("lastminute.backtargetmap", 1);
                startActivityForResult(intent, REQUEST_DESTINATION_LIST);
            }
        });
    }

    /**
     * Replays the remembered framing. For ROUTE the route is drawn again only when a POI is
     * selected.
     */
    private void animateToTarget() {
        logger.debug("animating to %s", animationTarget);
        switch (animationTarget) {
            case ALL:
                mapViewManager.fitOnLayout();
                break;
            case CAR:
                mapViewManager.moveToCarPoi();
                break;
            case NEXT:
                mapViewManager.fitAllExceptFinal();
                break;
            case ROUTE:
                if (selectedPoi != null) {
                    mapViewManager.drawRoute(selectedPoi);
                }
                mapViewManager.fitRouteBounds(selectedPoi);
                break;
            case ME:
                mapViewManager.moveToLastLocation();
                break;
            case NONE:
                // do nothing
                break;
            default:
                mapViewManager.fitOnLayout();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // A cancelled result or one without data leaves the selection and the animation target
        // unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {

            // Extract position of the selected POI in the list from intent extra
            int poiNavigateTo = data.getIntExtra("lastminute.poiPositionInList", -1);

            logger.debug("onActivityResult() : poiNavigateTo: ",
                    poiManager.getPoi(poiNavigateTo));
            selectedPoi = poiManager.getPoi(poiNavigateTo);

            if (selectedPoi != null) {
                logger.debug("oncarActivity result, navigate to Poi: %s", poiNavigateTo);
                setRouteItemState(true);
                // The route is not drawn here. onResume runs after this callback, keeps ROUTE, and
                // animateToTarget draws and frames the route.
                animationTarget = AnimationTarget.ROUTE;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // destination list button
        ImageHolder naviButtonHolder = new ImageHolder(R.drawable.i,
                new View.OnClickListener() {

                    @Override
                    public void onClick(final View view) {
                        Intent intent = new Intent(MapViewActivity.this,
                                DestinationListActivity.class);
                        startActivityForResult(intent,
                                REQUEST_DESTINATION_LIST);
                    }

                });

        // info about button
        ImageHolder infoButtonHolder = new ImageHolder(R.drawable.aK,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MapViewActivity.this,
                                LastMileInfoAboutActivity.class);
                        startActivity(intent);
                    }
                });

        // back button
        ImageHolder leftButtonHolder = new ImageHolder(
                ConnectedAppHelper.getHomeActivityClass(), R.drawable.h,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        finish();
                    }

                });

        // Fetched before the action bar is set up, because the empty check right after it needs
        // the POI list.
        poiManager = LastMileDataHolder.getInstance(getApplicationContext()).getPoiManager();

        ActionbarImgLRRS1.setAsActionBar(this, leftButtonHolder, R.string.I,
                naviButtonHolder, infoButtonHolder);
        if (poiManager.getPois().isEmpty()) {
            // update view state to reflect current list size
            ActionbarImgLRRS1.disableActions(this);
        }

        // Must come before initMap and findViewById, because both the map fragment and the overlay
        // come from this layout.
        setContentView(R.layout.i);

        // setup google map
        initMap();

        // get overlay UI element
        infoOverlay = (MapOverlayImgLS1) findViewById(R.id.B);
        // googleMap can still be null here if initMap could not get the map.
        mapViewManager = new MapViewManager(googleMap, mapFragmentView, getApplicationContext(),
                this);
        // Each "DISTANCE_UPDATED" broadcast redraws the route for the current selection and
        // re-enables the route item. It is registered only between onStart and onStop, so it acts
        // only while the activity is visible.
        distanceReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                showRoute(selectedPoi);
                setRouteItemState(true);
            }
        };

        errorPopup = new PopupGenericError(this,
                R.string.N, R.string.M, R.string.P,
                getResources().getDrawable(R.drawable.h));
        // Called last, after the map, manager, receiver and popup all exist.
        poiManager.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        logger.debug("creating options menu...");

        // The toggle and route items are kept in fields so the state setters can change their
        // icons and enabled flags later.
        getMenuInflater().inflate(R.menu.c, menu);

        for (int index = 0; index < menu.size() - 1; index++) {
            if (menu.getItem(index).getItemId() == R.id.ae) {
                toggleMenuItem = menu.getItem(index);
            } else if (menu.getItem(index).getItemId() == R.id.ac) {
                routeMenuItem = menu.getItem(index);
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        logger.debug("MapViewActivity destroyed");

        // Stops RouteUpdateService when the activity is destroyed.
        stopService(new Intent(getApplicationContext(), RouteUpdateService.class));

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean eventConsumed = true;

        if (item.getItemId() == android.R.id.home) {
            // Started without a request code, so no selection comes back from this launch.
            startActivity(new Intent(this, DestinationListActivity.class));
        } else if (item.getItemId() == R.id.ab) {

            showOverlay(getString(R.string.D), getResources()
                    .getDrawable(R.drawable.l));

            mapViewManager.moveToLastLocation();
            // onResume replaces ME with ALL, so this framing is not restored after the activity
            // returns to the foreground.
            animationTarget = AnimationTarget.ME;

        } else if (item.getItemId() == R.id.ae) {

            switchView(item);

        } else if (item.getItemId() == R.id.ac) {

            showOverlay(getString(R.string.F), getResources()
                    .getDrawable(R.drawable.l));

            // Redraws and refits the current selection; a null selection only shows the overlay.
            showRoute(selectedPoi);
        } else if (item.getItemId() == R.id.ad) {

            toggleMapType(item);

        } else {
            eventConsumed = super.onOptionsItemSelected(item);
        }

        return eventConsumed;
    }

    @Override
    protected void onPause() {
        // Pause the location updates
        LastMileDataHolder.getInstance(getApplicationContext()).
                getLocationManager().disconnect();
        // Location updates are disconnected here and reconnected in onResume, so they run only
        // while the activity is in the foreground.
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hide the no data error as default
        errorPopup.hide();

        // Resume the location updates
        LastMileDataHolder.getInstance(getApplicationContext()).getLocationManager().connect();

        // With no POIs the error popup is shown and NONE stops animateToTarget from moving the
        // camera.
        if (poiManager.getPois().isEmpty()) {
            // show the no data error for an empty list
            errorPopup.show();
            animationTarget = AnimationTarget.NONE;

        } else {
            // Only a pending ROUTE survives a resume; every other target falls back to showing all
            // POIs.
            if (animationTarget != AnimationTarget.ROUTE) {
                animationTarget = AnimationTarget.ALL;
            }
        }

        updateViewState();

        // Order matters: menu and action bar state first, then markers, then the camera move that
        // uses them.
        mapViewManager.refreshMarkers();

        animateToTarget();
    }

    @Override
    protected void onStart() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DISTANCE_UPDATED");
        // The receiver is registered before super.onStart and unregistered in onStop, so
        // registration and unregistration always come in pairs.
        registerReceiver(distanceReceiver, intentFilter);
        super.onStart();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(distanceReceiver);
        super.onStop();
    }

}
