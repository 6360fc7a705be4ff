package com.duowan.mobile.netroid;

import com.duowan.mobile.netroid.d.a_2;

/**
 * Stand-in for Netroid's RequestQueue under its real name; the code also names it p, which holds
 * the queue.
 */
public class RequestQueue extends p {

    public RequestQueue(a_2 network) {
        super(network);
    }
}
