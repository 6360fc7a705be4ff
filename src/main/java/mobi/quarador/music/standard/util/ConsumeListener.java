/*
 * Receives the result of consuming a purchased item. If the billing helper has been disposed, it
 * only closes the progress dialog. On success it starts a ConsumeTask to report the order to the
 * server. On failure it closes the dialog and shows a consume-failure alert.
 */
package mobi.quarador.music.standard.util;

import android.app.Activity;
import android.app.AlertDialog;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.application.SysApplication;

final class ConsumeListener implements ConsumeFinishedListener
{
    final IapManager manager;

    ConsumeListener(IapManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onConsumeFinished(Purchase purchase, IabResult result)
    {
        // helper disposed: only close the progress dialog
        if (IapManager.billingHelper == null)
        {
            if (manager.progressDialog != null)
            {
                manager.progressDialog.dismiss();
            }
            return;
        }
        if (result.isSuccess())
        {
            // The progress dialog stays open here; ConsumeTask, MainThreadRunnable or ApiCallback2
            // dismisses it later in the chain.
            new ConsumeTask(this, purchase).execute();
        } else
        {
            if (manager.progressDialog != null)
            {
                manager.progressDialog.dismiss();
            }
            // With no current activity there is no window for the alert, so the failure is shown
            // only by the closed dialog.
            Activity current = SysApplication.getInstance().currentActivity;
            if (current != null)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(current);
                builder.setMessage(manager.context.getString(R.string.err_iap_consume_fail));
                builder.setNeutralButton("OK", null);
                builder.create().show();
            }
        }
    }
}
