package com.devbrackets.android.exomedia.a;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;

/** Stand-in for ExoMedia 3's OnCompletionListener under its obfuscated name: a() = onCompletion. */
public interface b_2 extends OnCompletionListener {
    void a();

    @Override
    default void onCompletion() {
        a();
    }
}
