package com.sysalio.connected.media;

/**
 * The car's audio: the kinds of stream an app plays on the car and the focus the car gives it.
 * Both travel in intents as ordinals, read back with {@code toEnum}.
 */
public final class CarAudioManager {

    private CarAudioManager() {
    }

    /**
     * The kind of audio stream an app plays on the car.
     */
    public enum StreamType {
        UNKNOWN, ENTERTAINMENT, INTERRUPTION;

        /**
         * @param ordinal an ordinal as written in an intent
         * @return its constant, UNKNOWN for any other number
         */
        public static StreamType toEnum(int ordinal) {
            return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : UNKNOWN;
        }
    }

    /**
     * The audio focus the car gives an app.
     */
    public enum AudioFocus {
        UNKNOWN, GAINED, LOST;

        /**
         * @param ordinal an ordinal as written in an intent
         * @return its constant, UNKNOWN for any other number
         */
        public static AudioFocus toEnum(int ordinal) {
            return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : UNKNOWN;
        }
    }
}
