/*
 * Shows one poi, looked up by the list position in the launching intent, with its title, address,
 * distance or route figures and a marker on a non-interactive map. Taps on the distance, address,
 * map or marker all call navigateToPoi, and the navigate button starts an external navigation
 * intent; the back key and the home item return RESULT_CANCELED. onCreate binds the views and map,
 * onStart fetches the poi and pairs its address listener and the DISTANCE_UPDATED receiver with
 * onStop, and onResume and onPause connect and disconnect the location manager. The helper
 * listener classes hold this activity and use its package-private members.
 */
package com.sysalio.connected.lastmile.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.lastmile.LastMileDataHolder;
import com.sysalio.connected.lastmile.R;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.utils.AddressListener;
import com.sysalio.connected.lastmile.utils.PoiTypeResolver;
import com.sysalio.widget.base.ActionbarImgLS1;
import com.sysalio.widget.base.SectionDividerS1;
import com.sysalio.widget.base.holder.ImageHolder;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class PoiDetailsActivity extends BaseFragmentActivity implements
		GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {
	private static final Logger LOG = Logger
			.getLogger("connected.lastmile");

	/**
	 * Stays null when the map fragment yields no map, and onStart then skips the marker.
	 */
	GoogleMap map;
	/**
	 * Root view of the map fragment; MapLayoutListener waits for its layout before moving the
	 * camera.
	 */
	View mapView;
	private SectionDividerS1 topDivider;
	private SectionDividerS1 bottomDivider;
	private TextView distanceView;
	TextView addressView;
	private TextView titleView;
	private Button navigateButton;
	/**
	 * Set again on every onStart; null when nothing is found at the passed position, which onStop
	 * uses to skip unregistering.
	 */
	Poi poi = null;
	private BroadcastReceiver distanceReceiver;
	/**
	 * True only when the lastminute.backtargetmap extra is exactly 1; a missing extra defaults to
	 * 0 and gives false.
	 */
	private boolean backToMap = false;
	static final int ZOOM_LEVEL = 14;

	/**
	 * A single instance, so onStop unregisters the same object that onStart registered.
	 */
	private final AddressListener addressListener = new AddressTextUpdater(this);

	/**
	 * If a route to the poi is available, returns the poi's position in the
	 * list with RESULT_OK and finishes the activity.
	 */
	final void navigateToPoi() {
		LOG.debug("navigateToPoi()");
		// Without a poi or a route nothing happens and the activity stays open.
		if (poi != null && poi.getRoute() != null) {
			LOG.debug("navigateToPoi, route is available, set result");
			Intent result = new Intent();
			// Hands back the position the caller passed in, or -1 if the launching intent had
			// none.
			result.putExtra(
					"lastminute.poiPositionInList",
					getIntent().getIntExtra(
							"lastminute.poiPositionInList", -1));
			setResult(RESULT_OK, result);
			finish();
		}
	}

	/**
	 * Initialize map
	 */
	private void initMap() {
		// Once a map is held, later calls do nothing.
		if (map == null) {
			map = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			mapView = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getView();
			// getMap can return null, so configuration runs only when a map came back.
			if (map != null) {
				configureMap();
			}
		}
	}

	/**
	 * Leaves the map for display and taps only: every gesture, the zoom controls and the location
	 * button are off, while map and marker clicks go to this activity.
	 */
	private void configureMap() {
		map.setMyLocationEnabled(true);
		map.getUiSettings().setRotateGesturesEnabled(false);
		map.setOnMapClickListener(this);
		map.getUiSettings().setAllGesturesEnabled(false);
		map.setOnMarkerClickListener(this);
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setMyLocationButtonEnabled(false);
		map.getUiSettings().setScrollGesturesEnabled(false);
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	}

	/**
	 * Creates an intent for the navigation to the poi
	 * 
	 * @return the intent leading to the google navigation
	 */
	final Intent createNavigationIntent() {
		// Degrees are rebuilt from the E6 integers, e.g. 48123456 / 1E6 gives 48.123456, and
		// joined as google.navigation:q=lat,lon; the poi and its geo point must be set.
		return new Intent(android.content.Intent.ACTION_VIEW, Uri
				.parse("google.navigation:q="
						+ Double.toString(poi.getGeoPoint().getLatitudeE6() / 1E6)
						+ ","
						+ Double.toString(poi.getGeoPoint().getLongitudeE6() / 1E6)));
	}

	/**
	 * Updates the distance textview text according to the current route
	 */
	final void updateDistanceText() {
		// Called from onStart and from DistanceReceiver. A route duration is divided by 60 and
		// rounded up, so 125 shows as 3 before the minutes label.
		if (poi.getRoute() != null) {

			distanceView.setText(LastMileDataHolder
					.getInstance(getApplicationContext()).getSettings()
					.formatDistance(poi.getRoute().getDistance())
					+ " ("
					+ (int) Math.ceil(poi.getRoute().getDuration() / 60.0)
					+ " "
					+ getString(R.string.minutes) + ")");

		} else {
			distanceView.setText("~ "
					+ LastMileDataHolder.getInstance(getApplicationContext())
							.getSettings().formatDistance(poi.getDistance()));
		}
	}

	/**
	 * adds a marker for the poi and centers the map on it once it is laid out
	 */
	private void showPoiOnMap() {
		LatLng poiPosition = new LatLng(poi.getGeoPoint().getLatitudeE6() / 1E6,
				poi.getGeoPoint().getLongitudeE6() / 1E6);
		BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(PoiTypeResolver.getMapIconResId(
				poi.getType(), getApplicationContext()));

		map.addMarker(new MarkerOptions().position(poiPosition).icon(icon));

		// The camera is moved only by MapLayoutListener on the next layout; if the observer is no
		// longer alive, no listener is added and the camera stays put.
		LatLngBounds.Builder viewbounds = new LatLngBounds.Builder();
		if (mapView.getViewTreeObserver().isAlive()) {
			mapView.getViewTreeObserver().addOnGlobalLayoutListener(
					new MapLayoutListener(this, viewbounds));
		}
	}

	@Override
	public void onBackPressed() {
		// RESULT_CANCELED tells the caller no poi was picked, as opposed to RESULT_OK from
		// navigateToPoi.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backToMap = (getIntent().getIntExtra(
				"lastminute.backtargetmap", 0) == 1);

		// The back image's target class follows backToMap: MapViewActivity when the extra is 1,
		// otherwise DestinationListActivity.
		ImageHolder backbutton = new ImageHolder(
				backToMap ? MapViewActivity.class
						: DestinationListActivity.class, R.drawable.ic_back,
				new BackButtonListener(this));

		ActionbarImgLS1.setAsActionBar(this, backbutton,
				R.string.poi_details_title);
		// The layout must be set before initMap and the findViewById calls, since the map fragment
		// and all views come from it.
		setContentView(R.layout.poi_details);
		initMap();

		topDivider = (SectionDividerS1) findViewById(R.id.top_divider);
		topDivider.setTitleSlot(getString(R.string.top_divider_title));

		bottomDivider = (SectionDividerS1) findViewById(R.id.bottom_divider);
		bottomDivider.setTitleSlot(getString(R.string.bottom_divider_title));

		distanceView = (TextView) findViewById(R.id.distance);
		distanceView.setOnClickListener(new DistanceClickListener(this));

		addressView = (TextView) findViewById(R.id.address);

		addressView.setOnClickListener(new AddressClickListener(this));

		titleView = (TextView) findViewById(R.id.poi_title);
		navigateButton = (Button) findViewById(R.id.navigate_button);
		navigateButton.setText(R.string.navigate);

		navigateButton.setOnClickListener(new NavigateButtonListener(this));

		distanceReceiver = new DistanceReceiver(this);
	}

	@Override
	public void onMapClick(LatLng point) {
		navigateToPoi();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		navigateToPoi();
		// Returning true consumes the click, so the map skips its default marker handling.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		// Disconnects here because onResume connects, so the location manager is connected only
		// while the activity is resumed.
		LastMileDataHolder.getInstance(getApplicationContext())
				.getLocationManager().disconnect();
		super.onPause();
	}

	@Override
	protected void onResume() {
		LastMileDataHolder.getInstance(getApplicationContext())
				.getLocationManager().connect();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A missing position extra is passed as -1.
		poi = LastMileDataHolder
				.getInstance(getApplicationContext())
				.getPoiManager()
				.getPoi(getIntent().getIntExtra(
						"lastminute.poiPositionInList", -1));
		if (poi != null) {
			// Registered alongside the initial text, which uses the same format as
			// AddressTextUpdater.
			poi.registerListener(addressListener);
			addressView.setText(poi.getStreet() + " " + poi.getHouseNumber()
					+ "\n" + poi.getCity() + "\n" + poi.getCountry());
			titleView.setText(poi.getTitle());
			// initMap allows a fragment that yields no map; the poi is then shown without it.
			if (map != null) {
				showPoiOnMap();
			}
			updateDistanceText();
			// Each DISTANCE_UPDATED broadcast reaches DistanceReceiver, which calls
			// updateDistanceText.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter
					.addAction("DISTANCE_UPDATED");
			registerReceiver(distanceReceiver, intentFilter);
		} else {
			LOG.error("",
					"poi was not passed throught intent to DetailsActivity");
		}

		// When no poi was found or no installed app can handle the navigation intent, the navigate
		// button stops reacting to clicks.
		if (poi == null || getPackageManager().queryIntentActivities(
				createNavigationIntent(), 0).size() <= 0) {
			navigateButton.setClickable(false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only a poi found in onStart registered the receiver and the listener.
		if (poi != null) {
			unregisterReceiver(distanceReceiver);
			poi.unregisterListener(addressListener);
		}
	}

}
