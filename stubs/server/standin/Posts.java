/*
 * Part of the stand-in for the app's servers (StandIn): the artist's and fans' posts ("notzz") as
 * the app server keeps them: the /EMS calls that post, comment, reply, star and delete, which
 * change the tables that the app reads through DynamoDB (Aws), and the feed API (top fans, video
 * upload, activity marks).
 */
package standin;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.quarador.music.standard.CryptoUtil;

final class Posts {
    /** How many of the newest comments a post, and replies a comment, carries with it. */
    private static final int TOP = 3;

    private Posts() {
    }

    static void ems(Call call, String name, Map<String, String> form) throws Exception {
        JSONObject account = Data.account(form.get("account"));
        JSONObject answer = account == null ? null : answer(name, form, account);
        if (answer == null) {
            call.text(200, "text/plain", "fail");
        } else {
            call.encrypted(answer.toString());
        }
    }

    private static JSONObject answer(String name, Map<String, String> form, JSONObject account) throws JSONException {
        switch (name) {
            case "dmo_ntz_upload":
                return upload(form, account);
            case "dmo_ntz_delete":
                return delete(form, account);
            case "dmo_ntz_c_add":
                return comment(form, account);
            case "dmo_ntz_c_delete":
                return deleteComment(form, account);
            case "dmo_ntz_r_add":
                return reply(form, account);
            case "dmo_ntz_r_delete":
                return deleteReply(form, account);
            case "dmo_ntz_s_like":
                return like(form, account);
            case "actinfo_set_read":
                JSONObject action = Data.find(Data.table("notzz_action_log"), "id", form.get("action_log_id"));
                if (action == null || action.optLong("who_user_id") != account.getLong("id")) {
                    return failed("no such action");
                }
                action.put("is_read", 1);
                return ok();
            default:
                return null;
        }
    }

    /** A new post of the artist: a photo (its upload's address) or a sticker, with its caption. */
    private static JSONObject upload(Map<String, String> form, JSONObject account) throws JSONException {
        if (account.optInt("account_type") != 1) {
            return failed("only the artist posts");
        }
        String photo = form.containsKey("articon") ? StandIn.URL + "/files/articon/" + form.get("articon") : form.get("photolink");
        JSONObject post = post(form.get("feed_permission")).put("photo", photo).put("photo_thumbnail", photo)
                .put("artist_comment", text(form.get("comment"))).put("msg", text(form.get("msg")))
                .put("music", text(form.get("musiclink"))).put("deep_link", text(form.get("deep_link")));
        Data.table("notzz").put(post);
        return ok().put("id", post.getLong("id"));
    }

    private static JSONObject post(String permission) throws JSONException {
        return new JSONObject().put("notzztrigger", Data.trigger()).put("id", Data.nextId())
                .put("feed_permission", permission == null || permission.isEmpty() ? 0 : Integer.parseInt(permission))
                .put("comment_count", 0).put("like_count", 0).put("createtime", Data.time("GMT+8"));
    }

    private static JSONObject delete(Map<String, String> form, JSONObject account) throws JSONException {
        JSONObject post = Data.find(Data.table("notzz"), "id", form.get("notzzid"));
        if (post == null || account.optInt("account_type") != 1) {
            return failed("not deleted");
        }
        Data.remove(Data.table("notzz"), "id", post.getLong("id"));
        return ok();
    }

    /** A comment on a post; the post's comment count and newest comments follow. */
    private static JSONObject comment(Map<String, String> form, JSONObject account) throws JSONException {
        JSONObject post = Data.find(Data.table("notzz"), "id", form.get("notzzid"));
        if (post == null) {
            return failed("no such post");
        }
        if (account.has("blocked")) {
            return failed("blocked");
        }
        JSONObject comment = written(form, account).put("notzz_id", post.getLong("id")).put("reply_count", 0);
        Data.table("notzz_comment").put(comment);
        JSONObject like = like(account.getLong("id"), post.getLong("id"));
        if (like != null) {
            like.put("last_comment_id", comment.getLong("id"));
        }
        comments(post);
        return ok().put("id", comment.getLong("id"));
    }

    /** Deleted by its writer or the artist, who may also block the writer (blockUser, blockReason). */
    private static JSONObject deleteComment(Map<String, String> form, JSONObject account) throws JSONException {
        JSONObject comment = Data.find(Data.table("notzz_comment"), "id", form.get("commentId"));
        if (comment == null || !mayDelete(comment, account, form)) {
            return failed("not deleted");
        }
        Data.remove(Data.table("notzz_comment"), "id", comment.getLong("id"));
        Data.remove(Data.table("notzz_comment_reply"), "comment_id", comment.getLong("id"));
        comments(Data.find(Data.table("notzz"), "id", comment.get("notzz_id")));
        return ok();
    }

    /** A reply to a comment; its writer hears of it in the Activity tab when it is someone else's. */
    private static JSONObject reply(Map<String, String> form, JSONObject account) throws JSONException {
        JSONObject comment = Data.find(Data.table("notzz_comment"), "id", form.get("comment_id"));
        JSONObject post = comment == null ? null : Data.find(Data.table("notzz"), "id", comment.get("notzz_id"));
        if (post == null) {
            return failed("no such comment");
        }
        if (account.has("blocked")) {
            return failed("blocked");
        }
        JSONObject reply = written(form, account).put("comment_id", comment.getLong("id")).put("notzz_id", post.getLong("id"));
        Data.table("notzz_comment_reply").put(reply);
        replies(comment);
        comments(post);
        if (comment.optLong("user_id") != account.getLong("id")) {
            log(0, comment.optLong("user_id"), account, post).put("comment_id", comment.getLong("id"))
                    .put("reply_id", reply.getLong("id")).put("detail", reply.optString("message", reply.optString("image")));
        }
        return ok().put("id", reply.getLong("id"));
    }

    private static JSONObject deleteReply(Map<String, String> form, JSONObject account) throws JSONException {
        JSONObject reply = Data.find(Data.table("notzz_comment_reply"), "id", form.get("reply_id"));
        if (reply == null || !mayDelete(reply, account, form)) {
            return failed("not deleted");
        }
        Data.remove(Data.table("notzz_comment_reply"), "id", reply.getLong("id"));
        JSONObject comment = Data.find(Data.table("notzz_comment"), "id", reply.get("comment_id"));
        if (comment != null) {
            replies(comment);
            comments(Data.find(Data.table("notzz"), "id", comment.get("notzz_id")));
        }
        return ok();
    }

    private static boolean mayDelete(JSONObject written, JSONObject account, Map<String, String> form) throws JSONException {
        boolean artist = account.optInt("account_type") == 1;
        if (!artist && written.optLong("user_id") != account.getLong("id")) {
            return false;
        }
        JSONObject writer = Data.accountById(written.optLong("user_id"));
        if (artist && "true".equals(form.get("blockUser")) && writer != null && writer != account) {
            writer.put("blocked", text(form.get("blockReason")));
        }
        return true;
    }

    /**
     * Stars on a post, for the account's own place on its board or, with boost_to_id, for another
     * fan's; each costs the rules' star_hearts, but the first star of an account on a post is free.
     */
    private static JSONObject like(Map<String, String> form, JSONObject account) throws JSONException {
        JSONObject post = Data.find(Data.table("notzz"), "id", form.get("notzz_id"));
        int stars = Integer.parseInt(form.get("like_count"));
        if (post == null || stars <= 0) {
            return failed("no such post");
        }
        JSONObject target = form.containsKey("boost_to_id") ? Data.accountById(Long.parseLong(form.get("boost_to_id"))) : account;
        if (target == null || target.has("blocked")) {
            return failed("boost blocked").put("error_code", 30);
        }
        JSONObject own = like(account.getLong("id"), post.getLong("id"));
        boolean free = target == account && stars == 1 && (own == null || own.optInt("super_like_count") == 0);
        if (!Ems.spend(account, stars, free ? 0 : stars * Data.object("rules").optDouble("star_hearts"))) {
            return failed("not enough hearts");
        }
        JSONObject like = like(target.getLong("id"), post.getLong("id"));
        if (like == null) {
            like = new JSONObject().put("user_id", target.getLong("id")).put("notzz_id", post.getLong("id")).put("super_like_count", 0);
            Data.table("notzz_like").put(like);
        }
        like.put("super_like_count", like.getInt("super_like_count") + stars);
        long lastComment = 0;
        for (JSONObject comment : rows("notzz_comment", "notzz_id", post.getLong("id"))) {
            if (comment.optLong("user_id") == target.getLong("id")) lastComment = comment.getLong("id");
        }
        if (lastComment > 0) like.put("last_comment_id", lastComment);
        post.put("like_count", post.optInt("like_count") + stars);
        if (target != account) {
            log(1, target.getLong("id"), account, post).put("detail", String.valueOf(stars));
        }
        return ok();
    }

    private static JSONObject like(long userId, long notzzId) throws JSONException {
        for (JSONObject like : rows("notzz_like", "notzz_id", notzzId)) {
            if (like.optLong("user_id") == userId) return like;
        }
        return null;
    }

    /** A comment or reply row as the lists read it: its writer, and a sticker or the text (and rich text). */
    private static JSONObject written(Map<String, String> form, JSONObject account) throws JSONException {
        JSONObject row = new JSONObject().put("id", Data.nextId()).put("user_id", account.getLong("id"))
                .put("nick_name", account.optString("nick_name")).put("user_icon", account.optString("user_icon"))
                .put("account_type", account.optInt("account_type")).put("createtime", Data.time("GMT+8"));
        if (form.containsKey("articon")) {
            return row.put("image", form.get("articon"));
        }
        row.put("message", text(form.get("message")));
        return form.containsKey("msg") ? row.put("msg", form.get("msg")) : row;
    }

    /** The post's comment count and its newest comments (oldest of them first), from its comments. */
    private static void comments(JSONObject post) throws JSONException {
        if (post == null) return;
        List<JSONObject> comments = rows("notzz_comment", "notzz_id", post.getLong("id"));
        post.put("comment_count", comments.size());
        post.put("top_comments", new JSONObject().put("comment_list", newest(comments, "notzz_id")).toString());
    }

    private static void replies(JSONObject comment) throws JSONException {
        List<JSONObject> replies = rows("notzz_comment_reply", "comment_id", comment.getLong("id"));
        comment.put("reply_count", replies.size());
        comment.put("top_replies", new JSONObject().put("reply_list", newest(replies, "notzz_id")).toString());
    }

    private static JSONArray newest(List<JSONObject> rows, String leaveOut) throws JSONException {
        JSONArray newest = new JSONArray();
        for (JSONObject row : rows.subList(Math.max(0, rows.size() - TOP), rows.size())) {
            JSONObject copy = new JSONObject(row.toString());
            copy.remove(leaveOut);
            copy.remove("top_replies");
            newest.put(copy);
        }
        return newest;
    }

    /** A table's rows with this field's value, by id. */
    private static List<JSONObject> rows(String table, String field, long value) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = Data.table(table);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optLong(field) == value) rows.add(all.getJSONObject(i));
        }
        Collections.sort(rows, (a, b) -> Long.compare(a.optLong("id"), b.optLong("id")));
        return rows;
    }

    /** An Activity-tab row for the user (who_user_id) about what the account (me_user_id) did on the post. */
    private static JSONObject log(int action, long userId, JSONObject account, JSONObject post) throws JSONException {
        JSONObject row = new JSONObject().put("id", Data.nextId()).put("who_user_id", userId).put("me_user_id", account.getLong("id"))
                .put("notzz_action", action).put("account_type", account.optInt("account_type")).put("notzz_id", post.getLong("id"))
                .put("rowversion", Data.time("GMT+8")).put("thumbnail", post.optString("photo_thumbnail"))
                .put("feed_permission", post.optInt("feed_permission"));
        Data.table("notzz_action_log").put(row);
        return row;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("response", true);
    }

    private static JSONObject failed(String message) throws JSONException {
        return new JSONObject().put("response", false).put("error_msg", message);
    }

    /** The feed API: top fans of posts, activity marks, the engagement check and the video upload. */
    static void handle(Call call) throws Exception {
        String[] parts = call.path.split("/");
        if (call.path.endsWith("/v1/superstar")) {
            call.json(200, superstars(new JSONArray(call.query.get("feedIds")), Integer.parseInt(call.query.get("rankCount"))));
        } else if (call.path.startsWith("/activity_") && parts.length == 7) {
            JSONObject account = Data.accountById(Long.parseLong(parts[5]));
            if (account != null) {
                account.put(parts[6].equals("activityRead") ? "activity_read" : "foreground", Data.time("UTC"));
                call.send(204, null, null);
            }
        } else if (call.path.matches("/feed/\\d+/ew")) {
            engagement(call, Long.parseLong(parts[2]));
        } else if (call.path.equals("/feed/resource/storage")) {
            JSONObject res = new JSONObject(CryptoUtil.decrypt(call.query.get("res")));
            long id = Data.nextId();
            call.json(200, new JSONObject().put("res", String.valueOf(id)).put("url",
                    StandIn.URL + "/feed/resource/" + id + "." + res.getJSONObject("metadata").optString("res_format")));
        } else if (call.path.startsWith("/feed/resource/") && call.method.equals("PUT")) {
            Data.uploads.put(call.path, call.body);
            call.send(200, null, null);
        } else if (call.path.startsWith("/feed/resource/") && Data.uploads.containsKey(call.path)) {
            call.send(200, Downloads.type(call.path), Data.uploads.get(call.path));
        } else if (call.path.equals("/feed/video") && call.method.equals("POST")) {
            video(call);
        }
    }

    /** For each post, its fans with the most stars (rankCount of them), with their names and icons. */
    private static JSONArray superstars(JSONArray feedIds, int rankCount) throws JSONException {
        JSONArray answer = new JSONArray();
        for (int i = 0; i < feedIds.length(); i++) {
            List<JSONObject> likes = rows("notzz_like", "notzz_id", feedIds.getLong(i));
            Collections.sort(likes, (a, b) -> b.optInt("super_like_count") - a.optInt("super_like_count"));
            JSONArray fans = new JSONArray();
            for (JSONObject like : likes) {
                JSONObject fan = Data.accountById(like.optLong("user_id"));
                if (fan == null || like.optInt("super_like_count") <= 0 || fans.length() >= rankCount) continue;
                fans.put(new JSONObject().put("userId", fan.getLong("id")).put("nickName", fan.optString("nick_name"))
                        .put("userIcon", fan.optString("user_icon")).put("superstar", like.optInt("super_like_count"))
                        .put("lastCommentId", like.optLong("last_comment_id")));
            }
            answer.put(new JSONObject().put("feedId", feedIds.getLong(i)).put("superstarList", fans));
        }
        return answer;
    }

    /** Whether the fan has starred every post; if not, a link to the newest post still without a star. */
    private static void engagement(Call call, long userId) throws Exception {
        long newest = 0;
        JSONArray posts = Data.table("notzz");
        for (int i = 0; i < posts.length(); i++) {
            long id = posts.getJSONObject(i).getLong("id");
            JSONObject like = like(userId, id);
            if ((like == null || like.optInt("super_like_count") <= 0) && id > newest) newest = id;
        }
        if (newest == 0) {
            call.json(200, new JSONObject().put("allComplete", true));
        } else {
            call.json(409, new JSONObject().put("allComplete", false).put("deepLink", "esc://app/notzz/" + newest));
        }
    }

    /** A video post of the account (header "account") whose file was put at its storage address. */
    private static void video(Call call) throws Exception {
        JSONObject account = Data.account(CryptoUtil.decrypt(URLDecoder.decode(call.header("account"), "UTF-8")));
        Map<String, String> form = call.plainForm();
        String path = null;
        for (String uploaded : Data.uploads.keySet()) {
            if (uploaded.startsWith("/feed/resource/" + CryptoUtil.decrypt(form.get("res")) + ".")) path = uploaded;
        }
        if (account == null || account.optInt("account_type") != 1 || path == null) {
            call.json(400, failed("no such resource"));
            return;
        }
        JSONObject metadata = new JSONObject().put("res_format", path.substring(path.lastIndexOf('.') + 1)).put("res_link", StandIn.URL + path);
        JSONObject post = post(form.containsKey("feed_permission") ? CryptoUtil.decrypt(form.get("feed_permission")) : null)
                .put("res_type", 1).put("feed_state", 1).put("res", new JSONObject().put("type", 1).put("metadata", metadata).toString())
                .put("msg", form.containsKey("article") ? CryptoUtil.decrypt(form.get("article")) : "")
                .put("deep_link", form.containsKey("deep_link") ? CryptoUtil.decrypt(form.get("deep_link")) : "");
        Data.table("notzz").put(post);
        call.json(200, ok().put("id", post.getLong("id")));
    }
}
