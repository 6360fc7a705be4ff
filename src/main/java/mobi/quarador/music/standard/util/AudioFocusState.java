package mobi.quarador.music.standard.util;

/**
 * Audio focus states of the player.
 */
public enum AudioFocusState {
    /** AUDIO FOCUS: Application has no audio focus for playing sound */
    NONE,
    /** AUDIO FOCUS: Application does not have focus and cannot play quietly */
    NO_FOCUS_NO_DUCK,
    /** AUDIO FOCUS: Application does not have focus, but can play quietly if needed */
    NO_FOCUS_CAN_DUCK,
    /** AUDIO FOCUS: Our app properly has audio focus */
    FOCUSED
}
