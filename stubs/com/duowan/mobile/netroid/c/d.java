package com.duowan.mobile.netroid.c;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Stand-in for Netroid's HurlStack under its obfuscated name: HttpURLConnection with a User-Agent. */
public class d implements c_2 {

    private final String userAgent;

    public d(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestProperty("User-Agent", userAgent);
        return connection;
    }
}
