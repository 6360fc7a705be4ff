package life.knowledge4.videotrimmer.listener;

import android.net.Uri;

/**
 * Stand-in for K4LVideoTrimmer's OnTrimVideoListener under its obfuscated name, with the members
 * the code implements: A_() = trimming started, a(Uri) = the trimmed file, b() = the user
 * cancelled, c() = trimming failed.
 */
public interface a_2 {
    void A_();

    void a(Uri uri);

    void b();

    void c();
}
