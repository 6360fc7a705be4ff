package mobi.quarador.music.standard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Map;

import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

/**
 * Fetches the item list in the background, then opens the detail screen for the matching reward
 * while a progress dialog is shown.
 */
final class MainActivity$13 extends AsyncTask<Object, Void, Object> {
    final MainActivity activity;
    final ProgressDialog dialog;
    final Map extras;
    String rewardJson = "";
    final String rewardId;

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // An empty rewardJson means no match or a parse failure; only the dialog is dismissed
        // then.
        if (!TextUtils.isEmpty(this.rewardJson)) {
            String TAG5 = MainActivity.TAG5;
            new StringBuilder("mJsonMap ==").append(this.rewardJson);
            Intent intent = new Intent(this.activity, DetailActivityNew.class);
            intent.putExtra("rewardToDetail", this.rewardJson);
            this.activity.startActivity(intent);
            AmplitudeUtils.writeDeepLink("open_reward&rewardid", this.rewardId);
            AmplitudeUtils.resetDeepLinkAndFeedEvents();
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog must be non-null here, although onPostExecute checks for null.
        this.dialog.show();
    }

    MainActivity$13(MainActivity mainActivity, 
    						ProgressDialog progressDialog, Map extras, String rewardId) {
        super();
        this.activity = mainActivity;
        this.dialog = progressDialog;
        this.extras = extras;
        this.rewardId = rewardId;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // rewardJson is set by the callback, so this relies on fetchItemList calling back before
        // returning; an asynchronous callback would leave it empty in onPostExecute.
        ServerClient.fetchItemList(this.extras, new MainActivity$13$1(this));
        return null;
    }
}
