/*
 * Holds two blocking HTTP helpers that never throw. httpPostEncrypted encrypts every form field
 * name and value with CryptoUtil, posts them through the application's shared OkHttp client with a
 * package-name header, and decrypts the reply. downloadFileToText builds a URL from a string
 * resource by substituting the environment name and file name, then reads the whole body as text.
 * Failures are logged, and the POST also reports the URL through SysApplication.logServerError.
 */
package mobi.quarador.music.standard.util.appbar;

import android.util.Log;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.FormEncodingBuilder;

import quarador.android.a090manika.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.CryptoUtil;
import mobi.quarador.music.standard.env.EnvSelector;

public class NetworkUtil {
  private static String TAG = NetworkUtil.class.getSimpleName();

  public static String getBaseUrl() {
    return EnvSelector.getWebUrl();
  }

  /**
   * Returns the decrypted body, or null when the call throws, the status is not successful, the
   * body is exactly "fail", or decryption throws. An empty map posts an empty form.
   */
  public static String httpPostEncrypted(String url, Map<String, String> body) {
    String responseBody = null;

    try {
      FormEncodingBuilder bodyBuilder = new FormEncodingBuilder();
      for (String key : body.keySet()) {
        bodyBuilder.add(CryptoUtil.encrypt(key), CryptoUtil.encrypt(body.get(key)));
      }
      // execute() is synchronous, so the calling thread waits for the full response.
      Response response = SysApplication.getInstance().getHttpClient().newCall(new Request.Builder()
          .addHeader("store_package_name", SysApplication.getInstance().getPackageName())
          .url(url)
          .method("POST", bodyBuilder.build())
          .build()).execute();
      if (response.isSuccessful()) {
        String responseContent = response.body().string();

        // The literal "fail" reply is not passed to decrypt, so responseBody stays null and no
        // server error is logged for it.
        if (!"fail".equals(responseContent)) {
          try {
            responseBody = CryptoUtil.decrypt(responseContent);
            new StringBuilder("httpPostEncrypt - Return decrypt content: [").append(responseBody).append("]");
          } catch (Exception ex) {
            SysApplication.getInstance();
            SysApplication.logServerError(url);
            Log.e(TAG, "httpPostEncrypt - ex: " + ex);
          }
        }
      } else {
        SysApplication.getInstance();
        SysApplication.logServerError(url);
      }
    } catch (Exception ex) {
      SysApplication.getInstance();
      SysApplication.logServerError(url);
      Log.e(TAG, "httpPostEncrypt - Exception: " + ex);
    }
    return responseBody;
  }

  /**
   * Lines are appended with no separator, so "a\nb" comes back as "ab". An IOException returns
   * whatever was read before it, possibly an empty string, never null.
   */
  public static String downloadFileToText(String fileName) {
    String env = EnvSelector.getEnvName();
    InputStream in = null;
    StringBuilder sb = new StringBuilder();
    BufferedReader bre = null;
    try {
      URL url = new URL(SysApplication.getInstance().getApplicationContext()
          .getString(R.string.fanboard_download_url)
          .replace("%%env%%", env)
          .replace("%%appName%%", fileName));
      URLConnection urlConn = url.openConnection();
      // Connecting and reading each give up after 3000 ms, so a stalled server fails after about
      // three seconds per phase instead of hanging.
      urlConn.setReadTimeout(3000);
      urlConn.setConnectTimeout(3000);
      in = urlConn.getInputStream();

      bre = new BufferedReader(new InputStreamReader(in));
      String line;
      while ((line = bre.readLine()) != null) {
        sb.append(line);
      }

    } catch (IOException e) {
      Log.e(TAG, "IOException==" + e);
    } finally {
      // Each close has its own try, so a failure closing the stream still lets the reader be
      // closed.
      try {
        if (in != null) {
          in.close();
        }
      } catch (IOException e) {
        Log.e(TAG, "error: IOException==" + e);
      }
      try {
        if (bre != null) bre.close();
      } catch (IOException e) {
        Log.e(TAG, "error: IOException==" + e);
      }
    }

    new StringBuilder("downloadFileToText result==").append(sb.toString());
    return sb.toString();
  }
}
