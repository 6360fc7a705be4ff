/*
 * Parses a product's JSON into fields with opt getters, so missing keys become empty strings
 * rather than errors; the sku field stays package-private.
 */
package mobi.quarador.music.standard.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store details of one product (title, description and price), built from the store's JSON.
 */
public class SkuDetails {
    String sku;
    public String price;
    public String amount;
    public String currencyCode;
    public String title;
    public String description;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        this.sku = o.optString("productId");
        this.price = o.optString("price");
        // amount keeps the raw price_amount_micros text as it arrives, for example "990000" for a
        // price of 0.99, without converting it to a number.
        this.amount = o.optString("price_amount_micros");
        this.currencyCode = o.optString("price_currency_code");
        this.title = o.optString("title");
        this.description = o.optString("description");
    }

    @Override
    public String toString() {
        return "SkuDetails:" + sku + " " + price;
    }
}
