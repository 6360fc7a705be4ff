package mobi.quarador.music.standard.util.ads.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds one shared queue and context through a static instance that is not set here.
 */
public final class RequestQueueHolder {

    public Context context;
    public RequestQueue requestQueue;
    public static RequestQueueHolder instance = null;

    /** Builds the shared queue on the context once it has been handed over. */
    public final void initData() {
        if (requestQueue == null && context != null) {
            requestQueue = Volley.newRequestQueue(context);
        }
    }


}
