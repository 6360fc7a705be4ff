/*
 * Each request runs on one of four daemon threads with no cache step, unlike Netroid's queue.
 * a(Request) needs a() to have run first, because the pool exists only after that.
 */
package com.duowan.mobile.netroid;

import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.netroid.d.a_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for Netroid's RequestQueue under its obfuscated name: a() = start (four network
 * threads), a(request) = add. Results are delivered on the main thread.
 */
public class p {

    private final a_2 network;
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private ExecutorService executor;

    public p(a_2 network) {
        this.network = network;
    }

    public void a() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "netroid");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
    }

    public void a(final Request request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                request.run(network, delivery);
            }
        });
    }
}
