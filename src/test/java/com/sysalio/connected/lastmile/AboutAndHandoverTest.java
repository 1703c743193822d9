/*
 * Checks the about screen's texts, its underlined link and its action-bar button back to the map.
 * It also checks that both a plain screen and the map screen hand over once the car accessory
 * reports CONNECTED. Handover runs on broadcasts: the screen sends a query, and an info broadcast
 * carrying EXTRA_STATE answers it.
 */
package com.sysalio.connected.lastmile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.style.UnderlineSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sysalio.connected.lastmile.activities.LastMileInfoAboutActivity;
import com.sysalio.connected.lastmile.activities.MapViewActivity;

import java.util.List;

/**
 * The about screen, and the handover to the Connected app that every screen does once the car
 * accessory is connected.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAndHandoverTest {

    /**
     * The broadcast a screen sends to ask for the accessory's state; INFO is the answer.
     */
    private static final String QUERY = "com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_QUERY";
    private static final String INFO = "com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_INFO";

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LastMileScreens.forgetDataHolder();
    }

    @Test
    public void aboutShowsItsTextsAndLeadsBackToTheMap() {
        LastMileInfoAboutActivity about = Robolectric.buildActivity(LastMileInfoAboutActivity.class).setup().get();

        List<String> texts = LastMileScreens.texts(about);
        assertTrue(texts.containsAll(List.of("About", "LastMile 1.0", "Copyright Sysalio", "support.sysalio.example",
                "Map data and other rights belong to their owners.")));
        TextView link = about.findViewById(R.id.k);
        // Exactly one underline span covers the link's first character.
        assertEquals(1, ((android.text.Spanned) link.getText()).getSpans(0, 1, UnderlineSpan.class).length);

        ((ViewGroup) about.getActionBar().getCustomView()).getChildAt(0).performClick();
        // The back button restarts MapViewActivity with FLAG_ACTIVITY_CLEAR_TOP, so the screens
        // above it are dropped.
        Intent back = shadowOf(about).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void plainScreenHandsOverOnceTheCarIsConnected() {
        // The about screen stands for a screen without a map; the map screen is checked separately
        // below.
        handsOver(Robolectric.buildActivity(LastMileInfoAboutActivity.class).setup().get());
    }

    @Test
    public void mapScreenHandsOverOnceTheCarIsConnected() {
        handsOver(Robolectric.buildActivity(MapViewActivity.class).setup().get());
    }

    private void handsOver(Activity screen) {
        // Once the looper has run, the screen has broadcast its query for the accessory state.
        LastMileScreens.idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> QUERY.equals(intent.getAction())));
        // Forgets the activities started so far, so the checks below see only what the answers
        // start.
        shadowOf(screen).clearNextStartedActivities();
        // The test sends as the car accessory service, which holds the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.sysalio.connected.permission.CAR_ACCESSORY");

        app.sendBroadcast(new Intent(INFO).putExtra("EXTRA_STATE", "DETACHED"));
        LastMileScreens.idle();
        // A DETACHED state starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());

        app.sendBroadcast(new Intent(INFO).putExtra("EXTRA_STATE", "CONNECTED"));
        LastMileScreens.idle();
        // A CONNECTED state starts the connected-app action with FLAG_ACTIVITY_CLEAR_TOP.
        Intent connectedApp = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.sysalio.connected.bmw.ACTION_CONNECTED_APP", connectedApp.getAction());
        assertTrue((connectedApp.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
