/*
 * Finishes the account query that follows a credited heart purchase. On start it passes the
 * completion work to the main thread. On stop it closes the manager's progress dialog and shows a
 * query-failure alert on the current activity, if there is one.
 */
package mobi.quarador.music.standard.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import quarador.android.a090manika.R;

import mobi.quarador.music.c.callback.StartStopCallback;
import mobi.quarador.music.standard.application.SysApplication;

final class ApiCallback2 implements StartStopCallback
{
    final ConsumeTask task;

    ApiCallback2(ConsumeTask task)
    {
        this.task = task;
    }

    @Override
    public final void onStart()
    {
        // A main-looper Handler makes the dialog dismissal and the BoostCallback in
        // MainThreadRunnable run on the UI thread, whichever thread calls onStart.
        new Handler(Looper.getMainLooper()).post(new MainThreadRunnable(this));
    }

    @Override
    public final void onStop()
    {
        IapManager manager = this.task.listener.manager;
        if (manager.progressDialog != null)
        {
            manager.progressDialog.dismiss();
        }

        // The alert needs an activity window; with no current activity the failure is only
        // reflected by the closed dialog.
        Activity current = SysApplication.getInstance().currentActivity;
        if (current != null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(current);
            builder.setMessage(manager.context.getString(R.string.err_iap_exapi_qry_fail));
            builder.setNeutralButton("OK", null);
            builder.create().show();
        }
    }
}
