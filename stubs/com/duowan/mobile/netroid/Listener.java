package com.duowan.mobile.netroid;

/**
 * Stand-in for Netroid's Listener under its real name, with the real member names the code
 * overrides; the requests call it through the obfuscated ones of g.
 */
public abstract class Listener<T> extends g {

    public abstract void onSuccess(T response);

    public void onError(NetroidError error) {
    }

    public void onProgressChange(long fileSize, long downloadedSize) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void a(Object response) {
        onSuccess((T) response);
    }

    @Override
    public final void a(NetroidError error) {
        onError(error);
    }

    @Override
    public final void a(long fileSize, long downloadedSize) {
        onProgressChange(fileSize, downloadedSize);
    }
}
