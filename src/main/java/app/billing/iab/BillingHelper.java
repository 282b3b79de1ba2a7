/*
 * Drives the in-app billing service in two stages. startSetup binds the service through a
 * BillingServiceConnection. queryInventory refuses to run until setupDone is true and service is
 * non-null. queryInventoryAsync runs the same query on its own thread through InventoryQueryTask,
 * which pages through owned purchases for each item type and can also fetch their listings into
 * one Inventory. The disposed, setupDone and asyncInProgress flags guard every entry point, and
 * once dispose has run the helper cannot be set up again.
 */
package app.billing.iab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the in-app billing service: binds it and checks what it supports (BillingServiceConnection),
 * then reads the owned items and product details into an Inventory (InventoryQueryTask).
 */
public class BillingHelper {

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onInventoryQueried(BillingResult result, Inventory inventory);
    }

    public Context context;
    public IInAppBillingService service;
    public BillingServiceConnection connection;
    public boolean disposed;
    public boolean setupDone;
    public boolean subsSupported;
    public boolean subsIapSupported;
    public boolean asyncInProgress;

    public BillingHelper(Context context) {
        // Keeps the application context so the helper does not hold on to an activity that may be
        // destroyed while the service is still bound.
        this.context = context.getApplicationContext();
    }

    /** Binds the billing service; listener hears the outcome once. */
    public void startSetup(SetupListener listener) {
        if (disposed) throw new IllegalStateException("Billing helper was disposed.");
        if (setupDone) throw new IllegalStateException("Billing helper is already set up.");
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        connection = new BillingServiceConnection(this, listener);
        // Binds only if some installed service answers the intent; the && skips bindService when
        // none does, and either failure counts as unbound.
        boolean bound = !context.getPackageManager().queryIntentServices(intent, 0).isEmpty()
                && context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            // Clearing connection keeps dispose from unbinding a connection that was never bound;
            // code 3 is the service's Billing Unavailable.
            connection = null;
            if (listener != null) listener.onSetupFinished(new BillingResult(3,
                    "Billing service unavailable on device."));
        }
    }

    /** Queries the inventory on a background thread; the listener hears on the calling thread. */
    public void queryInventoryAsync(boolean queryDetails, List moreSkus, List moreSubs,
                                    InventoryListener listener) {
        if (disposed || !setupDone) throw new IllegalStateException("Billing helper is not set up.");
        // Only one async query runs at a time: the flag stays set until endAsyncOperation clears
        // it, and every call made meanwhile throws.
        if (asyncInProgress) throw new IllegalStateException("Another billing operation is in progress.");
        asyncInProgress = true;
        // Results are posted to the calling thread's looper, or to the main looper when the caller
        // has none, as on a plain worker thread.
        Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        new Thread(new InventoryQueryTask(this, queryDetails, moreSkus, moreSubs, listener, handler)).start();
    }

    public void endAsyncOperation() {
        asyncInProgress = false;
    }

    /** Reads the owned items (in-app, then subscriptions when supported) and, if asked, their details. */
    public Inventory queryInventory(boolean queryDetails, List moreSkus, List moreSubs)
            throws BillingException {
        // Reads the field once, so every call below uses the same binder even if dispose clears
        // service in the meantime.
        IInAppBillingService s = service;
        if (disposed || !setupDone || s == null) {
            throw new BillingException(-1008, "Billing helper is not set up.");
        }
        try {
            Inventory inv = new Inventory();
            queryPurchases(s, inv, "inapp");
            if (queryDetails) querySkuDetails(s, inv, "inapp", moreSkus);
            // Subscriptions are read only when the service supports them; otherwise the inventory
            // holds in-app items alone and moreSubs is ignored.
            if (subsSupported) {
                queryPurchases(s, inv, "subs");
                if (queryDetails) querySkuDetails(s, inv, "subs", moreSubs);
            }
            return inv;
        } catch (RemoteException e) {
            throw new BillingException(-1001, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new BillingException(-1002, "Error parsing JSON response while refreshing inventory.", e);
        }
    }

    private void queryPurchases(IInAppBillingService s, Inventory inv, String type)
            throws RemoteException, JSONException, BillingException {
        String token = null;
        // Pages through owned items: each reply may carry a continuation token, and the loop asks
        // again with it until the token is null or empty.
        do {
            Bundle owned = s.getPurchases(3, context.getPackageName(), type, token);
            int r = owned.getInt("RESPONSE_CODE");
            if (r != 0) throw new BillingException(r, "Error refreshing inventory (querying owned items).");
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The data and signature lists run in parallel, signature i belonging to entry i, so a
            // size mismatch rejects the page.
            if (data == null || signatures == null || data.size() != signatures.size()) {
                throw new BillingException(-1002, "Bundle returned from getPurchases() doesn't contain required fields.");
            }
            for (int i = 0; i < data.size(); i++) {
                Purchase p = new Purchase(type, data.get(i), signatures.get(i));
                // Keyed by sku, so a later purchase of the same sku replaces an earlier one.
                inv.purchaseMap.put(p.sku, p);
            }
            token = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (token != null && token.length() > 0);
    }

    private void querySkuDetails(IInAppBillingService s, Inventory inv, String type, List moreSkus)
            throws RemoteException, JSONException, BillingException {
        // Collects the owned items of this type plus the extra skus, each only once; the extra
        // entries must be Strings.
        ArrayList<String> skus = new ArrayList<>();
        for (Purchase p : inv.purchaseMap.values()) {
            if (p.itemType.equals(type)) skus.add(p.sku);
        }
        if (moreSkus != null) {
            for (Object sku : moreSkus) {
                if (!skus.contains(sku)) skus.add((String) sku);
            }
        }
        // With no skus the service is not called and no details are added.
        if (skus.isEmpty()) return;
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skus);
        Bundle details = s.getSkuDetails(3, context.getPackageName(), type, query);
        int r = details.getInt("RESPONSE_CODE");
        if (r != 0) throw new BillingException(r, "Error refreshing inventory (querying prices of items).");
        ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
        if (list == null) {
            throw new BillingException(-1002, "Bundle returned from getSkuDetails() doesn't contain a details list.");
        }
        for (String json : list) {
            SkuDetails d = new SkuDetails(type, json);
            inv.skuToDetails.put(d.sku, d);
        }
    }

    /** Unbinds the service; no listener hears anything afterwards. */
    public void dispose() {
        // Cleared first so queryInventory stops accepting calls before the service goes away;
        // after this, startSetup throws because disposed is set.
        setupDone = false;
        if (connection != null && context != null) context.unbindService(connection);
        disposed = true;
        connection = null;
        service = null;
    }

    /** Describes a response code: the service's own (0..8) or the helper's (-1001 and below). */
    public static String getResponseDesc(int code) {
        String[] service = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        String[] helper = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
                + "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error").split("/");
        if (code <= -1000) {
            // Helper codes index their own table. -1003 gives index 3, "-1003:Purchase signature
            // verification failed". -1009 gives index 9, past the nine entries, so it reads as
            // Unknown IAB Helper Error.
            int index = -1000 - code;
            return index < helper.length ? helper[index] : code + ":Unknown IAB Helper Error";
        }
        // Service codes index the table directly: 7 gives "7:Item Already Owned", while 9 or -5
        // fall outside 0..8 and read as Unknown.
        return code < 0 || code >= service.length ? code + ":Unknown" : service[code];
    }
}
