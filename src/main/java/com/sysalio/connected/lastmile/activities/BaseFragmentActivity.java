package com.sysalio.connected.lastmile.activities;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sysalio.connected.util.app.ConnectedAppHelper;

/**
 * This {@code BaseFragmentActivity} acts as a base class for fragment activities. On resume it queries the accessory
 * state and relaunches the connected app once a connection has been established.
 */
public class BaseFragmentActivity extends FragmentActivity {

    /** receiver for receiving accessory states from service. */
    public final BroadcastReceiver accessoryInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A non-null service mode suppresses the relaunch whatever the state. A missing state
            // is null, which none of the equalsIgnoreCase checks match, so it counts as
            // established.
            String mode =
                    intent.getStringExtra("EXTRA_SERVICE_MODE");
            String state = intent.getStringExtra("EXTRA_STATE");
            /*
             * Only react when no service mode is set and the connection is in an established state.
             */
            if (null == mode && !"UNKNOWN".equalsIgnoreCase(state) && !"INITIAL".equalsIgnoreCase(state)
                    && !"SESSION_INIT_BYTES_SEND".equalsIgnoreCase(state) && !"HANDSHAKE_FAILED".equalsIgnoreCase(state)
                    && !"DETACHED".equalsIgnoreCase(state)) {
                launchConnectedApp();
            }

        }
    };

    /**
     * CLEAR_TOP brings an existing instance of the target to the front and drops the activities
     * above it, instead of stacking another copy. If nothing handles the action, the current
     * screen stays.
     */
    private void launchConnectedApp() {
        final Intent intent = new Intent(ConnectedAppHelper.getConnectedAppAction(this));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no activity handles the connected app action
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so both calls must stay in matching callbacks.
        unregisterReceiver(accessoryInfoReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered before the query is sent, so the state broadcast that answers
        // the query is not missed. Only a sender holding the car accessory permission is heard.
        registerReceiver(accessoryInfoReceiver, new IntentFilter(
                "com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_INFO"),
                "com.sysalio.connected.permission.CAR_ACCESSORY", null);
        final Intent query = new Intent("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_QUERY");
        sendBroadcast(query);
    }

}
