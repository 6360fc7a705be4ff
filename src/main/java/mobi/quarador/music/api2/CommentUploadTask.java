/*
 * Posts a new comment on a notzz item from a background thread and reports the result on the UI
 * thread. doInBackground checks the id, type and text, then uploadComment sends an encrypted POST.
 * Its CommentUploadCallback fills a shared boolean array, the comment field and errorMessage.
 * onPostExecute reads those fields to choose one of three listener calls.
 */
package mobi.quarador.music.api2;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ServerClient;

public final class CommentUploadTask extends AsyncTask {

    @Override
    protected final java.lang.Object doInBackground(java.lang.Object aobj[]) {
        String as[] = (String[]) aobj;
        Object obj;
        // Checks run in order and the first failure sets errorMessage; an id of 0 or below fails
        // before type or text are examined.
        if (notzzId <= 0L) {
            errorMessage = "notzzId error";
            obj = Boolean.valueOf(false);
        } else if (type == null) {
            errorMessage = "input type error";
            obj = Boolean.valueOf(false);
        } else if (TextUtils.isEmpty(text)) {
            errorMessage = "user input is empty";
            obj = Boolean.valueOf(false);
        } else {
            String s = null;
            // The optional first argument is sent as msg only for Message comments; with no
            // arguments it stays null and is left out.
            if (as.length > 0) {
                s = as[0];
            }
            Object obj1;
            switch (type) {
                // Articon sends the text as the articon field, and Message sends it as message
                // together with the optional msg value.
                case Articon:
                    boolean flag = uploadComment(text, null, null);
                    obj1 = Boolean.valueOf(flag);
                    break;
                case Message:
                	boolean flag1 = uploadComment(null, text, s);
                    obj1 = Boolean.valueOf(flag1);
                    break;
                default:
                	errorMessage = "Please check input type";
       			    obj1 = Boolean.valueOf(false);
                    break;
            }
            obj = obj1;
        }
        return obj;
    }

    public CommentUploadTask(long l, CommentType commenttype, String s, CommentUploadListener commentuploadlistener) {
    	logTag = "CommentUploadTask";
        notzzId = l;
        type = commenttype;
        text = s;
        listener = commentuploadlistener;
    }

    @Override
    protected final void onPostExecute(java.lang.Object obj) {
        if (listener != null) {
            if (((Boolean) obj).booleanValue()) {
                listener.onSuccess(comment);
            } else if (!TextUtils.isEmpty(errorMessage) && errorMessage.toLowerCase().contains("block")) {
                listener.onBlocked();
            } else {
                listener.onError(errorMessage);
            }
        }
    }

    /**
     * Fills the request from name when it is non-empty and from msg and msg2 otherwise, so a
     * non-empty name drops both msg fields.
     */
    private boolean uploadComment(String name, String msg, String msg2) {
        HashMap map = new HashMap();
        map.put("notzzid", String.valueOf(notzzId));
        if (TextUtils.isEmpty(name)) {
        	if (!TextUtils.isEmpty(msg)) {
                map.put("message", msg);
            }

            if (!TextUtils.isEmpty(msg2)) {
                map.put("msg", msg2);
            }
		} else {
			map.put("articon", name);
		}

        boolean flags[] = {
            false
        };
        AppConfig config = SysApplication.getInstance().appConfig;
        CommentUploadCallback callback = new CommentUploadCallback(this, name, msg, msg2, flags);
        if (!map.containsKey("notzzid")) {
            Log.e(ServerClient.TAG_NAME, "notzzid is empty");
        } else {
            String account = ServerClient.getAccount();
            // Without an account no request is sent and errorMessage is not set, so the listener
            // gets onError with whatever errorMessage holds, null if nothing set it.
            if (TextUtils.isEmpty(account)) {
                Log.e(ServerClient.TAG_NAME, "account is empty");
            } else {
                Map param = new HashMap();
                param.put("account", account);
                param.put("packagename", MembershipManager.getInstance().getConvertPackageName());
                param.put("notzzid", map.get("notzzid"));
                if (map.containsKey("message")) {
                    param.put("message", map.get("message"));
                }
                if (map.containsKey("articon")) {
                    param.put("articon", map.get("articon"));
                }
                if (map.containsKey("msg")) {
                    param.put("msg", map.get("msg"));
                }
                ServerClient.sendPostEncrypt(ServerClient.baseUrl + "/EMS/dmo_ntz_c_add", param, callback);
            }
        }
        // Returns the value the callback stored by the time sendPostEncrypt returns, or false if
        // it stored nothing.
        return flags[0];
       
    }

    /**
     * Written by the checks in doInBackground or by the callback, and read in onPostExecute.
     */
    String errorMessage;
    private CommentUploadListener listener;
    long notzzId;
    /**
     * Set only by the callback on a true response; onSuccess receives it.
     */
    CommentBean comment;
    private String text;
    private final String logTag;
    private CommentType type;
}
