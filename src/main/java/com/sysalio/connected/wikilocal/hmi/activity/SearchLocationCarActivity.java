/*
 * Lets the driver choose where to search: the current position, the current route destination or a
 * typed location. The choice arrives in the start bundle and is marked on the buttons by
 * updateSearchLocation. The first two buttons return it to MainCarActivity through
 * setCarActivityResult under search_location; the third opens location input instead. While the
 * activity is started, guidance status changes enable or disable the destination button.
 */
package com.sysalio.connected.wikilocal.hmi.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.ui.CarActivity;
import com.sysalio.connected.ui.LocationInputCarActivity;
import com.sysalio.connected.ui.widget.CarButton;
import com.sysalio.connected.ui.widget.CarButton.OnClickListener;
import com.sysalio.connected.wikilocal.Constants.SearchLocation;
import com.sysalio.connected.wikilocal.business.DataManager;
import com.sysalio.connected.wikilocal.business.interfaces.GuidanceStatusListener;
import com.sysalio.connected.wikilocal.hmi.WikilocalCarApplication;

public class SearchLocationCarActivity extends CarActivity implements GuidanceStatusListener {

    private static final Logger sLogger = Logger.getLogger("connected.wikilocal");

    /**
     * Button for the current position
     */
    private CarButton mCurrentLocationButton;

    private CarButton mDestinationLocationButton, mOtherLocationButton;

    private DataManager mDataManager;

    /**
     * Selected search location, taken from the start bundle
     */
    private SearchLocation mSearchLocation;

    /**
     * Does nothing when the choice is unchanged; mSearchLocation starts out null, so the first
     * call, normally from onStart, always sets all three images, with exactly one button marked as
     * selected.
     */
    final void updateSearchLocation(SearchLocation newSearchLocation) {
        if (mSearchLocation != newSearchLocation) {
            mSearchLocation = newSearchLocation;
            // 55032 marks the selected button, 55033 the others
            switch (mSearchLocation) {
                case CURRENT_POSITION:
                    mCurrentLocationButton.setImage(55032);
                    mDestinationLocationButton.setImage(55033);
                    mOtherLocationButton.setImage(55033);
                    break;
                case CURRENT_DESTINATION:
                    mCurrentLocationButton.setImage(55033);
                    mDestinationLocationButton.setImage(55032);
                    mOtherLocationButton.setImage(55033);
                    break;
                case OTHER:
                    mCurrentLocationButton.setImage(55033);
                    mDestinationLocationButton.setImage(55033);
                    mOtherLocationButton.setImage(55032);
                    break;
                default:
                    throw new AssertionError();
            }
        }
    }

    @Override
    public int getStateId() {
        return 109;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mDataManager = WikilocalCarApplication.getDataManager();

        mCurrentLocationButton = (CarButton) findWidgetById(150);
        mCurrentLocationButton.setText(38);
        mCurrentLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(CarButton button) {
                // Marks the button, then returns the current position under search_location, the
                // key MainCarActivity reads from the result.
                updateSearchLocation(SearchLocation.CURRENT_POSITION);

                Bundle result = new Bundle();
                result.putString("search_location", SearchLocation.CURRENT_POSITION.name());
                setCarActivityResult(SearchLocationCarActivity.class, Activity.RESULT_OK, result);
            }
        });

        mDestinationLocationButton =
                (CarButton) findWidgetById(151);
        mDestinationLocationButton.setText(39);
        mDestinationLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(CarButton button) {
                updateSearchLocation(SearchLocation.CURRENT_DESTINATION);

                Bundle result = new Bundle();
                result.putString("search_location", SearchLocation.CURRENT_DESTINATION.name());
                setCarActivityResult(SearchLocationCarActivity.class, Activity.RESULT_OK, result);
            }
        });

        mOtherLocationButton = (CarButton) findWidgetById(152);
        mOtherLocationButton.setText(40);
        mOtherLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(CarButton button) {
                // The selection is not changed here; LocationInputCarActivity gets
                // MainCarActivity's class name and its request code, and MainCarActivity treats a
                // result for that code without search_location as a typed location.
                Bundle args = new Bundle();
                args.putString("LOCATION_INPUT_RESULT_CAR_ACTIVITY_NAME",
                        MainCarActivity.class.getName());

                startCarActivityForResult(LocationInputCarActivity.class,
                        MainCarActivity.REQUEST_CODE_SEARCH_LOCATION, args);
            }
        });
    }

    @Override
    public void onGuidanceStatusChanged(boolean routeGuidanceActive) {
        // The destination choice is offered only during route guidance. When guidance ends while
        // it is selected, focus moves to the current-position widget and the mark follows; no
        // result is sent, because MainCarActivity reverts its own choice through its own listener.
        mDestinationLocationButton.setEnabled(routeGuidanceActive);
        if (!routeGuidanceActive && mSearchLocation == SearchLocation.CURRENT_DESTINATION) {
            sLogger.debug("Reverting search location to current location as route guidance is not active.");
            selectWidget(150);
            updateSearchLocation(SearchLocation.CURRENT_POSITION);
        }
    }

    @Override
    public void onStart(Bundle bundle) {
        super.onStart(bundle);

        // add route guidance listener
        mDataManager.addGuidanceStatusListener(this);

        // The bundle must carry search_location holding the name of a SearchLocation constant, as
        // MainCarActivity sends it; valueOf rejects any other string.
        if (bundle != null) {
            updateSearchLocation(SearchLocation.valueOf(bundle
                    .getString("search_location")));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // remove route guidance listener
        mDataManager.removeGuidanceStatusListener(this);
    }

}
