/*
 * Holds two maps keyed by sku. Billing code in this package fills them through the package-private
 * add methods, and callers read them through the public getters.
 */
package mobi.quarador.music.standard.util;

import java.util.HashMap;
import java.util.Map;

/**
 * What an inventory query found: the owned purchases and the product details, both by sku.
 */
public class Inventory {
    final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
    final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    /** Returns the details of a product, or null when the store returned none for it. */
    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    /** Returns the purchase of a product, or null when it is not owned. */
    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    /**
     * A later entry with the same sku replaces the earlier one; d must not be null, since d.sku is
     * read to form the key.
     */
    void addSkuDetails(SkuDetails d) {
        skuMap.put(d.sku, d);
    }

    void addPurchase(Purchase p) {
        purchaseMap.put(p.sku, p);
    }
}
