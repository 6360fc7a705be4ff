/*
 * Chooses how AudioFocusHandler pauses and resumes playback, or whether it acts at all.
 */
package mobi.quarador.music.standard.util.audio2;

public enum PlayerMode {
	NONE,
	MAIN,
	ALERTING,
	DETAIL
}
