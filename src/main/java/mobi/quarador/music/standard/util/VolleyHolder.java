package mobi.quarador.music.standard.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public final class VolleyHolder {
    public static VolleyHolder instance;
    public Context context;
    public RequestQueue requestQueue;

    /** Builds the shared queue on the context once it has been handed over. */
    public final void initData() {
        if (requestQueue == null && context != null) {
            requestQueue = Volley.newRequestQueue(context);
        }
    }
}
