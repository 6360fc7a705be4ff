/*
 * Completes billing setup for IapManager by merging the store inventory into its product list.
 * Products the store does not know are removed. The rest get the store amount, price and title,
 * and any purchase still owned is consumed. billingReady is then set and the stored boost started;
 * a failed query shows an alert and leaves billingReady false.
 */
package mobi.quarador.music.standard.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import quarador.android.a090manika.R;

import java.util.Iterator;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SongInfo;

final class InventoryHandler implements QueryInventoryListener
{
    final IapManager manager;

    InventoryHandler(IapManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onQueryInventoryFinished(IabResult result, Inventory inventory)
    {
        // A null helper means billing was disposed; the result is ignored and billingReady is not
        // set.
        if (IapManager.billingHelper == null)
        {
            return;
        }

        if (result.isFailure())
        {
            Activity current = SysApplication.getInstance().currentActivity;
            if (current != null)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(current);
                builder.setMessage(manager.context.getString(R.string.err_iap_query_inventory_fail));
                builder.setNeutralButton("OK", null);
                builder.create().show();
            }
        } else
        {
            for (Iterator<SongInfo> it = manager.products.iterator(); it.hasNext();)
            {
                SongInfo product = it.next();
                String item = product.path;

                SkuDetails details = inventory.getSkuDetails(item);
                if (details == null)
                {
                    // Removing through the iterator keeps the loop valid, and a removed product
                    // can no longer be picked by boost or purchase.
                    it.remove();
                    continue;
                }
                // Store values replace the loaded ones, while the server-side title is kept when
                // the store title is empty.
                product.artist = details.amount;
                product.setTrackSuffix(details.price);
                String title = details.title;
                if (!TextUtils.isEmpty(title))
                {
                    product.title = (title);
                }

                Purchase purchase = inventory.getPurchase(item);

                // A purchase still owned is consumed through the same listener, so ConsumeTask
                // credits it like a new one.
                if (purchase != null)
                {
                    try
                    {
                        IapManager.billingHelper.consumeAsync(purchase, manager.consumeListener);
                    } catch (IabHelper.IabAsyncInProgressException e)
                    {
                        // A busy helper only logs, and that purchase stays unconsumed.
                        Log.e(IapManager.TAG, "IabAsyncInProgressException: " + e);
                    }
                }
            }

            manager.billingReady = true;
            // The boost runs right after the loop with the constructor's arguments; if every
            // product was removed, boost shows the empty-list toast.
            manager.boost(manager.boostSource, manager.hearts, manager.callback);
        }
    }
}
