/*
 * Asks the server to delete the entry named by a notzz id, comment id and reply id, optionally
 * blocking a user with a reason. The boolean outcome goes to a DeleteResultListener on the main
 * thread. doInBackground builds a POST only when a user account is present, and
 * DeleteResponseListener writes the server's answer into a one-element array that the task then
 * returns. onPostExecute turns that value into onSuccess or onFailure.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.UserAccount;

final class DeleteNotzzTask extends AsyncTask<String, Void, Boolean> {

    private DeleteResultListener listener;

    @Override
    protected final Boolean doInBackground(String... params) {
        boolean result = false;
        // params must hold at least five entries in this order: notzz id, comment id, reply id,
        // block flag, block reason; fewer entries throw ArrayIndexOutOfBoundsException.
        String notzz_id = params[0];
        String comment_id = params[1];
        String reply_id = params[2];
        String blockUser = params[3];
        String reason = params[4];
        String account = UserAccount.instance.getUserAccount();
        // With no account, or one of five characters or fewer, no request is sent and false is
        // returned, so the listener gets onFailure.
        if (null != account && account.length() > 5) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("account", account);
            map.put("notzz_id", notzz_id);
            map.put("comment_id", comment_id);
            map.put("reply_id", reply_id);
            // The block fields are added only when the flag equals "true" ignoring case; any other
            // value, including null, leaves them out.
            if ("true".equalsIgnoreCase(blockUser)) {
                map.put("blockUser", blockUser);
                map.put("blockReason", reason);
            }
            // The one-element array lets the callback hand back its result; it starts false, so a
            // request that never writes it counts as a failure.
            final boolean[] ret = new boolean[1];
            AppConfig ac = outer.appConfig;
            DeleteResponseListener callback = new DeleteResponseListener(this, ret);
            if (map.containsKey("account") && map.containsKey("notzz_id") && map.containsKey("comment_id")
                    && map.containsKey("reply_id")) {
                Map<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("account", map.get("account"));
                // packagename is added only here, taken from MembershipManager, and is never part
                // of the intermediate map.
                requestParams.put("packagename", MembershipManager.getInstance().getConvertPackageName());
                requestParams.put("notzz_id", map.get("notzz_id"));
                requestParams.put("comment_id", map.get("comment_id"));
                requestParams.put("reply_id", map.get("reply_id"));
                if (map.containsKey("blockUser") && "true".equalsIgnoreCase(map.get("blockUser"))) {
                    requestParams.put("blockUser", "true");
                    requestParams.put("blockReason", map.containsKey("blockUser") ? map.get("blockReason") : "");
                }
                // The callback runs synchronously and fills ret before it is read below
                ServerClient.sendPostEncrypt(ServerClient.baseUrl + "/EMS/dmo_ntz_r_delete", requestParams, callback);
            }
            result = ret[0];
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        // With a null listener the outcome is dropped.
        if (listener != null) {
            if (result) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }
    }

    /**
     * This is the CommentReplyAdapter that created the task; appConfig is read from it.
     */
    final CommentReplyAdapter outer;

    DeleteNotzzTask(CommentReplyAdapter adapter, DeleteResultListener listener) {
        outer = adapter;
        this.listener = listener;
    }
}
