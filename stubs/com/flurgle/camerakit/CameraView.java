package com.flurgle.camerakit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for CameraKit's CameraView, for a device without a camera: start() finds no camera and
 * tells the listener the camera is closed (b()); c is the camera implementation, a the facing
 * (0 back, 1 front). The chosen flash mode and facing are kept in the app's preferences, where the
 * static a(Activity) (flash: 0 off, 1 on, 2 auto) and b(Activity) (facing) read them back.
 */
public class CameraView extends FrameLayout {

    private static final String PREFS = "camerakit";

    public int a;
    public final CameraViewImpl c = new CameraViewImpl();

    private CameraListener listener;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Facing is read from saved preferences rather than from the XML attributes that
        // CameraKit's view takes.
        a = prefs(context).getInt("facing", 0);
    }

    public void setCameraListener(CameraListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (listener != null) {
            listener.b();
        }
    }

    public void setFacing(int facing) {
        a = facing;
        prefs(getContext()).edit().putInt("facing", facing).apply();
    }

    public void setFlash(int flash) {
        // The flash mode is only saved here; no camera receives it.
        prefs(getContext()).edit().putInt("flash", flash).apply();
    }

    public static int a(Activity activity) {
        return prefs(activity).getInt("flash", 0);
    }

    public static int b(Activity activity) {
        return prefs(activity).getInt("facing", 0);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
