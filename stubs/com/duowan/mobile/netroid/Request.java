package com.duowan.mobile.netroid;

import android.os.Handler;

import com.duowan.mobile.netroid.d.a_2;

/**
 * Stand-in for Netroid's Request: work for the queue's threads whose result (or error) goes to
 * its listener on the main thread.
 */
public abstract class Request {

    protected final String url;
    protected final g listener;
    private Handler delivery;

    protected Request(String url, g listener) {
        this.url = url;
        this.listener = listener;
    }

    /** Runs on a queue thread and returns the response for the listener. */
    protected abstract Object perform(a_2 network) throws Exception;

    /** Hands a progress report to the listener on the main thread. */
    protected final void postProgress(final long fileSize, final long downloadedSize) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                listener.a(fileSize, downloadedSize);
            }
        });
    }

    /**
     * A failure goes straight to the listener here, since this stub has no retry, cache or
     * cancellation, unlike Netroid's Request, which offers all three.
     */
    final void run(a_2 network, Handler delivery) {
        this.delivery = delivery;
        try {
            final Object response = perform(network);
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    listener.a(response);
                }
            });
        } catch (Exception e) {
            final NetroidError error = e instanceof NetroidError ? (NetroidError) e : new NetroidError(e);
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    listener.a(error);
                }
            });
        }
    }
}
