/*
 * Holds one comment on a feed item, along with its author, counts and replies, and maps it to the
 * notzz_comment table through the AWS DynamoDB mapper. Replies arrive as a JSON string in
 * replyJson. getReplies decodes them on first use by passing each reply_list element to
 * parseReply, then caches the result in the public replies list. Creation time is also derived on
 * demand from rowVersion while createTime is still 0. loadMyInfo fills the author fields from the
 * current user's stored preferences and returns the same object for chaining.
 */
package mobi.quarador.music.standard.domain;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIgnore;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppUtils;
import mobi.quarador.music.standard.util.UserAccount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DynamoDBTable(tableName = "notzz_comment")
public final class CommentBean {
    public long id;
    public long userId;
    public long commentId;
    public String icon;
    public String nickName;
    public int accountType;
    public String message;
    public String msg; // The comment's rich text as stored (JSON items, mentions included).
    public String image;
    public String thumbnail;
    public int superStarCount;
    public long createTime;
    public int replyCount;
    public List<CommentReplyBean> replies;
    public SuperStarBean superStarBean; //Superstar user in one comment item.
    public int starCount;
    public int boostCount;

    /**
     * Private with no accessors; in this class it is written only by loadMyInfo, from UserAccount.
     */
    private String extraInfo;
    /**
     * Raw reply JSON; getReplies parses it only when it is non-empty, starts with an opening brace
     * and ends with a closing brace.
     */
    private String replyJson;
    /**
     * Timestamp text that getCreateTime passes to AppUtils.parseDateToMillis with the GMT+8 zone
     * when createTime is unset.
     */
    private String rowVersion;


    public CommentBean() {}

    public CommentBean(long id) {
        this.id = id;
    }

    /**
     * Builds a JSON string from a subset of fields. A JSONException is printed and the object
     * built so far is still returned. A null superStarBean or replies leaves that key out, because
     * put with a null value removes the name; replies not yet built by getReplies are therefore
     * omitted.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("commentId", commentId);
            jsonObject.put("userId", userId);
            jsonObject.put("message", message);
            jsonObject.put("superStarCount", superStarCount);
            jsonObject.put("superStarBean", superStarBean);
            jsonObject.put("commentReplys", replies);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();

    }

    /**
     * Overwrites userId, icon, nickName, accountType and extraInfo from the default
     * SharedPreferences and app state. A missing userId reads as 0 and missing strings as empty.
     * accountType becomes 1 for an artist and 0 otherwise, so isArtist agrees with it.
     */
    public CommentBean loadMyInfo() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SysApplication.getInstance());
        this.userId = pref.getLong("userId", 0);
        this.icon = pref.getString("myIcon", "");
        this.nickName = pref.getString("myNickName", "");
        this.accountType = SysApplication.getInstance().isArtist() ? 1 : 0;
        this.extraInfo = UserAccount.instance.getUserAccount();
        return this;
    }

    /**
     * Kept out of the DynamoDB mapping. Account types 1 and 100 both count as artist, though
     * loadMyInfo itself only writes 1.
     */
    @DynamoDBIgnore
    public boolean isArtist() {
        return accountType == 1 || accountType == 100;
    }

    /**
     * Parses rowVersion once and caches it in createTime. Once createTime is non-zero, later
     * rowVersion changes are not reflected; with both unset it returns 0.
     */
    public long getCreateTime() {
        if (createTime == 0 && !TextUtils.isEmpty(rowVersion)) {
            createTime = AppUtils.parseDateToMillis(rowVersion, "GMT+8");
        }
        return createTime;
    }

    /**
     * Builds the list on the first call and caches it, so replyJson is not re-read while replies
     * is non-null. Empty or non-object text, or a missing or null reply_list, gives an empty list.
     * A JSONException part way through keeps the replies already added. Elements that parseReply
     * rejects are skipped.
     */
    @DynamoDBIgnore
    public List<CommentReplyBean> getReplies() {
        if (replies == null) {
            replies = new ArrayList<>();
            if (!TextUtils.isEmpty(replyJson) && replyJson.startsWith("{") && replyJson.endsWith("}")) {
                try {
                    JSONObject jsonObject = new JSONObject(replyJson);
                    if (!jsonObject.isNull("reply_list")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("reply_list");
                        int len = jsonArray.length();
                        for (int i = 0; i < len; i++) {
                            CommentReplyBean item = parseReply((JSONObject) jsonArray.get(i));
                            if (item != null) {
                                replies.add(item);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return replies;
    }

    /* Parse comment reply */
    private static CommentReplyBean parseReply(JSONObject jsonObject) {
        String TAG = "CommentBean";
        CommentReplyBean replyBean = new CommentReplyBean();

        try {
            // account_type is read as text, trimmed and parsed, so both string and numeric forms
            // work. A non-numeric value throws into the catch and the whole reply is dropped.
            replyBean.accountType = Integer.parseInt(jsonObject.isNull("account_type") ? "0" : jsonObject.getString ("account_type").trim());
            replyBean.commentId = jsonObject.isNull("comment_id") ? 0 : jsonObject.getLong("comment_id");
            replyBean.replyId = jsonObject.isNull("id") ? 0 : jsonObject.getLong("id");
            replyBean.userId = jsonObject.isNull("user_id") ? 0 : jsonObject.getLong("user_id");
            replyBean.nickName = jsonObject.isNull("nick_name") ? null : jsonObject.getString("nick_name").trim();
            replyBean.icon = jsonObject.isNull("user_icon") ? null : jsonObject.getString("user_icon").trim();

            // A reply carries either an image or text: with a non-empty image, message stays null;
            // otherwise the trimmed text is kept.
            String image = jsonObject.isNull("image") ? null : jsonObject.getString("image").trim();
            if (TextUtils.isEmpty(image)) {
                String message = jsonObject.isNull("message") ? "" : jsonObject.getString("message").trim();
                // Loops until no triple newline remains, so any longer run shrinks to two
                // newlines. For example, a, four newlines, b becomes a, three newlines, b, and
                // then a, two newlines, b.
                while (message.contains("\n\n\n")) {
                    message = message.replace("\n\n\n", "\n\n");
                }
                replyBean.message = message;
            } else {
                replyBean.image = image;
            }
            // A reply with no createtime gets the current time rather than 0.
            replyBean.createTime = jsonObject.isNull("createtime")
                    ? System.currentTimeMillis()
                    : AppUtils.parseDateToMillis(jsonObject.getString("createtime"), "GMT+8");
            return replyBean;
        } catch (Exception e) {
            Log.e(TAG, "parserReplyFromJSONObject - Exception: " + e);
        }
        return null;
    }
}
