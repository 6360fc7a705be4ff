package mobi.quarador.music.standard;

final class MainActivity$1 implements Runnable {
    final MainActivity activity;

    MainActivity$1(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        // The flag check keeps initialize from running a second time once it has completed.
        if (!MainActivity.initializer.initialized) {
            MainActivity.initializer.initData(false);
        }
    }
}
