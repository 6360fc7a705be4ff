package mobi.quarador.music.standard;

final class MainActivity$2 implements Runnable {
    final MainActivity activity;

    MainActivity$2(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        // Saves the ads bar height for later layout use; a null layout leaves the old value
        // unchanged.
        if (MainActivity.adsLayout != null) {
            MainActivity.sharedCounter = MainActivity.adsLayout.getHeight();
        }
    }
}
