/*
 * Parses one product listing's JSON at construction into sku, price and title, and keeps the raw
 * JSON.
 */
package app.billing.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's listing as the billing service describes it (one entry of its DETAILS_LIST).
 */
public class SkuDetails {
    public final String itemType;
    public final String sku;
    public final String price;
    public final String title;
    public final String json;

    public SkuDetails(String itemType, String json) throws JSONException {
        this.itemType = itemType;
        this.json = json;
        // Malformed JSON throws; a missing field becomes an empty string.
        JSONObject o = new JSONObject(json);
        sku = o.optString("productId");
        price = o.optString("price");
        title = o.optString("title");
    }
}
