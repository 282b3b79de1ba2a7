/*
 * Stand-in for the Play billing service's AIDL interface (com.android.vending.billing.IInAppBillingService,
 * shortened in the first commit as d.b.b.a.a_2), which is not served here. Its Stub is a local Binder
 * service that answers as for an unpaid install: billing is supported, nothing is owned and no product
 * is listed. Only a test's own call (setResponse, setFailing) changes its answers.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    /**
     * Unlike the AIDL-generated Stub, this class is concrete and does not override onTransact, so
     * calls arriving over this binder from another process are not dispatched to its methods.
     */
    class Stub extends Binder implements IInAppBillingService {
        static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        /** isBillingSupported answers, keyed by "apiVersion:type"; a missing key answers 0 (supported). */
        private final Map<String, Integer> responses = new HashMap<>();
        private boolean failing;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local service behind the binder; any other binder is a Play service that can't be reached here. */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) return (IInAppBillingService) local;
            // The generated asInterface returns a Proxy that sends each call through transact on
            // the binder; here any binder that is not local gets Unreachable instead.
            return new Unreachable(obj);
        }

        /** A test's call: the answer to isBillingSupported(apiVersion, any package, type). */
        public void setResponse(int apiVersion, String type, int response) {
            responses.put(apiVersion + ":" + type, response);
        }

        /** A test's call: every call throws RemoteException, as when the service dies. */
        public void setFailing(boolean failing) {
            this.failing = failing;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
            check();
            Integer r = responses.get(apiVersion + ":" + type);
            return r != null ? r : 0;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
            check();
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", 0);
            b.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
            return b;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
            check();
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", 0);
            b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return b;
        }

        private void check() throws RemoteException {
            if (failing) throw new RemoteException("billing service failed");
        }

        /** A binder of another process: the Play service is not here, so every call fails. */
        static class Unreachable implements IInAppBillingService {
            private final IBinder remote;

            Unreachable(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
                throw new RemoteException("Play billing service not available");
            }

            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
                throw new RemoteException("Play billing service not available");
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
                throw new RemoteException("Play billing service not available");
            }
        }
    }
}
