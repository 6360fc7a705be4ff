package mobi.quarador.music.standard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Map;

import mobi.quarador.music.standard.util.ServerClient;

// Referenced classes of package mobi.quarador.music.standard:
//            MainActivity, DetailActivityNew

final class MainActivity$8 extends AsyncTask<Object, Void, Object> {

    final MainActivity activity;
    final ProgressDialog progressDialog;
    final Map map;

    MainActivity$8(MainActivity mainActivity, ProgressDialog dialog, Map map) {
        activity = mainActivity;
        progressDialog = dialog;
        this.map = map;
    }

    // Set by the callback when the request returns a reward
    String reward = "";

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        String tag = MainActivity.TAG5;
        ServerClient serverClient = activity.prefsHelper;
        // The callback receives this task so it can store the result in reward. The task returns
        // null, so reward is the only result carried to onPostExecute.
        ServerClient.fetchStickerDetail(map, new MainActivity$8$1(this));
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // An empty reward, meaning the callback has not set one, skips opening the detail screen.
        if (!TextUtils.isEmpty(reward)) {
            Intent intent = new Intent(activity, DetailActivityNew.class);
            intent.putExtra("rewardToDetail", reward);
            activity.startActivity(intent);
        }
        // The dialog is dismissed whether or not a reward arrived.
        progressDialog.dismiss();
    }
}
