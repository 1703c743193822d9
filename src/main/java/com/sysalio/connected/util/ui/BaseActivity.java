package com.sysalio.connected.util.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sysalio.connected.util.app.ConnectedAppHelper;

/**
 * Base of the apps' plain phone screens. While a screen is in front it asks for the car
 * accessory's state, and once a car connection is established it brings the Connected app to
 * the front.
 */
public class BaseActivity extends Activity {

    private final BroadcastReceiver accessoryInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String mode = intent.getStringExtra("EXTRA_SERVICE_MODE");
            String state = intent.getStringExtra("EXTRA_STATE");
            if (mode == null && !"UNKNOWN".equalsIgnoreCase(state) && !"INITIAL".equalsIgnoreCase(state)
                    && !"SESSION_INIT_BYTES_SEND".equalsIgnoreCase(state)
                    && !"HANDSHAKE_FAILED".equalsIgnoreCase(state) && !"DETACHED".equalsIgnoreCase(state)) {
                try {
                    startActivity(new Intent(ConnectedAppHelper.getConnectedAppAction(BaseActivity.this))
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } catch (ActivityNotFoundException e) {
                    // no Connected app on this phone
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Only a sender holding the car accessory permission is heard.
        registerReceiver(accessoryInfoReceiver,
                new IntentFilter("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_INFO"),
                "com.sysalio.connected.permission.CAR_ACCESSORY", null);
        sendBroadcast(new Intent("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_QUERY"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(accessoryInfoReceiver);
    }
}
