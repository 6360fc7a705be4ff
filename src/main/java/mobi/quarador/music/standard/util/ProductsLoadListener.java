/*
 * Receives the product list from ProductListTask for an IapManager. It caches the list on the
 * application and copies it into the manager before starting billing setup; an empty result only
 * shows an alert.
 */
package mobi.quarador.music.standard.util;

import android.app.Activity;
import android.app.AlertDialog;

import quarador.android.a090manika.R;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SongInfo;
import mobi.quarador.music.standard.util.listener.DataListener;

final class ProductsLoadListener implements DataListener
{
    final IapManager manager;

    ProductsLoadListener(IapManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onItemsLoaded(List<SongInfo> data)
    {
        // The cache lets later managers skip the load. The manager fills its own list because
        // InventoryHandler removes unknown products from it.
        SysApplication.getInstance().cachedProducts = data;
        manager.products.clear();
        manager.products.addAll(data);
        manager.setupBilling();
    }

    @Override
    public final void onEmpty()
    {
        // Without products, setupBilling is never called, so billingReady stays false and
        // getInstance rebuilds the manager next time.
        Activity current = SysApplication.getInstance().currentActivity;
        if (current != null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(current);
            builder.setMessage(manager.context.getString(R.string.err_iap_get_app_product_fail));
            builder.setNeutralButton("OK", null);
            builder.create().show();
        }
    }
}
