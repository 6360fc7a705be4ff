package com.duowan.mobile.netroid.c;

/**
 * Stand-in for Netroid's HttpClientStack under its obfuscated name. Android no longer ships the
 * Apache HttpClient, so it connects through HttpURLConnection like HurlStack.
 */
public class a_2 extends d {

    public a_2(String userAgent) {
        super(userAgent);
    }
}
