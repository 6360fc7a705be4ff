/*
 * Handles the end of billing setup in one of two modes chosen by constructor. For products, it
 * collects every product id and starts an inventory query that InventoryHandler completes. With no
 * ids, it marks billing ready at once. Setup or query failures show an alert or toast and leave
 * billingReady false. For the subscription, it queries only the subscription id through
 * SubsManager's own listener.
 */
package mobi.quarador.music.standard.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import quarador.android.a090manika.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SongInfo;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

/**
 * Runs when billing setup ends. For the in-app products of IapManager it queries inventory for
 * every known product id; for the subscription of SubsManager it queries the subscription.
 */
public final class SetupListener implements IabSetupListener
{
    /**
     * One of the two is always null; the non-null one selects the mode in onIabSetupFinished.
     */
    final IapManager manager;
    final SubsManager subsManager;

    SetupListener(IapManager manager)
    {
        this.manager = manager;
        this.subsManager = null;
    }

    public SetupListener(SubsManager manager)
    {
        this.manager = null;
        this.subsManager = manager;
    }

    @Override
    public final void onIabSetupFinished(IabResult result)
    {
        if (this.subsManager != null)
        {
            onSubsSetupFinished(result);
            return;
        }
        // After a failed setup billingReady stays false, so purchases only show the connecting
        // toast and getInstance builds a fresh manager.
        if (!result.isSuccess())
        {
            Activity current = SysApplication.getInstance().currentActivity;
            if (current != null)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(current);
                builder.setMessage(manager.context.getString(R.string.err_iap_setup_fail));
                builder.setNeutralButton("OK", null);
                builder.create().show();
            }
        } else if (IapManager.billingHelper != null)
        {
            try
            {
                // Product paths serve as the in-app SKUs and go in the first list argument; the
                // subscription list is null.
                List<String> list = new ArrayList<String>();
                for (SongInfo product : manager.products)
                {
                    list.add(product.path);
                }
                if (list.size() > 0)
                {
                    IapManager.billingHelper
                            .queryInventoryAsync(list, null, manager.inventoryListener);
                } else
                {
                    // With no ids to query, billing is marked ready but no boost starts, unlike
                    // the InventoryHandler path.
                    manager.billingReady = true;
                }
            } catch (IllegalStateException e)
            {
                // Either exception leaves billingReady false, so the next getInstance rebuilds the
                // manager.
                Log.e(IapManager.TAG, "initIab(): IllegalStateException: " + e);
                ToastHelper.makeToastFromResource(manager.context, R.string.err_iap_exception, Toast.LENGTH_SHORT)
                        .show();
            } catch (IabHelper.IabAsyncInProgressException e)
            {
                Log.e(IapManager.TAG, "initIab(): IabAsyncInProgressException: " + e);
                ToastHelper.makeToastFromResource(manager.context, R.string.err_iap_exception, Toast.LENGTH_SHORT)
                        .show();
            }

        }
    }

    private void onSubsSetupFinished(IabResult result)
    {
        if (!result.isSuccess())
        {
            // A failed subscription setup only logs; no callback is notified.
            Log.e("IAPSubsManager", "Problem setting up in-app billing: " + result);
        }
        else if (this.subsManager.iabHelper != null)
        {
            try
            {
                List<String> skus = new ArrayList<String>();
                skus.add(this.subsManager.productId);
                // Only the subscription list is filled, with the single product id; the in-app
                // list is null.
                this.subsManager.iabHelper.queryInventoryAsync(null, skus, this.subsManager.inventoryListener);
            }
            catch (IabHelper.IabAsyncInProgressException e)
            {
                Log.e("IAPSubsManager", "Error querying inventory. Another async operation in progress.");
            }
        }
    }
}
