/*
 * Stand-in for the store's in-app billing service interface (the billing API v3 that a store app
 * on the device serves). Only the calls the app's IabHelper makes are declared. The service
 * itself is InAppBillingService beside this file; a client binds to it and turns the binder it is
 * handed into the service with Stub.asInterface.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    /** Turns the binder handed to a bound client into the service (one of this process). */
    class Stub {
        static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        /** The service behind the binder that binding to it handed over, or null without one. */
        public static IInAppBillingService asInterface(IBinder obj) {
            // Only a local interface is returned: a binder without one gives null here, where
            // generated AIDL code would wrap it in a proxy.
            return obj == null ? null : (IInAppBillingService) obj.queryLocalInterface(DESCRIPTOR);
        }
    }
}
