/*
 * Clears the adapter's selected row: it saves the old position, sets selectedPosition to -1, then
 * asks the adapter to rebind the row at the saved position.
 */
package mobi.quarador.music.standard.mainView;

import mobi.quarador.music.standard.mainView.adapter.NotzzActionAdapter;

public final class ClearPendingRunnable implements Runnable
{
    final ActionFragment fragment;

    public ClearPendingRunnable(ActionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        NotzzActionAdapter adapter = fragment.adapter;
        int position = adapter.selectedPosition;
        adapter.selectedPosition = -1;
        adapter.notifyItemChanged(position);
    }
}
