/*
 * Part of the stand-in for the app's servers (StandIn): the app server's /EMS calls (form fields
 * and answers in the app's shared cipher, a bare "fail" for a failure) about accounts, hearts,
 * purchases, items and stickers, and the subscription API; the calls about posts go to Posts.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Ems {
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
            account = new JSONObject().put("account", form.get("account")).put("id", Data.nextId())
                    .put("account_type", 0).put("current_heart", Data.object("rules").optInt("new_account_hearts"));
            Data.list("accounts").put(account);
        }
        account.put("device_id", form.get("device_id"));
        return new JSONObject().put("response", true).toString();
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

    /** The fan board: the fans with a score, highest first, each with its rank. */
    static JSONArray board() throws JSONException {
        List<JSONObject> fans = new ArrayList<>();
        JSONArray accounts = Data.list("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).optInt("board_score") > 0) fans.add(accounts.getJSONObject(i));
        }
        Collections.sort(fans, (a, b) -> b.optInt("board_score") - a.optInt("board_score"));
        JSONArray board = new JSONArray();
        for (JSONObject fan : fans) {
            board.put(new JSONObject().put("nick_name", fan.optString("nick_name")).put("rank", board.length() + 1)
                    .put("user_icon", fan.optString("user_icon")).put("board_score", fan.optInt("board_score"))
                    .put("social_id", fan.optString("social_id")).put("social_type", fan.optString("social_type")));
        }
        return board;
    }

    /** The account's hearts as the app reads them (a whole number when there is no fraction). */
    static String hearts(JSONObject account) {
        double hearts = account.optDouble("current_heart", 0);
        return hearts == Math.rint(hearts) ? String.valueOf((long) hearts) : String.valueOf(hearts);
    }
}
