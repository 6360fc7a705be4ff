/*
 * Parses one purchase JSON into public fields, and keeps the raw JSON, the item type and the
 * signature beside them; toString prints the type and the raw JSON.
 */
package mobi.quarador.music.standard.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: built from the store's purchase JSON and its signature.
 */
public class Purchase {
    String itemType;
    public String orderId;
    public String sku;
    public long purchaseTime;
    public String developerPayload;
    public String token;
    public boolean autoRenewing;
    String originalJson;
    String signature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        // Every field is read with an opt getter, so a missing key gives an empty string, zero or
        // false instead of an exception; only malformed JSON throws.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.orderId = o.optString("orderId");
        this.sku = o.optString("productId");
        this.purchaseTime = o.optLong("purchaseTime");
        this.developerPayload = o.optString("developerPayload");
        // The token comes from "token", or from "purchaseToken" when that key is absent; JSON
        // holding only purchaseToken "abc" gives the token "abc".
        this.token = o.optString("token", o.optString("purchaseToken"));
        this.autoRenewing = o.optBoolean("autoRenewing");
        this.signature = signature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
