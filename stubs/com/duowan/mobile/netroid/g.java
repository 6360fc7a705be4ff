package com.duowan.mobile.netroid;

/**
 * Stand-in for Netroid's Listener under its obfuscated name, as the code overrides it:
 * a(Object) = onSuccess, a(NetroidError) = onError; a(long, long) = onProgressChange(file size,
 * downloaded size). Callbacks run on the main thread.
 */
public abstract class g {

    public abstract void a(Object response);

    public void a(NetroidError error) {
    }

    public void a(long fileSize, long downloadedSize) {
    }
}
