/*
 * Completes billing setup once the Android billing service binds: it wraps the binder as the
 * helper's service, probes for in-app and subscription support, stores the flags on the shared
 * helper and reports one result to the optional setup listener. It writes helper.service,
 * subsSupported, subsIapSupported and setupDone for other helper code to read. A disconnect clears
 * only the service again. If the helper is already disposed, binding does nothing and nothing is
 * reported.
 */
package app.billing.iab;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

public class BillingServiceConnection implements ServiceConnection {

	public final BillingHelper helper;
	public final BillingHelper.SetupListener listener;

	public BillingServiceConnection(final BillingHelper helper,
					final BillingHelper.SetupListener listener) {
		this.helper = helper;
		this.listener = listener;
	}
 
	@Override
	public void onServiceConnected(final ComponentName name,
					final IBinder service) {
		if (helper.disposed) return;
		helper.service = com.android.vending.billing.IInAppBillingService.Stub.asInterface(service);
		String packageName = helper.context.getPackageName();
		try {
			// check for in-app billing v3 support
			int r = helper.service.isBillingSupported(3, packageName, "inapp");
			// Any nonzero code from the v3 in-app probe ends setup: the listener gets that code,
			// both subscription flags are cleared and setupDone stays false.
			if (r != 0) {
				if (listener != null) listener.onSetupFinished(new BillingResult(r,
					"Error checking for billing v3 support."));
				// if in-app purchases aren't supported, neither are subscriptions.
				helper.subsSupported = false;
				helper.subsIapSupported = false;
				return;
			}

			// check for v5 subscriptions support
			r = helper.service.isBillingSupported(5, packageName, "subs");
			// subsIapSupported is true only when the version 5 subscription probe returns 0.
			if (r == 0) {
				helper.subsIapSupported = true;
			} else {
				helper.subsIapSupported = false;
			}

			// check for v3 subscriptions support
			if (helper.subsIapSupported) {
				helper.subsSupported = true;
			} else {
				r = helper.service.isBillingSupported(3, packageName, "subs");
				if (r == 0) {
					helper.subsSupported = true;
				} else {
					helper.subsSupported = false;
					helper.subsIapSupported = false;
				}
			}

			helper.setupDone = true;
		}
		catch (RemoteException e) {
			// A RemoteException from any probe reports -1001 and leaves setupDone unset, while
			// flags set by earlier probes keep their values.
			if (listener != null) {
				listener.onSetupFinished(new BillingResult(-1001,
                    "RemoteException while setting up in-app billing."));
			}
			e.printStackTrace();
			return;
		}

		if (listener != null) {
			listener.onSetupFinished(new BillingResult(0,
                "Setup successful."));
		}
	}

	@Override
	public void onServiceDisconnected(final ComponentName name) {
		// setupDone and the support flags keep their values after a disconnect.
		helper.service = null;
	}
}
