package com.duowan.mobile.netroid.c;

import java.io.IOException;
import java.net.HttpURLConnection;

/** Stand-in for Netroid's HttpStack under its obfuscated name: opens a GET connection for a url. */
public interface c_2 {
    HttpURLConnection open(String url) throws IOException;
}
