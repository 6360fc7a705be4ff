/*
 * Checks whether the network really reaches the app's server and, if it does, sets up the banner
 * ad. The first execute argument, a Context, is kept, and a GET request to the checknet path of
 * the configured server runs off the UI thread. Only a 200 reply whose body exactly matches the
 * expected text counts as real. onPostExecute runs on the UI thread and stores the outcome in the
 * application's realNetwork and networkAvailable flags. When the check passed, it builds a
 * BannerAd on the main activity, loads it and shares it through the application.
 */
package mobi.quarador.music.standard.application;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.mopub.mobileads.MoPubView;

import quarador.android.a090manika.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.ads.BannerAd;

public final class CheckRealNetworkTask extends AsyncTask {
  final SysApplication application;
  private Context context;

  public CheckRealNetworkTask(SysApplication application) {
    this.application = application;
  }

  @Override protected final Object doInBackground(Object[] p1) {
    return checkRealNetwork((Context[]) p1);
  }

  @Override protected final void onPostExecute(Object p1) {
    Boolean isRealNetwork = (Boolean) p1;
    super.onPostExecute(isRealNetwork);
    new StringBuilder("CheckRealNetworkTask - onPostExecute - isRealNetwork: ").append(isRealNetwork)
        .append(", context: ").append(context);

    // networkAvailable always mirrors the check result, so a failed check also marks the network
    // as unavailable.
    application.realNetwork = isRealNetwork;
    application.networkAvailable = application.realNetwork;

    // The saved context must be a MainActivity, since it is cast without a check; a null context
    // skips the ad setup, while the flags above are still updated.
    if (isRealNetwork && context != null) {
      MainActivity mainActivity = (MainActivity) context;
      MoPubView mopubView = (MoPubView) mainActivity.findViewById(R.id.mopubBannerAd);
      mainActivity.spotifyHelper =
          new BannerAd(mainActivity, mopubView, mainActivity.getString(R.string.MOPUB_BANNER_KEY),
              new MainActivity.BannerAdCallback(mainActivity));
      BannerAd bannerAd = mainActivity.spotifyHelper;
      if (bannerAd.bannerView != null) {
        bannerAd.bannerView.loadAd();
      }
      application.bannerAd = mainActivity.spotifyHelper;
      MainActivity.doNothing();
    }
  }

  private Boolean checkRealNetwork(Context[] params) {
    HttpURLConnection connection = null;
    BufferedReader reader = null;
    // Saved here, on the background thread, for use in onPostExecute; execute must be given at
    // least one Context or this index throws.
    context = params[0];
    try {
      URL url = new URL(application.getString(R.string.escape_music_server_t) + "/EM/checknet");
      connection = (HttpURLConnection) url.openConnection();
      // Connect and read each wait at most 1500 ms, so a slow link is reported as no real network
      // instead of holding up the check.
      connection.setConnectTimeout(1500);
      connection.setReadTimeout(1500);
      connection.connect();
      int code = connection.getResponseCode();
      if (code == 200) {
        reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        StringBuilder builder = new StringBuilder();
        String newLine = System.getProperty("line.separator");
        String line;
        while ((line = reader.readLine()) != null) {
          builder.append(line).append(newLine);
        }
        String result = builder.toString();
        new StringBuilder("Content return: [").append(result).append("]");
        // The body is each line plus the system line separator, so a one-line reply of quarador
        // connect success matches only when that separator is \n; any other body, a non-200 code
        // or an IOException ends in false.
        if ("quarador connect success\n".equals(result)) {
          return true;
        }
      }
    } catch (IOException e) {
      Log.e(SysApplication.TAG, "IOException ==" + e);
    } finally {
      try {
        if (reader != null) {
          try {
            reader.close();
          } catch (IOException e) {
            new StringBuilder("IOException2: ").append(e.getMessage());
          }
        }
        if (connection != null) connection.disconnect();
      } catch (Exception e) {
        Log.e(SysApplication.TAG, "Exception ==" + e);
      }
    }
    return false;
  }
}
