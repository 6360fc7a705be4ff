/*
 * Enumerates three capture modes, with ordinals in the order CAMERA, PREVIEW, NONE.
 */
package mobi.quarador.music.standard;

public enum CaptureMode {
    CAMERA,
    PREVIEW,
    NONE
}
