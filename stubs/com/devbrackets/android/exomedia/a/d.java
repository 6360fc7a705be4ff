package com.devbrackets.android.exomedia.a;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

/** Stand-in for ExoMedia 3's OnPreparedListener under its obfuscated name: a() = onPrepared. */
public interface d extends OnPreparedListener {
    void a();

    @Override
    default void onPrepared() {
        a();
    }
}
