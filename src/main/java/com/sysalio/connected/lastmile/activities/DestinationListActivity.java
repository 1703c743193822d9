/*
 * Lists the stored points of interest from the shared PoiManager, lets the user open one for
 * details and pass its result back to the caller, and lets several be deleted through a
 * multi-choice action mode. A global-layout listener compares the window height with the root view
 * height to judge whether the on-screen keyboard is open. While the keyboard is open it empties
 * the list (edit mode), and it refills the list when the keyboard closes. The ignoreLayoutChange
 * flag lets the right action-bar button and the action mode skip one such switch. onResume
 * connects location updates, registers a distance receiver, fills the list and restores the search
 * text from preferences; onPause undoes these steps and saves the text.
 */
package com.sysalio.connected.lastmile.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sysalio.connected.internal.util.Logger;
import com.sysalio.connected.lastmile.LastMileDataHolder;
import com.sysalio.connected.lastmile.R;
import com.sysalio.connected.lastmile.business.poi.PoiManager;
import com.sysalio.connected.lastmile.models.Poi;
import com.sysalio.connected.lastmile.persistence.LastMilePreferences;
import com.sysalio.connected.lastmile.utils.AddressListener;
import com.sysalio.connected.lastmile.view.PoiAdapter;
import com.sysalio.connected.util.localization.LocalizationManager;
import com.sysalio.connected.util.ui.BaseActivity;
import com.sysalio.widget.base.ActionbarImgLRS1;
import com.sysalio.widget.base.SectionDividerS1;
import com.sysalio.widget.base.holder.ImageHolder;
import com.sysalio.widget.base.popups.PopupGenericButton2;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;

public class DestinationListActivity extends BaseActivity {

    static final Logger logger = Logger.getLogger("connected.lastmile");
    EditText searchField;
    ListView listView;
    PoiAdapter adapter;

    /**
     * True while the keyboard is judged open and the list has been emptied; only the layout
     * listener changes it.
     */
    boolean editMode = false;
    private static final int REQUEST_POI_DETAILS = 1;

    private PoiManager poiManager;
    private BroadcastReceiver distanceReceiver;

    /**
     * Text that the layout listener puts back into the search field when edit mode ends; it is
     * loaded from preferences on resume and set by the right button.
     */
    CharSequence filterText;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * While true, a layout pass with the keyboard open does not start edit mode; it is cleared by
     * the next pass in which the keyboard is judged hidden.
     */
    boolean ignoreLayoutChange;

    /**
     * The running multi-choice action mode, or null; it is kept so that onPause and the start of
     * edit mode can end it.
     */
    ActionMode actionMode;
    View rootView;
    SectionDividerS1 sectionDivider;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only an OK result is forwarded: the details screen's intent goes unchanged to this
        // activity's caller and the list closes. Any other result leaves the list open.
        if (resultCode == RESULT_OK) {
            logger.debug("passing result from PoiDetails to Maps with intent: %s", data);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        searchField.clearFocus();
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize action bar
        final ImageHolder imageHolderLeft =
                new ImageHolder(MapViewActivity.class, R.drawable.h, new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        finish();
                    }
                });
        final ImageHolder imageHolderRight = new ImageHolder(R.drawable.aO, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The typed text is kept in filterText so the layout listener can restore it after
                // the keyboard hides; the flag stops the following layout pass from re-entering
                // edit mode while the keyboard is still shown.
                filterText = searchField.getText().toString();
                ignoreLayoutChange = true;
                populateList();
                searchField.setText(filterText);
                ActionbarImgLRS1.setIconRightVisible(View.VISIBLE);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        searchField.getWindowToken(), 0);
            }
        });

        ActionbarImgLRS1.setAsActionBar(this, imageHolderLeft, R.string.v, imageHolderRight);
        // The right icon stays hidden until edit mode starts.
        ActionbarImgLRS1.setIconRightVisible(View.GONE);

        // Attach our layout to the activity. This has to be done before
        // findViewById() can be used.
        setContentView(R.layout.h);

        sectionDivider = (SectionDividerS1) findViewById(R.id.z);
        searchField = (EditText) findViewById(R.id.n);
        searchField.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                final TextView tv = (TextView) v;
                // The clear dialog only opens when there is text, but true is returned either way,
                // so the long press is always consumed.
                if (tv.getText().length() > 0) {
                    showClearDialog();
                }
                return true;
            }
        });

        // This is the same manager whose slots deletePois clears.
        poiManager = LastMileDataHolder.getInstance(getApplicationContext()).getPoiManager();

        distanceReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(final Context context, final Intent intent) {
                // Only redraws the existing rows; the POI list itself is not reloaded.
                adapter.notifyDataSetChanged();
            }
        };

        // initialize the list
        listView = (ListView) findViewById(android.R.id.list);
        // In modal multi-choice mode, checking a row starts the action mode defined by the
        // listener below.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
                boolean releaseActionMode = true;
                // Only the item with id R.id.m is handled: it removes the checked POIs and ends
                // the mode. Any other item returns false, so it is left to other handlers.
                if (item.getItemId() == R.id.m) {
                    // get a list of checked item and delete them
                    final List<Poi> pois = getCheckedPois();
                    deletePois(pois);

                    if (pois.size() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                    mode.finish();
                    actionMode = null;

                } else {
                    releaseActionMode = false;
                }
                return releaseActionMode;
            }

            @Override
            public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
                // The mode is stored so it can be ended from elsewhere. The flag keeps the next
                // layout pass with the keyboard judged open from starting edit mode.
                actionMode = mode;
                mode.getMenuInflater().inflate(R.menu.a, menu);
                mode.setTitle(R.string.u);
                // The subtitle starts at a quantity of one, passed without format arguments.
                mode.setSubtitle(getResources().getQuantityString(R.plurals.a, 1));
                ignoreLayoutChange = true;
                return true;
            }

            @Override
            public void onDestroyActionMode(final ActionMode mode) {
            }

            @Override
            public void onItemCheckedStateChanged(final ActionMode mode, final int position, final long id,
                    final boolean checked) {
                // The count serves both as the plural selector and as the format argument; for
                // example, 3 checked rows select the quantity string for 3 with 3 filled in.
                final int count = listView.getCheckedItemCount();
                mode.setSubtitle(getResources().getQuantityString(R.plurals.a, count, count));
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                final Intent intent = new Intent(DestinationListActivity.this, PoiDetailsActivity.class);
                // The row position is the only extra. A result comes back through
                // onActivityResult.
                intent.putExtra("lastminute.poiPositionInList", position);
                startActivityForResult(intent, REQUEST_POI_DETAILS);
            }

        });

        // this listener is called each time the size of the overall view
        // changes. we use it to determine when the input method pane is
        // opened/closed and to enter or leave edit mode.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The difference is in pixels. For example, a window 1920 high with a root view
                // 1100 high gives 820, which is above 300, so the keyboard counts as shown.
                final int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                final boolean inputMethodShown = heightDiff > 300;
                // With the ignore flag set, an open keyboard changes nothing, and the flag stays
                // set until a pass with the keyboard hidden.
                if (inputMethodShown && !ignoreLayoutChange) {
                    if (!editMode) {
                        // Any action mode is ended first, because clear() removes the rows its
                        // checked positions refer to.
                        if (actionMode != null) {
                            actionMode.finish();
                        }
                        adapter.clear();
                        sectionDivider.setVisibility(View.GONE);
                        ActionbarImgLRS1.setIconRightVisible(View.VISIBLE);
                        logger.info("editmode start");
                        editMode = true;
                    }
                } else {
                    // populateList refills the list because clear() left the adapter empty, and
                    // the saved filterText goes back into the field.
                    if (editMode) {
                        populateList();
                        sectionDivider.setVisibility(View.VISIBLE);
                        searchField.setText(filterText);
                        ActionbarImgLRS1.setIconRightVisible(View.GONE);
                        logger.info("editmode close");
                        editMode = false;
                    }
                    // The flag is reset on every pass with the keyboard hidden, so it only covers
                    // one keyboard opening.
                    ignoreLayoutChange = false;
                }
            }
        };
        rootView = findViewById(R.id.Q);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

    }

    final void showClearDialog() {
        /* Create custom dialog object */
        final PopupGenericButton2 popup =
                new PopupGenericButton2(this, R.string.K, R.drawable.h, R.string.L, R.string.J,
                        R.string.O, new View.OnClickListener() {

                            @Override
                            public void onClick(final View v) {
                                // Only the confirm button has a handler, and it empties the field;
                                // the other button gets null.
                                searchField.setText("");
                            }
                        }, null);
        popup.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with connect() in onResume, so location updates run only while the list is in
        // front.
        LastMileDataHolder.getInstance(getApplicationContext()).getLocationManager().disconnect();
        unregisterReceiver(distanceReceiver);

        // The search text is saved as the POI note, and onResume reads it back.
        LastMilePreferences.setPoiNote(getApplicationContext(), searchField.getText().toString());

        if (actionMode != null) {
            actionMode.finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        LastMileDataHolder.getInstance(getApplicationContext()).getLocationManager().connect();

        searchField.clearFocus();

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DISTANCE_UPDATED");
        registerReceiver(distanceReceiver, intentFilter);

        // populateList must run before setAdapter, because it creates the adapter on the first
        // call; before that the adapter is null.
        populateList();
        listView.setAdapter(adapter);
        updateLastUpdateTitle();

        // The field and filterText get the same saved note, so leaving edit mode restores what was
        // shown on resume.
        searchField.setText(LastMilePreferences.getPoiNote(getApplicationContext()));
        searchField.setHint(R.string.o);
        filterText = LastMilePreferences.getPoiNote(getApplicationContext());
    }

    final void deletePois(final List<Poi> pois) {
        assert pois != null;
        // Each POI is removed from the adapter, and the manager slot that matches its type is
        // cleared. POIs of other types only leave the list.
        for (final Poi poi : pois) {
            logger.info("Deleting POI %s", poi);
            adapter.remove(poi);

            switch (poi.getType()) {
            case CAR_LOCATION:
                poiManager.clearCarLocation();
                break;
            case FINAL_DESTINATION:
                poiManager.clearFinalDestination();
                break;
            case LAST_DESTINATION:
                poiManager.clearLastDestination();
                break;
            case NEXT_DESTINATION:
                poiManager.clearNextDestination();
                break;
            default:
                break;
            }

        }
        adapter.notifyDataSetChanged();
    }

    final List<Poi> getCheckedPois() {
        List<Poi> checkedPois = Lists.newArrayList();

        // The sparse array can hold rows whose value is false, hence the valueAt check. For
        // example, {0:true, 2:false, 5:true} yields the POIs at rows 0 and 5.
        final SparseBooleanArray positions = listView.getCheckedItemPositions();
        for (int i = 0; i < positions.size(); ++i) {
            if (positions.valueAt(i)) {
                final Poi poi = adapter.getPoi(positions.keyAt(i));
                checkedPois.add(poi);
            }
        }

        return checkedPois;
    }

    final void populateList() {
        // The adapter is created lazily on the first call.
        if (adapter == null) {
            adapter = new PoiAdapter(getApplicationContext());
        }
        // The adapter is filled only when it is empty, so repeated calls from resume, the right
        // button or the end of edit mode add no duplicates. Changes in the manager show up only
        // after the adapter has been cleared.
        if (adapter.getCount() == 0) {
            final List<Poi> pois = poiManager.getPois();
            for (Poi poi : pois) {
                logger.debug("adding item %s", poi);
                adapter.add(poi);
                // Each POI gets a listener that redraws the list when its address changes. A new
                // listener is registered every time the list is refilled.
                poi.registerListener(new AddressListener() {

                    @Override
                    public void onAddressChanged() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void updateLastUpdateTitle() {

        long time = getLatestUpdateTime();
        // A result of 0 means no POI has a positive update time, so the divider is hidden instead
        // of showing a date.
        if (time > 0) {
            String title =
                    LocalizationManager.formatDate(this, new Date(time)) + " "
                            + LocalizationManager.formatTime(this, new Date(time));
            // The date and time are joined with a space and inserted into the format string.
            sectionDivider.setTitleSlot(String.format(getString(R.string.n), title));
        } else {
            sectionDivider.setVisibility(View.GONE);
        }
    }

    private long getLatestUpdateTime() {
        long result = 0;
        for (Poi poi : poiManager.getPois()) {
            // Starting from 0 means update times that are zero or negative never count.
            result = Math.max(result, poi.getUpdateTime());
        }
        return result;
    }

}
