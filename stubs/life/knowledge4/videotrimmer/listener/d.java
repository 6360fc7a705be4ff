package life.knowledge4.videotrimmer.listener;

/**
 * Stand-in for K4LVideoTrimmer's OnK4LVideoListener under its obfuscated name: c() = the video is
 * prepared.
 */
public interface d {
    void c();
}
