/*
 * Checks a reply to a comment on a background thread, posts it to the server and reports the
 * outcome to a ReplyUploadListener on the UI thread. doInBackground validates the ids, the type
 * and the text. It then picks the message or the articon form and hands off to uploadReply, which
 * builds the request and a ResultCallback that fills the comment and errorMessage fields.
 * onPostExecute reads those fields afterwards, so they and the returned flag carry the outcome to
 * the listener. The first execute argument, if given, is a message reference sent only for Message
 * replies.
 */
package mobi.quarador.music.api2;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentReplyBean;
import mobi.quarador.music.standard.util.ResultCallback;
import mobi.quarador.music.standard.util.ServerClient;

public final class ReplyUploadTask extends AsyncTask<String, Void, Boolean> {
    private final String tag = "ReplyUploadTask";

    /**
     * Package-private fields; notzzId and commentId are also copied into the reply built on
     * success.
     */
    long notzzId;
    long commentId;
    private long commentUserId;
    private CommentType inputType;
    private String content;

    private ReplyUploadListener listener;

    /**
     * Written by the server callback in uploadReply and read in onPostExecute. comment stays null
     * unless the server answered with response true. errorMessage stays null when no check failed
     * and the server gave no error_msg.
     */
    CommentReplyBean comment;
    String errorMessage;

    public ReplyUploadTask(long notzzId, long commentId, long commentUserId, CommentType inputType, String content,
                           ReplyUploadListener listener) {
        this.notzzId = notzzId;
        this.commentId = commentId;
        this.commentUserId = commentUserId;
        this.inputType = inputType;
        this.content = content;
        this.listener = listener;
    }

    /**
     * The checks run in order and the first failure sets errorMessage, e.g. notzzId 0 with empty
     * content yields "notzzId error", not the empty-input message. Only the first element of
     * optionalInput is read, and only in the Message case.
     */
    @Override
    protected Boolean doInBackground(String... optionalInput) {
        boolean success;
        if (notzzId <= 0L) {
            success = false;
            errorMessage = "notzzId error";
        } else if (commentId <= 0L) {
            success = false;
            errorMessage = "commentId error";
        } else if (commentUserId <= 0L) {
            success = false;
            errorMessage = "commentUserId error";
        } else if (inputType == null) {
            success = false;
            errorMessage = "input type error";
        } else if (TextUtils.isEmpty(content)) {
            success = false;
            errorMessage = "user input is empty";
        } else {
            String messageReferenceId = null;
            if (optionalInput.length > 0) {
                messageReferenceId = optionalInput[0];
            }
            switch (inputType) {
                case Message:
                    success = uploadReply(null, content, messageReferenceId);
                    break;
                case Articon:
                    // The articon form sends content as the articon value and ignores any
                    // reference id.
                    success = uploadReply(content, null, null);
                    break;
                // Reached by any CommentType value other than Message and Articon.
                default:
                    success = false;
                    errorMessage = "Please check input type";
                    break;
            }
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean uploadSuccess) {
        if (listener != null) {
            if (uploadSuccess) {
                listener.onSuccess(comment);
            } else {
                if (!TextUtils.isEmpty(errorMessage) && errorMessage.toLowerCase().contains("block")) {
                    listener.onBlocked();
                } else {
                    listener.onError(errorMessage);
                }
            }
        }
    }

    /**
     * A non-empty articon wins, and then neither message nor reference is sent. Returns true only
     * if the ResultCallback ran and accepted the reply before the final return reads status.
     */
    private boolean uploadReply(final String articon, final String message, final String messageReferenceId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("notzz_id", String.valueOf(notzzId));
        params.put("comment_id", String.valueOf(commentId));
        params.put("comment_user_id", String.valueOf(commentUserId));
        if (TextUtils.isEmpty(articon)) {
            if (!TextUtils.isEmpty(message)) {
                params.put("message", message);
            }
            if (!TextUtils.isEmpty(messageReferenceId)) {
                params.put("msg", messageReferenceId);
            }
        } else {
            params.put("articon", articon);
        }

        // Set to true by the callback once the server accepted the reply.
        final boolean[] status = {false};
        // An empty body or "fail" in any case leaves every field unset, so the upload reports
        // failure with whatever errorMessage already held.
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(String result) {
                if (!TextUtils.isEmpty(result) && !"fail".equalsIgnoreCase(result)) {
                    try {
                        JSONObject root = new JSONObject(result);
                        // Without a response key nothing is set and errorMessage stays as it was.
                        if (!root.isNull("response")) {
                            boolean response = root.getBoolean("response");
                            // A missing id leaves replyId at 0.
                            long id = 0;
                            if (!root.isNull("id")) {
                                id = root.getLong("id");
                            }
                            if (response) {
                                // Only response and id are read from the server, so the reply is
                                // assembled from the request values and the current user's stored
                                // profile.
                                comment = new CommentReplyBean();
                                comment.lastUpdate = notzzId;
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance());
                                comment.userId = preferences.getLong("userId", 0L);
                                comment.icon = preferences.getString("myIcon", "");
                                comment.nickName = preferences.getString("myNickName", "");
                                // 1 when the user is subscribed, otherwise 0.
                                comment.accountType = SysApplication.getInstance().isSubscribed() ? 1 : 0;
                                comment.commentId = commentId;
                                comment.replyId = id;
                                comment.createTime = System.currentTimeMillis();
                                if (TextUtils.isEmpty(articon)) {
                                    if (!TextUtils.isEmpty(message)) {
                                        comment.message = message;
                                    }
                                    if (!TextUtils.isEmpty(messageReferenceId)) {
                                        comment.replyText = messageReferenceId;
                                    }
                                } else {
                                    comment.image = articon;
                                }
                                status[0] = true;
                            } else {
                                // A refusal without error_msg leaves errorMessage null, which
                                // onPostExecute sends to onError.
                                if (!root.isNull("error_msg")) {
                                    errorMessage = root.getString("error_msg");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Reached by malformed JSON, or by a response or id field of the wrong
                        // type.
                        errorMessage = "JSONException";
                        Log.e(tag, errorMessage + e);
                    }
                }
            }
        };
        if (params.containsKey("notzz_id") && params.containsKey("comment_id") && params.containsKey("comment_user_id")) {
            String account = ServerClient.getAccount();
            // Without an account nothing is sent and the method returns false.
            if (TextUtils.isEmpty(account)) {
                Log.e(ServerClient.TAG_NAME, "account is empty");
            } else {
                Map<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("account", account);
                requestParams.put("packagename", MembershipManager.getInstance().getConvertPackageName());
                requestParams.put("notzz_id", params.get("notzz_id"));
                requestParams.put("comment_id", params.get("comment_id"));
                requestParams.put("comment_user_id", params.get("comment_user_id"));
                if (params.containsKey("articon")) {
                    requestParams.put("articon", params.get("articon"));
                } else {
                    // With neither articon nor message present, the method returns false without
                    // sending a request.
                    if (!params.containsKey("message")) {
                        Log.e(ServerClient.TAG_NAME, "Please check articon or message");
                        return status[0];
                    }
                    requestParams.put("message", params.get("message"));
                    if (params.containsKey("msg")) {
                        requestParams.put("msg", params.get("msg"));
                    }
                }
                // The endpoint path is appended to ServerClient.baseUrl, and the ResultCallback
                // above receives the reply body.
                ServerClient.sendPostEncrypt(ServerClient.baseUrl + "/EMS/dmo_ntz_r_add", requestParams, resultCallback);
            }
        } else {
            Log.e(ServerClient.TAG_NAME, "please check notzz_id, comment_id, comment_user_id");
        }
        return status[0];
    }
}
