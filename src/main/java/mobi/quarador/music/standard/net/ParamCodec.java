/*
 * Two static helpers with no state. Both pass the text through CryptoUtil.encrypt, and the header
 * form then applies URLEncoder with UTF-8.
 */
package mobi.quarador.music.standard.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import mobi.quarador.music.standard.CryptoUtil;

/**
 * Encodes request values for the app's server: values are encrypted with CryptoUtil, and values
 * that go into a header or a query string are URL-encoded after that.
 */
public final class ParamCodec {
    private ParamCodec() {
    }

    /** An encrypted value fit for a header or a query string. */
    public static String encodeHeader(String value) {
        String sealed = CryptoUtil.encrypt(value);
        // A null from encryption is handed back as null, with no encoding.
        if (sealed == null) {
            return null;
        }
        try {
            // URLEncoder turns characters such as + and = into %2B and %3D, so "a+b=" becomes
            // "a%2Bb%3D".
            return URLEncoder.encode(sealed, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback, which returns the text
            // unencoded, is not expected to run.
            return sealed;
        }
    }

    /** An encrypted value for a form field (the form body does its own URL-encoding). */
    public static String encodeField(String value) {
        return CryptoUtil.encrypt(value);
    }
}
