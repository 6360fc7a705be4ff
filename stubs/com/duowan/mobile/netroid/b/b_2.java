package com.duowan.mobile.netroid.b;

import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.d.a_2;
import com.duowan.mobile.netroid.g;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Stand-in for Netroid's JsonObjectRequest under its obfuscated name: GETs the url and hands the
 * body, parsed as an org.json.JSONObject, to the listener. The byte argument only tells this
 * constructor apart, as in the code.
 */
public class b_2 extends Request {

    public b_2(String url, g listener, byte unused) {
        super(url, listener);
    }

    @Override
    protected Object perform(a_2 network) throws Exception {
        HttpURLConnection connection = network.open(url);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            in.close();
            return new JSONObject(body.toString(network.charset));
        } finally {
            connection.disconnect();
        }
    }
}
