package mobi.quarador.music.standard.video;

/**
 * Audio focus as last reported to the video player; NONE means never requested or reported.
 */
public enum FocusState {
  NONE,
  NO_FOCUS_NO_DUCK,
  NO_FOCUS_CAN_DUCK,
  FOCUSED
}
