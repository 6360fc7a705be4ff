/*
 * Sends a comment-delete request from a background thread, with optional blockUser and blockReason
 * fields. doInBackground reads a comment id, a block flag and a block reason from its arguments
 * and builds an encrypted POST with the account and package name. A CommentDeleteCallback receives
 * a one-element boolean array and fills it with the outcome.
 */
package mobi.quarador.music.api2;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ServerClient;

public final class CommentDeleteTask extends AsyncTask {

    @Override
    protected final java.lang.Object doInBackground(java.lang.Object aobj[]) {
        // Expects at least three strings, in the order comment id, block flag, block reason; fewer
        // throw ArrayIndexOutOfBoundsException.
        String as[] = (String[]) aobj;
        String s = as[0];
        String s1 = as[1];
        String s2 = as[2];
        HashMap hashmap = new HashMap();
        hashmap.put("commentId", String.valueOf(s));
        // Block fields are added only when the flag equals "true" ignoring case; "TRUE" adds them,
        // while "no" or null adds neither.
        if ("true".equalsIgnoreCase(s1)) {
            hashmap.put("blockUser", s1);
            hashmap.put("blockReason", s2);
        }
        boolean flags[] = {
            false
        };
        AppConfig config = SysApplication.getInstance().appConfig;
        CommentDeleteCallback callback = new CommentDeleteCallback(this, flags);
        Map param = new HashMap();
        param.put("account", ServerClient.getAccount());
        param.put("packagename", MembershipManager.getInstance().getConvertPackageName());
        if (hashmap.containsKey("commentId")) {
            param.put("commentId", hashmap.get("commentId"));
        }
        if (hashmap.containsKey("blockUser") && "true".equalsIgnoreCase((String) hashmap.get("blockUser"))) {
            // The flag is sent in lowercase whatever case the caller used.
            param.put("blockUser", "true");
            param.put("blockReason", hashmap.containsKey("blockUser") ? (String) hashmap.get("blockReason") : "");
        }
        ServerClient.sendPostEncrypt(ServerClient.baseUrl + "/EMS/dmo_ntz_c_delete", param, callback);
        // Returns whatever the callback stored by the time sendPostEncrypt returns; the slot stays
        // false if nothing was written.
        return flags[0];
    }

    @Override
    protected final void onPostExecute(java.lang.Object obj) {
    	if (listener != null) {
            ((Boolean) obj).booleanValue();
        }
    }

    public CommentDeleteTask(CommentDeleteListener commentdeletelistener) {
        listener = commentdeletelistener;
    }

    private CommentDeleteListener listener;
}
