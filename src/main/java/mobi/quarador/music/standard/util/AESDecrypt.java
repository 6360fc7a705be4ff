/*
 * Singleton wrapper that loads the crypt_file native library when the class loads, and exposes one
 * native call over a key and a range of a file descriptor.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;

import java.io.FileDescriptor;

public class AESDecrypt
{
   private static AESDecrypt instance = null;
   public Context context;

    static {
        // Runs once at class initialization, so the native method is bound before any call to it.
        System.loadLibrary("crypt_file");
    }

    public static AESDecrypt getInstance() {
        if (instance == null) {
            instance = new AESDecrypt();
        }
        return instance;
    }

    private AESDecrypt() {
    }

    // Returns the existing instance without creating one
    public static AESDecrypt peekInstance() {
        return instance;
    }

   public native int decodeFileFdFromJNI(String key, FileDescriptor fd, long offset, long length);
}
