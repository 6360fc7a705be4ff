/*
 * getInstance builds the single instance on the first call, reading preferences, the ServerClient
 * instance and the display size from the given context. Every field is public and mutable, and
 * every screen that calls getInstance shares them.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Process-wide holder of what the screens share: the app's preferences, the server client, the
 * screen size in pixels and an image cache; plus the helper that sizes views in pixels.
 */
public class AppConfig {
    private static AppConfig instance;

    public SharedPreferences preferences;
    public ServerClient serverClient;
    public int screenWidth;
    public int screenHeight;
    public BitmapCache bitmapCache = new BitmapCache();

    private AppConfig(boolean serverEnabled, Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        serverClient = ServerClient.getInstance(serverEnabled, context);
        // The size is read once, in the orientation at the time of the first call, and is not
        // updated on rotation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Later calls return the first instance and ignore their own arguments, like
     * ServerClient.getInstance.
     */
    public static synchronized AppConfig getInstance(boolean serverEnabled, Context context) {
        // synchronized keeps two threads from building two instances.
        if (instance == null) {
            instance = new AppConfig(serverEnabled, context);
        }
        return instance;
    }

    /**
     * Sets a view's layout size in pixels; a width or height of 0 or less keeps that side as it is.
     * For example (view, 300, 0) makes the view 300 px wide and leaves its height alone.
     */
    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view that has not been added to a layout may have no params; WRAP_CONTENT then
            // applies to any side not given. Example: (view, 0, 200) on such a view gives a
            // wrap-content width and a height of 200 px.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // MATCH_PARENT and WRAP_CONTENT are negative, so they cannot be set through this method.
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
        }
        // Setting the params again requests a new layout even though the object was changed in
        // place, and an existing subclass such as margin params is kept.
        view.setLayoutParams(params);
    }
}
