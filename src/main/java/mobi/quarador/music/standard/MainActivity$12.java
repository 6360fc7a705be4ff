package mobi.quarador.music.standard;

import mobi.quarador.music.standard.ads.AdCallback;

public final class MainActivity$12 implements AdCallback {
    final MainActivity activity;

    public MainActivity$12(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Both callbacks only read the tag, so ad load success and failure have no visible effect.
     */
    @Override
    public final void onAdLoaded() {
        String TAG5 = MainActivity.TAG5;
    }

    @Override
    public final void onAdFailed() {
        String TAG5 = MainActivity.TAG5;
    }
}
