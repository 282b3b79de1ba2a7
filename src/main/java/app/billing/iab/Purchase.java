/*
 * Parses one purchase record's JSON once, at construction, and keeps the raw JSON and signature
 * next to the sku, state and token taken from it.
 */
package app.billing.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned item as the billing service reports it (one entry of its INAPP_PURCHASE_DATA_LIST).
 */
public class Purchase {
    public final String itemType;
    public final String sku;
    public final String token;
    public final int purchaseState;
    public final String json;
    public final String signature;

    public Purchase(String itemType, String json, String signature) throws JSONException {
        this.itemType = itemType;
        this.json = json;
        this.signature = signature;
        // Only malformed JSON throws; a missing field gives an empty string or 0.
        JSONObject o = new JSONObject(json);
        sku = o.optString("productId");
        purchaseState = o.optInt("purchaseState");
        // Reads "token", falls back to "purchaseToken", and ends with an empty string when neither
        // exists.
        token = o.optString("token", o.optString("purchaseToken"));
    }
}
