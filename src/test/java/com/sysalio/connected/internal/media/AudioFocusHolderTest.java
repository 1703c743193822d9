/*
 * Checks that an AudioFocusHolder's application id, stream type and audio focus survive a trip
 * through an intent for every pair of enum values. It also checks that absent or out-of-range
 * extras read back as null and UNKNOWN.
 */
package com.sysalio.connected.internal.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.sysalio.connected.media.CarAudioManager.AudioFocus;
import com.sysalio.connected.media.CarAudioManager.StreamType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Audio focus requests and answers travel in intents as ordinals.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioFocusHolderTest {

    @Test
    public void everyTypeAndFocusSurviveAnIntent() {
        for (StreamType type : StreamType.values()) {
            for (AudioFocus focus : AudioFocus.values()) {
                // The outer holder reads back the intent the inner one wrote.
                AudioFocusHolder holder = new AudioFocusHolder(new AudioFocusHolder("app", type, focus).toIntent());

                assertEquals("app", holder.getApplicationId());
                assertEquals(type, holder.getStreamType());
                assertEquals(focus, holder.getAudioFocus());
            }
        }
    }

    @Test
    public void missingOrUnknownExtrasAreUnknown() {
        // Ordinal 99 sits under the connection-type extra with nothing else present, so the type
        // falls back to UNKNOWN, as does the missing focus.
        AudioFocusHolder holder = new AudioFocusHolder(new Intent()
                .putExtra("EXTRA_AUDIO_CONNECTION_TYPE", 99));

        assertNull(holder.getApplicationId());
        assertEquals(StreamType.UNKNOWN, holder.getStreamType());
        assertEquals(AudioFocus.UNKNOWN, holder.getAudioFocus());
    }
}
