package com.sysalio.connected.internal.media;

import android.content.Intent;

import com.sysalio.connected.media.CarAudioManager;

/**
 * Contains information wanted by the audio focus requests or received by audio
 * focus responses.
 * 
 */
public class AudioFocusHolder {

    /**
     * Holds the default application ID if the application id is not set.
     */
    public static final String DEFAULT_APP_ID = "UNKNOWN_APP_ID";

    /**
     * Holds the information of the application requesting Audio Focus.
     */
    private String applicationId = DEFAULT_APP_ID;

    /**
     * Holds the stream type used for the requesting application.
     */
    private CarAudioManager.StreamType streamType = CarAudioManager.StreamType.UNKNOWN;

    /**
     * Holds the audio focus for the specified application ID.
     */
    private CarAudioManager.AudioFocus audioFocus = CarAudioManager.AudioFocus.UNKNOWN;

    /**
     * Keeps the defaults: DEFAULT_APP_ID, StreamType.UNKNOWN and AudioFocus.UNKNOWN.
     */
    public AudioFocusHolder() {
        super();
    }

    /**
     * Instantiates a new audio focus holder.
     * 
     * @param intent
     *            to retrieve the values from.
     */
    public AudioFocusHolder(Intent intent) {
        // getStringExtra returns null when the extra is absent, so the id can be null here rather
        // than DEFAULT_APP_ID.
        this.applicationId = intent.getStringExtra("EXTRA_APPLICATION_ID");
        // A missing focus or type extra is passed to toEnum as -1.
        this.audioFocus = CarAudioManager.AudioFocus.toEnum
                (intent.getIntExtra("EXTRA_AUDIO_CONNECTION_FOCUS", -1));
        this.streamType = CarAudioManager.StreamType.toEnum
                (intent.getIntExtra("EXTRA_AUDIO_CONNECTION_TYPE", -1));

    }

    /**
     * Instantiates a new audio focus holder.
     * 
     * @param id
     *            the application id.
     * @param type
     *            the stream type
     * @param focus
     *            the audio focus
     */
    public AudioFocusHolder(String id, CarAudioManager.StreamType type, CarAudioManager.AudioFocus focus) {
        this.applicationId = id;
        this.streamType = type;
        this.audioFocus = focus;
    }

    /**
     * @return The application id.
     */
    public String getApplicationId() {
        return this.applicationId;
    }

    /**
     * @param focus
     *            the audio focus to set.
     */
    public void setAudioFocus(CarAudioManager.AudioFocus focus) {
        this.audioFocus = focus;
    }

    /**
     * @param type
     *            the stream type to set.
     */
    public void setStreamType(CarAudioManager.StreamType type) {
        this.streamType = type;
    }

    /**
     * @param appId
     *            the application id to set.
     */
    public void setApplicationId(String appId) {
        this.applicationId = appId;
    }

    /**
     * @return The stream type.
     */
    public CarAudioManager.StreamType getStreamType() {
        return this.streamType;
    }

    /**
     * @return The audio focus.
     */
    public CarAudioManager.AudioFocus getAudioFocus() {
        return this.audioFocus;
    }

    /**
     * Creates new intent holding information of the current holder object.
     * 
     * @return new intent holding information.
     */
    public Intent toIntent() {
        Intent i = new Intent();
        i.putExtra("EXTRA_APPLICATION_ID", applicationId);
        // Focus and type are written as ordinals. The Intent constructor reads them back through
        // toEnum, so the two must agree for a round trip. A null focus or type throws here.
        i.putExtra("EXTRA_AUDIO_CONNECTION_FOCUS", audioFocus.ordinal());
        i.putExtra("EXTRA_AUDIO_CONNECTION_TYPE", streamType.ordinal());
        return i;
    }

    @Override
    public String toString() {
        return String.format("mAppId = %s, mFocus = %s," +
                " mConnectionType = %s", applicationId, audioFocus, streamType);
    }
}
