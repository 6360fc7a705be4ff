package mobi.quarador.music.standard.util.ads.volley;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * Holds one shared queue and context through a static instance that is not set here.
 */
public final class RequestQueueHolder {

    public Context context;
    public RequestQueue requestQueue;
    public static RequestQueueHolder instance = null;


}
