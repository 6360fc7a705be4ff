package com.duowan.mobile.netroid.d;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.c.c_2;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Stand-in for Netroid's BasicNetwork under its obfuscated name: performs a GET through the stack
 * and refuses an answer that is not 2xx; responses are read with its charset.
 */
public class a_2 {

    private final c_2 stack;
    public final String charset;

    public a_2(c_2 stack, String charset) {
        this.stack = stack;
        this.charset = charset;
    }

    /** A connection whose response code was 2xx. */
    public HttpURLConnection open(String url) throws IOException, NetroidError {
        HttpURLConnection connection = stack.open(url);
        int status = connection.getResponseCode();
        if (status < 200 || status > 299) {
            connection.disconnect();
            throw new NetroidError("HTTP " + status + " for " + url);
        }
        return connection;
    }
}
