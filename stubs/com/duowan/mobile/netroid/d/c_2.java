package com.duowan.mobile.netroid.d;

import com.duowan.mobile.netroid.g;
import com.duowan.mobile.netroid.p;

/**
 * Stand-in for Netroid's FileDownloader under its obfuscated name: a(path, url, listener) queues
 * the download of url into the file path and returns its controller.
 */
public class c_2 {

    private final p queue;

    public c_2(p queue) {
        this.queue = queue;
    }

    public d a(String storeFilePath, String url, g listener) {
        d download = new d(storeFilePath, url, listener);
        queue.a(download);
        return download;
    }
}
