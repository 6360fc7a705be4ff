/*
 * Part of the stand-in for the app's servers (StandIn): the app server's /EMS calls (form fields
 * and answers in the app's shared cipher, a bare "fail" for a failure) about accounts, hearts,
 * purchases, items and stickers, the sticker packs' zips (made from the sticker files shipped in
 * files/) and the subscription API; the calls about posts go to Posts.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.quarador.music.standard.CryptoUtil;

final class Ems {
    /** The address the answers give for the stand-in's own files, as the app's resources name it. */
    private static final String FILES = "http://localhost:" + StandIn.PORT;

    private Ems() {
    }

    static void handle(Call call) throws Exception {
        String name = call.path.substring("/EMS/".length());
        Map<String, String> form = call.form();
        if (name.startsWith("dmo_ntz_") || name.equals("actinfo_set_read")) {
            Posts.ems(call, name, form);
            return;
        }
        JSONObject account = Data.account(form.get("account"));
        String answer;
        switch (name) {
            case "user_profile":
                answer = profile(account);
                break;
            case "subs":
                answer = register(form, account);
                break;
            case "qry":
                answer = account == null ? null : "hearts[" + hearts(account) + "]";
                break;
            case "heart_add":
                answer = account == null ? null : earn(account, form.get("event"));
                break;
            case "in_app_purchase":
                answer = account == null ? null : purchase(account, form);
                break;
            case "iaplist":
                answer = Data.list("products").toString();
                break;
            case "iaph":
                answer = account == null ? null : purchases(account);
                break;
            case "ilist":
                answer = items(account);
                break;
            case "uilist":
                answer = account == null ? null : owned(account);
                break;
            case "redeem":
                answer = account == null ? null : redeem(account, form.get("itemid"));
                break;
            case "media":
                answer = account == null ? null : media(account, form.get("sn"));
                break;
            case "idetail":
                answer = detail(account, form.get("stickername"));
                break;
            case "fbu":
                answer = login(form, account);
                break;
            case "fanboardq":
                answer = new JSONObject().put("userBoard", boardEntry(account)).toString();
                break;
            case "noti_reg":
                answer = pushToken(form);
                break;
            default:
                answer = null;
        }
        if (answer == null) {
            call.text(200, "text/plain", "fail");
        } else {
            call.encrypted(answer);
        }
    }

    /** An unknown account is told to register its device first (error 1, then subs). */
    private static String profile(JSONObject account) throws JSONException {
        if (account == null) {
            return new JSONObject().put("response", false).put("error_code", 1).toString();
        }
        JSONObject profile = new JSONObject().put("response", true).put("id", account.getLong("id"))
                .put("current_heart", hearts(account)).put("account_type", account.optInt("account_type"))
                .put("subscription", new JSONObject().put("status", account.optInt("subscription")));
        if (account.optString("device_id").isEmpty()) {
            profile.put("require_device_id", true);
        } else {
            profile.put("device_id", account.getString("device_id"));
        }
        return profile.toString();
    }

    /** Registers the account's device; a new account gets its user id and the starting hearts. */
    private static String register(Map<String, String> form, JSONObject account) throws JSONException {
        if (account == null) {
            account = create(form.get("account"));
        }
        account.put("device_id", form.get("device_id"));
        return new JSONObject().put("response", true).toString();
    }

    private static JSONObject create(String name) throws JSONException {
        JSONObject account = new JSONObject().put("account", name).put("id", Data.nextId())
                .put("account_type", 0).put("current_heart", Data.object("rules").optInt("new_account_hearts"));
        Data.list("accounts").put(account);
        return account;
    }

    /** Hearts earned by the app's use: the rule's hearts for each event of the uploaded list (gzip, Base64). */
    private static String earn(JSONObject account, String event) throws Exception {
        int events;
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(event)))) {
            events = new JSONArray(new String(Call.read(in), StandardCharsets.UTF_8)).length();
        }
        account.put("current_heart", account.optDouble("current_heart", 0) + events * Data.object("rules").optDouble("event_hearts", 0));
        return new JSONObject().put("current_heart", (long) account.optDouble("current_heart", 0))
                .put("error_code", 0).put("error_msg", "").toString();
    }

    /**
     * A paid store order: the product's hearts are credited once per order id, and the order is kept
     * (with the store's purchase token) for the purchase history.
     */
    private static String purchase(JSONObject account, Map<String, String> form) throws JSONException {
        JSONObject product = Data.find(Data.list("products"), "product_name", form.get("productid"));
        String token = form.get("security") == null ? "" : new JSONObject(form.get("security")).optString("purchase_token");
        String order = form.get("orderid");
        JSONObject earlier = Data.find(Data.list("purchases"), "orderid", order);
        if (product == null || token.isEmpty() || order == null || order.isEmpty()
                || earlier != null && !earlier.optString("account").equals(account.optString("account"))) {
            return null;
        }
        if (earlier == null) {
            account.put("current_heart", account.optDouble("current_heart", 0) + product.getInt("product_heart"));
            Data.list("purchases").put(new JSONObject().put("account", account.getString("account")).put("orderid", order)
                    .put("productid", product.getString("product_name")).put("purchase_token", token)
                    .put("rowversion", Data.time("UTC")));
        }
        return "hearts[" + hearts(account) + "]";
    }

    /** The account's purchases, newest first, as the history lists them. */
    private static String purchases(JSONObject account) throws JSONException {
        JSONArray purchases = Data.list("purchases");
        JSONArray history = new JSONArray();
        for (int i = purchases.length() - 1; i >= 0; i--) {
            JSONObject purchase = purchases.getJSONObject(i);
            JSONObject product = Data.find(Data.list("products"), "product_name", purchase.optString("productid"));
            if (purchase.optString("account").equals(account.getString("account")) && product != null) {
                history.put(new JSONObject().put("wording", product.optString("product_wording"))
                        .put("heart", product.optInt("product_heart")).put("rowversion", purchase.getString("rowversion")));
            }
        }
        return history.toString();
    }

    /** The reward items, each marked bought or not for the account. */
    private static String items(JSONObject account) throws JSONException {
        JSONArray items = Data.list("items");
        JSONArray answer = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            answer.put(item(item, account == null ? null : ownership(account, item.getString("item_id"))));
        }
        return answer.toString();
    }

    /** The items the account owns, with the time each was redeemed (UTC). */
    private static String owned(JSONObject account) throws JSONException {
        JSONArray owned = Data.list("owned");
        JSONArray answer = new JSONArray();
        for (int i = owned.length() - 1; i >= 0; i--) {
            JSONObject row = owned.getJSONObject(i);
            JSONObject item = Data.find(Data.list("items"), "item_id", row.optString("item_id"));
            if (row.optString("account").equals(account.getString("account")) && item != null) {
                answer.put(item(item, row));
            }
        }
        return answer.toString();
    }

    /** An item as the lists give it: bought or not, and its file's address and time only when owned. */
    private static JSONObject item(JSONObject item, JSONObject owned) throws JSONException {
        JSONObject answer = new JSONObject(item.toString()).put("isBuy", owned == null ? "0" : "1");
        if (owned == null) {
            answer.remove("item_link");
        } else {
            answer.put("rowversion", owned.getString("rowversion"));
        }
        return answer;
    }

    private static JSONObject ownership(JSONObject account, String itemId) throws JSONException {
        JSONArray owned = Data.list("owned");
        for (int i = 0; i < owned.length(); i++) {
            JSONObject row = owned.getJSONObject(i);
            if (row.optString("account").equals(account.getString("account")) && row.optString("item_id").equals(itemId)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Redeems an active item: its hearts are spent and the account owns it under a serial number
     * (an item owned already keeps its serial and costs nothing). Too few hearts: a failure.
     */
    private static String redeem(JSONObject account, String itemId) throws JSONException {
        JSONObject item = Data.find(Data.list("items"), "item_id", itemId);
        if (item == null || !"1".equals(item.optString("active"))) {
            return null;
        }
        JSONObject owned = ownership(account, itemId);
        if (owned == null) {
            double price = item.optDouble("item_heart", 0);
            double held = account.optDouble("current_heart", 0);
            if (held < price) {
                return null;
            }
            account.put("current_heart", held - price);
            owned = new JSONObject().put("account", account.getString("account")).put("item_id", itemId)
                    .put("sn", "SN" + Data.nextId()).put("rowversion", Data.time("UTC"));
            Data.list("owned").put(owned);
        }
        return "sn[" + owned.getString("sn") + "]";
    }

    /** The file address of the item the account owns under this serial number. */
    private static String media(JSONObject account, String sn) throws JSONException {
        JSONObject owned = Data.find(Data.list("owned"), "sn", sn);
        if (owned == null || !owned.optString("account").equals(account.getString("account"))) {
            return null;
        }
        return "url[" + Data.find(Data.list("items"), "item_id", owned.getString("item_id")).optString("item_link") + "]";
    }

    /**
     * A sticker looked up by name: a pack's name gives the reward item that sells the pack; one of
     * a pack's stickers (name without extension) gives the address of the pack's full set (zip).
     */
    private static String detail(JSONObject account, String name) throws JSONException {
        JSONObject item = Data.find(Data.list("items"), "sticker", name);
        if (item != null) {
            return item(item, account == null ? null : ownership(account, item.getString("item_id"))).toString();
        }
        JSONArray packs = Data.list("stickers");
        for (int i = 0; i < packs.length(); i++) {
            JSONArray files = packs.getJSONObject(i).getJSONArray("files");
            for (int j = 0; j < files.length(); j++) {
                if (files.getString(j).startsWith(name + ".")) {
                    return FILES + "/stickers/" + packs.getJSONObject(i).getString("name") + "_01.zip";
                }
            }
        }
        return null;
    }

    /** A sticker pack's zip (/stickers/<pack>_01.zip full set, _02 previews): the pack's sticker files. */
    static void pack(Call call) throws Exception {
        String file = call.path.substring("/stickers/".length());
        JSONObject pack = file.matches(".+_0[12]\\.zip") ? Data.find(Data.list("stickers"), "name", file.substring(0, file.length() - 7)) : null;
        if (pack == null) {
            return;
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            JSONArray files = pack.getJSONArray("files");
            for (int i = 0; i < files.length(); i++) {
                out.putNextEntry(new ZipEntry(files.getString(i)));
                out.write(Data.file("files/" + files.getString(i)));
                out.closeEntry();
            }
        }
        call.send(200, "application/zip", zip.toByteArray());
    }

    /**
     * Login with a Facebook or Google profile (a new account is made for an unknown one), which
     * names the account on the boards; answers the account's role when asked. Logout marks it
     * logged out.
     */
    private static String login(Map<String, String> form, JSONObject account) throws JSONException {
        if ("true".equals(form.get("dologout"))) {
            if (account == null) {
                return null;
            }
            account.put("logged_in", false);
            return new JSONObject().put("Response", "OK").toString();
        }
        if (account == null) {
            account = create(form.get("account"));
        }
        boolean facebook = form.containsKey("facebookid");
        account.put("nick_name", form.get("nickname")).put("social_type", facebook ? "facebook" : "google")
                .put("social_id", form.get(facebook ? "facebookid" : "googleplusid")).put("logged_in", true);
        if (facebook) {
            account.put("email", form.get("fb_account"));
        } else if (form.get("usericon") != null && !form.get("usericon").isEmpty()) {
            account.put("user_icon", form.get("usericon"));
        }
        String role = !"true".equals(form.get("return_role")) ? "OK" : account.optInt("account_type") == 1 ? "ARTIST" : "FAN";
        return new JSONObject().put("Response", role).toString();
    }

    /** Keeps the device's push token (the app trigger and device id name the device). */
    private static String pushToken(Map<String, String> form) throws JSONException {
        JSONObject device = Data.find(Data.list("devices"), "deviceid", form.get("deviceid"));
        if (device == null) {
            device = new JSONObject().put("deviceid", form.get("deviceid"));
            Data.list("devices").put(device);
        }
        device.put("apptrigger", form.get("apptrigger")).put("registrationid", form.get("registrationid"))
                .put("platform", form.get("platform")).put("sendername", form.get("sendername"));
        return new JSONObject().put("response", true).toString();
    }

    /**
     * The subscription API (POST /members/v1/apps/<package>/subscription): the store's receipt of
     * the account named by the bearer token (the account in the shared cipher) makes it a
     * subscriber, which its profile then tells.
     */
    static void subscription(Call call) throws Exception {
        String bearer = call.header("Authorization");
        JSONObject account = bearer == null || !bearer.startsWith("Bearer ") ? null : Data.account(CryptoUtil.decrypt(bearer.substring(7)));
        if (!"POST".equals(call.method) || !call.path.endsWith("/subscription")) {
            return;
        }
        if (account == null) {
            call.json(401, new JSONObject().put("error", "unknown account"));
            return;
        }
        JSONObject receipt = new JSONObject(call.text());
        account.put("subscription", 1).put("subscription_product", receipt.optString("productID"))
                .put("subscription_order", receipt.optString("orderID")).put("subscription_receipt", receipt.optString("receipt"));
        call.json(200, new JSONObject().put("status", 1));
    }

    /**
     * Spends the account's hearts on stars (likes, boosts); each star raises its fan board score.
     * False, and nothing spent, when it has too few hearts.
     */
    static boolean spend(JSONObject account, int stars, double hearts) throws JSONException {
        double held = account.optDouble("current_heart", 0);
        if (held < hearts) {
            return false;
        }
        account.put("current_heart", held - hearts);
        account.put("board_score", account.optInt("board_score") + stars);
        return true;
    }

    /** The fans with a score, highest first. */
    private static List<JSONObject> ranked() throws JSONException {
        List<JSONObject> fans = new ArrayList<>();
        JSONArray accounts = Data.list("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).optInt("board_score") > 0) fans.add(accounts.getJSONObject(i));
        }
        Collections.sort(fans, (a, b) -> b.optInt("board_score") - a.optInt("board_score"));
        return fans;
    }

    /** The fan board: the fans with a score, highest first, each with its rank. */
    static JSONArray board() throws JSONException {
        JSONArray board = new JSONArray();
        for (JSONObject fan : ranked()) {
            board.put(entry(fan, board.length() + 1));
        }
        return board;
    }

    /** The account's own entry on the fan board; empty when it is not on the board. */
    private static JSONObject boardEntry(JSONObject account) throws JSONException {
        int rank = ranked().indexOf(account);
        return rank < 0 ? new JSONObject() : entry(account, rank + 1);
    }

    private static JSONObject entry(JSONObject fan, int rank) throws JSONException {
        return new JSONObject().put("nick_name", fan.optString("nick_name")).put("rank", rank)
                .put("user_icon", fan.optString("user_icon")).put("board_score", fan.optInt("board_score"))
                .put("social_id", fan.optString("social_id")).put("social_type", fan.optString("social_type"));
    }

    /** The account's hearts as the app reads them (a whole number when there is no fraction). */
    static String hearts(JSONObject account) {
        double hearts = account.optDouble("current_heart", 0);
        return hearts == Math.rint(hearts) ? String.valueOf((long) hearts) : String.valueOf(hearts);
    }
}
