package app.billing.iab;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents an inventory of SKU details and purchases.
 */
public class Inventory {
    /**
     * Both maps start empty rather than null.
     */
    public Map<String, SkuDetails> skuToDetails;
    public Map<String, Purchase> purchaseMap;

    public Inventory() {
        skuToDetails = new HashMap<>();
        purchaseMap = new HashMap<>();
    }
}
