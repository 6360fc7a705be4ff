/*
 * Handles the server reply to a comment upload. On a true response it builds a CommentBean on the
 * owning task from the reply's id and the content it was given. It passes any comment_channel to
 * RealTimeMessageUtil.subscribeGcm and sets slot 0 of the shared array. On a false response or bad
 * JSON it records an error message on the task, which the task's onPostExecute reads.
 */
package mobi.quarador.music.api2;

import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;

import mobi.quarador.music.realtime.RealTimeMessageUtil;
import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.util.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentUploadCallback implements ResultCallback {
    final CommentUploadTask task;
    /**
     * Articon name that was sent, or null for a text comment; when non-empty it takes precedence
     * over message and msg.
     */
    final String articon;
    final String message;
    final String msg;
    final boolean[] results;

    public final void onResult(String result) {
        // An empty reply or "fail" in any case returns without touching results or errorMessage,
        // so the task's result stays false.
        if (!TextUtils.isEmpty(result) && !"fail".equalsIgnoreCase(result)) {
            try {
                JSONObject jsonobject = new JSONObject(result);
                if (!jsonobject.isNull("response")) {
                    boolean flag = jsonobject.getBoolean("response");
                    long l = 0L;
                    // A missing or null id leaves commentId at 0.
                    if (!jsonobject.isNull("id")) {
                        l = jsonobject.getLong("id");
                    }
                    String obj = null;
                    if (!jsonobject.isNull("comment_channel")) {
                        obj = jsonobject.getString("comment_channel");
                    }
                    if (flag) {
                    	task.comment = new CommentBean(task.notzzId);
                        task.comment.loadMyInfo();
                        task.comment.commentId = l;
                        task.comment.createTime = System.currentTimeMillis();
                        // Articon comments set only image; text comments set message and thumbnail
                        // and skip empty values.
                        if (TextUtils.isEmpty(articon)) {
                        	if (!TextUtils.isEmpty(message)) {
                                task.comment.message = message;
                            }

                            if (!TextUtils.isEmpty(msg)) {
                                task.comment.thumbnail = msg;
                            }
                        } else {
                        	task.comment.image = articon;
                        }
                        if (!TextUtils.isEmpty(obj)) {
                            RealTimeMessageUtil.subscribeGcm(Collections.singletonList(obj));
                        }
                        results[0] = true;
                    } else if (!jsonobject.isNull("error_msg")) {
                    	task.errorMessage = jsonobject.getString("error_msg");
                    }
                }
            } catch (JSONException jsonexception) {
            	// This text does not contain "block", so the task routes it to onError rather than
            	// onBlocked.
            	task.errorMessage = "JSONException";
                Log.e("CommentUploadTask", (new StringBuilder()).append("JSONException").append(jsonexception).toString());
            }
            return;
        } else {
            return;
        }
    }

    CommentUploadCallback(CommentUploadTask commentuploadtask, String s, String s1, String s2, boolean[] flag) {
        super();
    	task = commentuploadtask;
        articon = s;
        message = s1;
        msg = s2;
        results = flag;
    }
}
