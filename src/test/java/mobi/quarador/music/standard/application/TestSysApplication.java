package mobi.quarador.music.standard.application;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the tests run it (Robolectric picks "Test" + the manifest's application class): the
 * real SysApplication on a device without Google Play services, whose advertising-id service the
 * Facebook SDK then cannot bind.
 */
public class TestSysApplication extends SysApplication {
    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
