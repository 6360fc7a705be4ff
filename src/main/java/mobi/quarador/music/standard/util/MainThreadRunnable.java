/*
 * Finishes a credited boost on the main thread: it closes the manager's progress dialog, if any,
 * and notifies the boost callback when one was given.
 */
package mobi.quarador.music.standard.util;

final class MainThreadRunnable implements Runnable
{
    final ApiCallback2 apiCallback;

    MainThreadRunnable(ApiCallback2 callback)
    {
        this.apiCallback = callback;
    }

    @Override
    public final void run()
    {
        IapManager manager = this.apiCallback.task.listener.manager;
        if (manager.progressDialog != null)
        {
            manager.progressDialog.dismiss();
        }
        if (manager.callback != null)
        {
            manager.callback.onComplete();
        }
    }
}
