package mobi.quarador.music.standard.util.ads.volley;

import android.content.Context;

import com.android.volley.l;

/**
 * Holds one shared queue and context through a static instance that is not set here.
 */
public final class RequestQueueHolder {

    public Context context;
    public l requestQueue;
    public static RequestQueueHolder instance = null;


}
