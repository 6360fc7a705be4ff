/*
 * Encodes bytes as Base64 text on a single line.
 */
package mobi.quarador.music.standard.crypto;

import android.util.Base64;

/**
 * Base64 text of binary data, without line breaks, for posting it in a form field.
 */
public final class Base64Util {
    private Base64Util() {
    }

    public static String encode(byte[] data) {
        // NO_WRAP leaves out the line terminators that the default flags insert.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
