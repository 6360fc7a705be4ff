/*
 * Looks up the device's advertising ID on a background thread through Play Services'
 * AdvertisingIdClient and stores it in the static HomeDrawerActivity.advertisingId, which
 * sendTracking later passes to the tracker when it pauses the session.
 */
package mobi.quarador.music.standard;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public final class AdIdTask extends AsyncTask
{
    final HomeDrawerActivity activity;

    public AdIdTask(HomeDrawerActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        String TAG = HomeDrawerActivity.TAG;

        AdvertisingIdClient.Info adInfo = null;
        try
        {
            // getAdvertisingIdInfo blocks while it reaches Play Services, which is why it runs in
            // doInBackground; each of the three failures is only logged, leaving adInfo null.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
        }
        catch (IOException e)
        {
            Log.e(TAG, "getIdThread", e);
        }
        catch (GooglePlayServicesRepairableException e)
        {
            Log.e(TAG, "getIdThread", e);
        }
        catch (GooglePlayServicesNotAvailableException e)
        {
            Log.e(TAG, "getIdThread", e);
        }

        // On any failure advertisingId keeps its earlier value, which starts as the empty string.
        if (adInfo != null)
        {
            HomeDrawerActivity.advertisingId = adInfo.getId();
            boolean isLAT = adInfo.isLimitAdTrackingEnabled();
        }

        return null;
    }
}
