/*
 * Part of the stand-in for the app's servers (StandIn): the fan-feed REST API (fanfeed_<env>/v1:
 * posts, comments, replies, boosts, hides, superstar lists, quota and upload addresses), the
 * membership service-ticket API (/membership/st/v1/st and its migration) and the realtime messaging
 * channel lists (/rms/v1). Their state is the "fanfeed" section of data.json; each ticket that the
 * membership API gives out names an account and is the Authorization of every fan-feed call.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FanFeed {
    private static final Pattern API = Pattern.compile("(/fanfeed_[^/]+/v1)(/.*)");

    private FanFeed() {
    }

    static void handle(Call call) throws Exception {
        JSONObject feed = Data.object("fanfeed");
        Matcher api = API.matcher(call.path);
        if (call.path.startsWith("/membership/st/v1/st")) {
            ticket(call, feed);
        } else if (call.path.startsWith("/rms/v1/")) {
            channels(call, feed);
        } else if (api.matches()) {
            fanFeed(call, feed, api.group(1), api.group(2));
        }
    }

    /**
     * A ticket for a signed-in social account: the account of that social id, else the app's old
     * account, else a new one named from the sign-in. 417 while the account must be migrated first.
     */
    private static void ticket(Call call, JSONObject feed) throws Exception {
        JSONObject request = new JSONObject(call.text());
        if (call.path.endsWith("/migration")) {
            JSONObject account = Data.accountById(request.optLong("memberId"));
            if (account == null) {
                call.json(404, error("no such member"));
            } else {
                account.remove("old_account");
                call.send(204, null, null);
            }
            return;
        }
        JSONObject meta = request.optJSONObject("meta") != null ? request.getJSONObject("meta") : new JSONObject();
        String socialId = meta.optString("socialId");
        String oldAccount = request.optString("oldAccount");
        JSONObject account = socialId.isEmpty() ? null : Data.find(Data.list("accounts"), "social_id", socialId);
        if (account == null && !oldAccount.isEmpty()) {
            account = Data.account(oldAccount);
        }
        if (account == null) {
            account = new JSONObject().put("account", oldAccount.isEmpty() ? request.optString("id") : oldAccount)
                    .put("id", Data.nextId()).put("account_type", 0)
                    .put("current_heart", Data.object("rules").optInt("new_account_hearts"));
            Data.list("accounts").put(account);
        }
        fill(account, "social_id", socialId);
        fill(account, "social_type", request.optInt("idProvider") == 0 ? "facebook" : "google");
        fill(account, "nick_name", meta.optString("nickName"));
        fill(account, "user_icon", meta.optString("picture"));
        if (account.optBoolean("old_account")) {
            call.json(417, new JSONObject().put("oldAccount", account.getString("account")).put("memberId", account.getLong("id")));
            return;
        }
        String ticket = UUID.randomUUID().toString();
        object(feed, "tickets").put(ticket, account.getLong("id"));
        JSONObject content = new JSONObject().put("memberId", String.valueOf(account.getLong("id")))
                .put("packageName", request.optString("packageName")).put("oldAccount", account.getString("account"))
                .put("isArtist", account.optInt("account_type") == 1).put("isSuperFan", account.optInt("subscription") != 0);
        call.json(200, new JSONObject().put("ticket", ticket).put("content", content));
    }

    private static void fill(JSONObject account, String field, String value) throws JSONException {
        if (account.optString(field).isEmpty() && !value.isEmpty()) {
            account.put(field, value);
        }
    }

    /** The realtime channels of a user, or of a guest (those not only for the artist). */
    private static void channels(Call call, JSONObject feed) throws Exception {
        Matcher channel = Pattern.compile("/rms/v1/(guest/[^/]+|users/(\\d+))/channels").matcher(call.path);
        if (!channel.matches() || channel.group(2) != null && Data.accountById(Long.parseLong(channel.group(2))) == null) {
            return;
        }
        boolean guest = channel.group(2) == null;
        JSONArray channels = list(feed, "channels");
        JSONArray answer = new JSONArray();
        for (int i = 0; i < channels.length(); i++) {
            JSONObject each = channels.getJSONObject(i);
            if (!guest || !each.optBoolean("forArtist")) {
                answer.put(new JSONObject().put("name", each.getString("name"))
                        .put("forPushNotification", each.optBoolean("forPushNotification"))
                        .put("forArtist", each.optBoolean("forArtist")));
            }
        }
        call.json(200, answer);
    }

    /**
     * A call under the API's base (/fanfeed_<env>/v1): the files uploaded to the addresses it gave
     * out, else a call of the ticket's account, routed by its method and its path after the base
     * with the ids (post, comment, reply) as {id}, e.g. "GET /{app}/posts/{id}/comments".
     */
    private static void fanFeed(Call call, JSONObject feed, String base, String path) throws Exception {
        JSONObject storage = object(feed, "storage");
        if (call.method.equals("GET") && Data.uploads.containsKey(call.path)) {
            call.send(200, Downloads.type(call.path), Data.uploads.get(call.path));
            return;
        }
        if (call.method.equals("PUT") && storage.has(call.path)) {
            if (storage.getString(call.path).equals(call.query.get("sig"))) {
                Data.uploads.put(call.path, call.body);
                storage.remove(call.path);
                call.send(200, null, null);
            } else {
                call.json(403, error("bad signature"));
            }
            return;
        }
        JSONObject user = Data.accountById(object(feed, "tickets").optLong(String.valueOf(call.header("Authorization")), -1));
        if (user == null) {
            call.json(401, error("no valid ticket"));
            return;
        }
        long me = user.getLong("id");
        boolean artist = user.optInt("account_type") == 1;
        List<String> ids = new ArrayList<>();
        Matcher id = Pattern.compile("/(\\d+)(?=/|$)").matcher(path);
        while (id.find()) {
            ids.add(id.group(1));
        }
        JSONObject post = ids.size() > 0 ? Data.find(list(feed, "posts"), "postId", ids.get(0)) : null;
        JSONObject comment = ids.size() > 1 ? Data.find(list(feed, "comments"), "commentId", ids.get(1)) : null;
        JSONObject reply = ids.size() > 2 ? Data.find(list(feed, "replies"), "replyId", ids.get(2)) : null;
        if (ids.size() > 0 && post == null || ids.size() > 1 && (comment == null || comment.getLong("postId") != post.getLong("postId"))
                || ids.size() > 2 && (reply == null || reply.getLong("commentId") != comment.getLong("commentId"))) {
            call.json(404, error("not found"));
            return;
        }
        switch (call.method + " " + path.replaceAll("/\\d+(?=/|$)", "/{id}").replace("/" + Data.app() + "/", "/{app}/")) {
            case "GET /quota":
                call.json(200, new JSONObject().put("isSuperFan", user.optInt("subscription") != 0)
                        .put("maxQuota", feed.optInt("free_posts")).put("remainQuota", quota(feed, user)));
                break;
            case "GET /{app}/resources/storage": {
                String file = base + "/" + Data.app() + "/files/" + Data.nextId() + "." + call.query.get("format");
                String sig = UUID.randomUUID().toString();
                storage.put(file, sig);
                call.json(200, new JSONObject().put("type", Integer.parseInt(call.query.get("type")))
                        .put("format", call.query.get("format")).put("url", StandIn.URL + file + "?sig=" + sig));
                break;
            }
            case "GET /{app}/superstar":
                superstars(call, feed);
                break;
            case "GET /{app}/posts":
                call.json(200, answers(feed, page(newest(list(feed, "posts"), null, 0, "postId"), call, 9), me));
                break;
            case "POST /{app}/posts": {
                if (!artist && user.optInt("subscription") == 0 && quota(feed, user) <= 0) {
                    call.json(403, error("no free posts left"));
                    break;
                }
                JSONObject created = content(new JSONObject(call.text()), new JSONObject().put("postId", Data.nextId()).put("user_id", me));
                list(feed, "posts").put(created);
                object(feed, "quota_used").put(String.valueOf(me), object(feed, "quota_used").optInt(String.valueOf(me)) + 1);
                call.json(200, answer(feed, created, me));
                break;
            }
            case "GET /{app}/posts/hide": {
                JSONArray hidden = new JSONArray();
                for (JSONObject hide : newest(list(feed, "hides"), "user_id", me, "postId")) {
                    hidden.put(hide.getLong("postId"));
                }
                call.json(200, hidden);
                break;
            }
            case "POST /{app}/posts/{id}/hide":
                if (find(list(feed, "hides"), "postId", post.getLong("postId"), me) == null) {
                    list(feed, "hides").put(new JSONObject().put("user_id", me).put("postId", post.getLong("postId")));
                }
                call.send(200, null, null);
                break;
            case "GET /{app}/posts/{id}":
                call.json(200, answer(feed, post, me));
                break;
            case "DELETE /{app}/posts/{id}":
                if (own(post, me, artist, call)) {
                    Data.remove(list(feed, "posts"), "postId", post.getLong("postId"));
                    Data.remove(list(feed, "comments"), "postId", post.getLong("postId"));
                    Data.remove(list(feed, "replies"), "postId", post.getLong("postId"));
                    call.send(204, null, null);
                }
                break;
            case "POST /{app}/posts/{id}/boost":
                boost(call, feed, post, user);
                break;
            case "GET /{app}/posts/{id}/comments":
                call.json(200, new JSONObject().put("commentList", answers(feed, oldestFirst(page(newest(list(feed, "comments"),
                        "postId", post.getLong("postId"), "commentId"), call, 20)), me))
                        .put("selfSuperstarCount", stars(feed, post.getLong("postId"), me)));
                break;
            case "POST /{app}/posts/{id}/comments": {
                JSONObject created = content(new JSONObject(call.text()), new JSONObject().put("commentId", Data.nextId())
                        .put("postId", post.getLong("postId")).put("user_id", me));
                list(feed, "comments").put(created);
                call.json(200, answer(feed, created, me));
                break;
            }
            case "GET /{app}/posts/{id}/comments/{id}":
                call.json(200, answer(feed, comment, me));
                break;
            case "DELETE /{app}/posts/{id}/comments/{id}":
                if (own(comment, me, artist, call)) {
                    Data.remove(list(feed, "comments"), "commentId", comment.getLong("commentId"));
                    Data.remove(list(feed, "replies"), "commentId", comment.getLong("commentId"));
                    call.send(204, null, null);
                }
                break;
            case "GET /{app}/posts/{id}/comments/{id}/replies":
                call.json(200, new JSONObject().put("replyList", answers(feed, oldestFirst(page(newest(list(feed, "replies"),
                        "commentId", comment.getLong("commentId"), "replyId"), call, 20)), me))
                        .put("selfSuperstarCount", stars(feed, post.getLong("postId"), me)));
                break;
            case "POST /{app}/posts/{id}/comments/{id}/replies": {
                JSONObject created = content(new JSONObject(call.text()), new JSONObject().put("replyId", Data.nextId())
                        .put("commentId", comment.getLong("commentId")).put("postId", post.getLong("postId")).put("user_id", me));
                list(feed, "replies").put(created);
                call.json(200, answer(feed, created, me));
                break;
            }
            case "DELETE /{app}/posts/{id}/comments/{id}/replies/{id}":
                if (own(reply, me, artist, call)) {
                    Data.remove(list(feed, "replies"), "replyId", reply.getLong("replyId"));
                    call.send(204, null, null);
                }
                break;
            default:
        }
    }

    /** The posts this account may still make free of charge. */
    private static int quota(JSONObject feed, JSONObject user) throws JSONException {
        return Math.max(0, feed.optInt("free_posts") - object(feed, "quota_used").optInt(String.valueOf(user.getLong("id"))));
    }

    /** Whether the caller may delete the item (its author, or the artist); a 403 answer when not. */
    private static boolean own(JSONObject item, long me, boolean artist, Call call) throws Exception {
        if (item.getLong("user_id") == me || artist) {
            return true;
        }
        call.json(403, error("not yours"));
        return false;
    }

    /** The article, deep link, type and metadata that the app sent, kept in the item with its time. */
    private static JSONObject content(JSONObject request, JSONObject item) throws JSONException {
        return item.put("type", request.optInt("type")).put("article", request.optString("article"))
                .put("deeplink", request.opt("deeplink")).put("metadata", request.opt("metadata"))
                .put("createTime", System.currentTimeMillis());
    }

    /**
     * Stars on a post, paid in hearts by the caller (Ems.spend) and counted for the target user
     * (the caller when none); too few hearts spend nothing and give 403.
     */
    private static void boost(Call call, JSONObject feed, JSONObject post, JSONObject user) throws Exception {
        JSONObject request = new JSONObject(call.text());
        int stars = request.optInt("superStarCount");
        long target = request.optLong("targetUserId") > 0 ? request.getLong("targetUserId") : user.getLong("id");
        if (stars <= 0 || Data.accountById(target) == null) {
            call.json(400, error("bad boost"));
            return;
        }
        if (!Ems.spend(user, stars, Data.object("rules").optDouble("star_hearts") * stars)) {
            call.json(403, error("not enough hearts"));
            return;
        }
        JSONObject boost = find(list(feed, "boosts"), "postId", post.getLong("postId"), target);
        if (boost == null) {
            boost = new JSONObject().put("postId", post.getLong("postId")).put("user_id", target).put("superstar", 0);
            list(feed, "boosts").put(boost);
        }
        boost.put("superstar", boost.getInt("superstar") + stars);
        call.json(200, new JSONObject().put("targetUserId", target).put("superStarCount", stars)
                .put("remainingStar", (long) user.optDouble("current_heart", 0)));
    }

    /** Each post's boosters, most stars first, at most rankCount; with a keyword only the names holding it. */
    private static void superstars(Call call, JSONObject feed) throws Exception {
        String keyword = call.query.containsKey("keyword") ? call.query.get("keyword").toLowerCase() : "";
        int rankCount = call.query.containsKey("rankCount") ? Integer.parseInt(call.query.get("rankCount")) : 50;
        JSONArray answer = new JSONArray();
        for (String id : String.valueOf(call.query.get("postIds")).split(",")) {
            if (!id.matches("\\d+")) {
                continue;
            }
            JSONArray list = new JSONArray();
            for (JSONObject boost : newest(list(feed, "boosts"), "postId", Long.parseLong(id), "superstar")) {
                JSONObject fan = Data.accountById(boost.getLong("user_id"));
                if (fan == null || list.length() >= rankCount || !fan.optString("nick_name").toLowerCase().contains(keyword)) {
                    continue;
                }
                List<JSONObject> comments = newest(list(feed, "comments"), "postId", Long.parseLong(id), "commentId");
                comments.removeIf(comment -> comment.optLong("user_id") != fan.optLong("id"));
                list.put(new JSONObject().put("memberAppProfileId", fan.getLong("id")).put("superstar", boost.getInt("superstar"))
                        .put("nickName", fan.optString("nick_name")).put("userIcon", fan.optString("user_icon"))
                        .put("isSuperfan", fan.optInt("subscription") != 0)
                        .put("lastCommentId", comments.isEmpty() ? 0 : comments.get(0).getLong("commentId")));
            }
            answer.put(new JSONObject().put("postId", Long.parseLong(id)).put("superstarList", list));
        }
        call.json(200, answer);
    }

    /** Stars counted for the user on the post (userId 0: everyone's). */
    private static int stars(JSONObject feed, long postId, long userId) throws JSONException {
        int stars = 0;
        for (JSONObject boost : newest(list(feed, "boosts"), "postId", postId, "superstar")) {
            stars += userId == 0 || boost.getLong("user_id") == userId ? boost.getInt("superstar") : 0;
        }
        return stars;
    }

    private static JSONArray answers(JSONObject feed, List<JSONObject> items, long me) throws JSONException {
        JSONArray answers = new JSONArray();
        for (JSONObject item : items) {
            answers.put(answer(feed, item, me));
        }
        return answers;
    }

    /**
     * A post, comment or reply as the app reads it: its ids, author, content and counts. A post
     * shows the artist's last three comments, a comment the artist's last three replies.
     */
    private static JSONObject answer(JSONObject feed, JSONObject item, long me) throws JSONException {
        long postId = item.getLong("postId");
        JSONObject author = Data.accountById(item.getLong("user_id"));
        author = author == null ? new JSONObject() : author;
        JSONObject answer = new JSONObject().put("postId", postId).put("createTime", item.getLong("createTime"))
                .put("lastUpdateTime", item.getLong("createTime"))
                .put("user", new JSONObject().put("memberAppProfileId", item.getLong("user_id"))
                        .put("displayName", author.optString("nick_name")).put("userIcon", author.optString("user_icon"))
                        .put("isArtist", author.optInt("account_type") == 1).put("isSuperfan", author.optInt("subscription") != 0)
                        .put("superstarCount", stars(feed, postId, item.getLong("user_id"))))
                .put("content", new JSONObject().put("article", item.optString("article")).put("deeplink", item.opt("deeplink"))
                        .put("type", item.optInt("type")).put("metadata", item.opt("metadata")));
        if (item.has("replyId")) {
            return answer.put("commentId", item.getLong("commentId")).put("replyId", item.getLong("replyId")).put("meta", new JSONObject());
        }
        if (item.has("commentId")) {
            List<JSONObject> replies = newest(list(feed, "replies"), "commentId", item.getLong("commentId"), "replyId");
            return answer.put("commentId", item.getLong("commentId")).put("meta", new JSONObject().put("replyCount", replies.size())
                    .put("topReplies", answers(feed, byArtist(replies), me)));
        }
        List<JSONObject> comments = newest(list(feed, "comments"), "postId", postId, "commentId");
        int self = stars(feed, postId, me);
        return answer.put("state", 1).put("sharingLink", "esc://" + Data.app() + "/fanfeed/" + postId)
                .put("meta", new JSONObject().put("superstarCount", stars(feed, postId, 0)).put("selfSuperstarCount", self)
                        .put("selfBoosted", self > 0).put("commentCount", comments.size())
                        .put("topComments", answers(feed, oldestFirst(byArtist(comments)), me)));
    }

    /** The artist's items among these, at most three. */
    private static List<JSONObject> byArtist(List<JSONObject> items) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : items) {
            JSONObject author = Data.accountById(item.getLong("user_id"));
            if (author != null && author.optInt("account_type") == 1 && found.size() < 3) {
                found.add(item);
            }
        }
        return found;
    }

    /** The items of a list whose field has this value (all when field is null), highest order field first. */
    private static List<JSONObject> newest(JSONArray list, String field, long value, String order) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            if (field == null || list.getJSONObject(i).optLong(field) == value) {
                found.add(list.getJSONObject(i));
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong(order), a.optLong(order)));
        return found;
    }

    /** A page of newest-first items: from the start-th (counting from 1), at most limit of them. */
    private static List<JSONObject> page(List<JSONObject> items, Call call, int limit) {
        int start = call.query.containsKey("start") ? Math.max(1, Integer.parseInt(call.query.get("start"))) : 1;
        int end = call.query.containsKey("limit") ? Integer.parseInt(call.query.get("limit")) : limit;
        return new ArrayList<>(items.subList(Math.min(items.size(), start - 1), Math.min(items.size(), start - 1 + end)));
    }

    /** The app shows a page of comments or replies oldest first. */
    private static List<JSONObject> oldestFirst(List<JSONObject> items) {
        List<JSONObject> reversed = new ArrayList<>(items);
        java.util.Collections.reverse(reversed);
        return reversed;
    }

    /** The item of the list about this post and user, or null. */
    private static JSONObject find(JSONArray list, String field, long value, long userId) throws JSONException {
        for (JSONObject item : newest(list, field, value, field)) {
            if (item.getLong("user_id") == userId) {
                return item;
            }
        }
        return null;
    }

    private static JSONArray list(JSONObject feed, String name) throws JSONException {
        if (!feed.has(name)) feed.put(name, new JSONArray());
        return feed.getJSONArray(name);
    }

    private static JSONObject object(JSONObject feed, String name) throws JSONException {
        if (!feed.has(name)) feed.put(name, new JSONObject());
        return feed.getJSONObject(name);
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("message", message);
    }
}
