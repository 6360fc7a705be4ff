/*
 * Turns texts into Base64 tokens of a random IV followed by AES cipher text, and turns such tokens
 * back into text. Both directions share one key, which is derived lazily on first use and cached
 * in a static field for the life of the process. Failures come back as unchecked exceptions:
 * IllegalStateException when encrypting and IllegalArgumentException when decrypting, so callers
 * only need to catch the decrypt side.
 */
package mobi.quarador.music.standard;

import android.util.Base64;

import quarador.android.a090manika.R;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * The cipher the app and its server share for posted form fields and their answers: AES-128 in
 * CBC mode with PKCS5 padding. The key is derived from the shared setting R.string.crypto_key
 * (first 16 bytes of its SHA-256); each text gets a fresh IV, sent in front of the cipher text,
 * and the whole is Base64 without line breaks.
 */
public final class CryptoUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SecureRandom random = new SecureRandom();
    private static SecretKeySpec key;

    private CryptoUtil() {
    }

    /**
     * Synchronized so that two threads calling at the same time build the key only once; every
     * later call returns the cached spec. Keeping 16 of the 32 SHA-256 bytes gives the 128-bit AES
     * key.
     */
    private static synchronized SecretKeySpec key() throws GeneralSecurityException {
        if (key == null) {
            String shared = SysApplication.getAppContext().getString(R.string.crypto_key);
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(shared.getBytes(UTF8));
            byte[] keyBytes = new byte[16];
            System.arraycopy(digest, 0, keyBytes, 0, 16);
            key = new SecretKeySpec(keyBytes, "AES");
        }
        return key;
    }

    /** Encrypts a text; null stays null. */
    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            // A fresh random IV on every call makes two encryptions of the same text differ, so
            // equal fields cannot be recognised by their tokens.
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(UTF8));
            // Output layout is 16 IV bytes, then the cipher text. A 5-byte text pads to one
            // 16-byte block, giving 32 bytes, which Base64 encodes as 44 characters.
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Algorithm or key setup failures are rethrown unchecked, so callers of encrypt need
            // no try block.
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /**
     * Decrypts a text made by encrypt (or by the server with the same key). Throws
     * IllegalArgumentException when the text is not such a cipher text.
     */
    public static String decrypt(String sealed) {
        // sealed must be non-null. trim drops surrounding whitespace, such as a trailing newline,
        // before Base64 decoding.
        byte[] in = Base64.decode(sealed.trim(), Base64.NO_WRAP);
        // The input must hold the IV block plus at least one cipher block, in whole blocks only.
        // For example, 48 bytes passes, while 40 or 16 fail here before the cipher runs.
        if (in.length < 32 || in.length % 16 != 0) {
            throw new IllegalArgumentException("not a cipher text");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), UTF8);
        } catch (GeneralSecurityException e) {
            // A wrong key or damaged padding shows up here and is reported as the same exception
            // type as malformed input.
            throw new IllegalArgumentException("decrypt failed", e);
        }
    }
}
