/*
 * Runs an inventory query and hands the outcome to a listener through the given Handler.
 * queryInventory on the helper does the work. endAsyncOperation is called once the query returns
 * or throws a BillingException, before anything is posted. Delivery is skipped when the helper is
 * disposed or there is no listener.
 */
package app.billing.iab;

import android.os.Handler;

import java.util.List;

public class InventoryQueryTask implements Runnable {

	public final BillingHelper helper;
	public final boolean queryDetails;
	public final List moreSkus;
	public final List moreSubs;
	public final BillingHelper.InventoryListener listener;
	public final Handler handler;

	public InventoryQueryTask(final BillingHelper helper, final boolean queryDetails,
					final List moreSkus, final List moreSubs,
					final BillingHelper.InventoryListener listener, final Handler handler) {
		this.helper = helper;
		this.queryDetails = queryDetails;
		this.moreSkus = moreSkus;
		this.moreSubs = moreSubs;
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public void run() {
		BillingResult result = new BillingResult(0, "Inventory refresh successful.");

		Inventory inv = null;
		try {
			inv = helper.queryInventory(queryDetails, moreSkus, moreSubs);
		} catch (BillingException ex) {
			// On failure the listener gets the exception's result and a null inventory.
			result = ex.result;
		}

		helper.endAsyncOperation();

		if (!helper.disposed && listener != null) {
			final BillingResult r = result;
			final Inventory inventory = inv;
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInventoryQueried(r, inventory);
				}
			});
		}
	}
}
