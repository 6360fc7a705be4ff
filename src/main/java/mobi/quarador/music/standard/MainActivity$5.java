package mobi.quarador.music.standard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.quarador.music.aggregate.playlist.PlaylistManager;

final class MainActivity$5 extends BroadcastReceiver {
    final MainActivity activity;

    MainActivity$5(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // This assumes the intent carries data; a null data Uri would throw.
        if (intent != null) {
            String dataStr = intent.getData().toString();
            String TAG5 = MainActivity.TAG5;
            // Any package whose name starts with quarador.android triggers a playlist reload.
            if (dataStr.startsWith("package:quarador.android")) {
                PlaylistManager.getExistingInstance().init(false);
            }
        }
    }
}
