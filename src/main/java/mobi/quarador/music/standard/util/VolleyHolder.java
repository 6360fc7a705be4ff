package mobi.quarador.music.standard.util;

import android.content.Context;

import com.android.volley.RequestQueue;

public final class VolleyHolder {
    public static VolleyHolder instance;
    public Context context;
    public RequestQueue requestQueue;
}
