package mobi.quarador.music.standard;

import mobi.quarador.music.standard.util.ResultCallback;

final class MainActivity$8$1 implements ResultCallback {
    final MainActivity$8 parent;

    MainActivity$8$1(MainActivity$8 mainActivity_8) {
        this.parent = mainActivity_8;
    }

    @Override
    public final void onResult(String str) {
        this.parent.reward = str;
    }
}
