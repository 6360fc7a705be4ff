/*
 * Ends a store purchase flow in one of two modes chosen by constructor. For an IapManager product,
 * a purchase of the expected SKU opens a progress dialog that cannot be cancelled. It then starts
 * consuming the item and saves the amount, price text and id for ConsumeTask's analytics. For a
 * SubsManager subscription, a matching purchase is sent to the server with its token and order id,
 * and result code -1005 triggers the stop callback.
 */
package mobi.quarador.music.standard.util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SongInfo;

/**
 * Handles the end of the purchase flow for a single product of IapManager, or for the
 * subscription of SubsManager.
 */
final class PurchaseListener implements PurchaseFinishedListener
{
    /**
     * Exactly one mode is set: the product constructor leaves subsManager null, and the
     * subscription one leaves manager and product null.
     */
    final IapManager manager;
    final SongInfo product;
    final SubsManager subsManager;

    PurchaseListener(IapManager manager, SongInfo product)
    {
        this.manager = manager;
        this.product = product;
        this.subsManager = null;
    }

    PurchaseListener(SubsManager manager)
    {
        this.manager = null;
        this.product = null;
        this.subsManager = manager;
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public final void onIabPurchaseFinished(IabResult result, Purchase purchase)
    {
        // The subscription check comes first because manager and product are null in that mode.
        if (this.subsManager != null)
        {
            onSubscriptionFinished(result, purchase);
            return;
        }
        // if we were disposed of in the meantime, quit.
        if (IapManager.billingHelper == null)
        {
            return;
        }

        // A failed purchase only logs; no dialog has been opened yet, so nothing needs closing.
        if (result.isFailure())
        {
            Log.e(IapManager.TAG, "Error purchasing: " + result);
            return;
        }

        // A purchase of any other SKU is ignored: no dialog, no consume and no saved values.
        if (purchase.sku.equals(product.path))
        {
            // The dialog cannot be cancelled, so it stays until a later step of the consume chain
            // dismisses it.
            manager.progressDialog = new ProgressDialog(SysApplication.getInstance().currentActivity);
            manager.progressDialog.setCancelable(false);
            manager.progressDialog.show();

            try
            {
                // consume the purchase item,
                // consumeListener will be called when it is finished
                IapManager.billingHelper.consumeAsync(purchase, manager.consumeListener);
            } catch (IabHelper.IabAsyncInProgressException e)
            {
                // A busy helper only logs; the values below are still saved, but no consume result
                // will close the dialog.
                Log.e(IapManager.TAG, "IabAsyncInProgressException: " + e);
            }
            SharedPreferences.Editor editor = manager.prefs.edit();
            editor.putString("purchase_text", String.valueOf(product.trackNumber));
            // Keeps everything after the first five characters of displayName, so displayName
            // needs at least five characters; for example, "ABCDE9.99" stores "9.99".
            editor.putString("purchase_charge", product.displayName.substring(5));
            editor.putString("r_productId", product.path);
            // commit writes synchronously, so the values are in place before ConsumeTask reads
            // them after the consume.
            editor.commit();
        }
    }

    private void onSubscriptionFinished(IabResult result, Purchase purchase)
    {
        new StringBuilder("Purchase finished: ").append(result).append(", purchase: ").append(purchase);
        // A null iabHelper means the subscription manager was disposed, so the result is dropped.
        if (this.subsManager.iabHelper != null)
        {
            if (result.isFailure())
            {
                Log.e("IAPSubsManager", "Error purchasing: " + result);
                // Only result code -1005 reaches the stop callback; other failures only log.
                if ((result.response == -1005) && (this.subsManager.callback != null))
                    this.subsManager.callback.onStop();
            }
            else if (purchase.sku.equals(this.subsManager.productId))
            {
                String sku = purchase.sku;
                String token = purchase.token;
                boolean autoRenewing = purchase.autoRenewing;
                String orderId = purchase.orderId;
                new StringBuilder("purchase successfully - sku: ").append(sku).append(", token: ").append(token).append(", autoRenew: ").append(autoRenewing).append(", orderId: ").append(orderId);
                // The server subscription gets the purchase token and order id; a purchase of
                // another SKU is ignored.
                this.subsManager.doServerSubscribe(token, orderId);
            }
        }
    }
}
