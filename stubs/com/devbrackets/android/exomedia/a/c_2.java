package com.devbrackets.android.exomedia.a;

import com.devbrackets.android.exomedia.listener.OnErrorListener;

/**
 * Stand-in for ExoMedia 3's OnErrorListener under its obfuscated name, whose a() takes no
 * exception: true when the error was handled.
 */
public interface c_2 extends OnErrorListener {
    boolean a();

    @Override
    default boolean onError(Exception e) {
        return a();
    }
}
