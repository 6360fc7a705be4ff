/*
 * Scrolls the fragment's list to a given position, clamping any out-of-range value to the last
 * item; with 10 items, -1 or 15 scroll to index 9.
 */
package mobi.quarador.music.standard.mainView;

final class ScrollToPositionRunnable implements Runnable
{
    final ActionFragment fragment;
    final int position;

    ScrollToPositionRunnable(ActionFragment fragment, int position)
    {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run()
    {
        int maxIndex = fragment.adapter.getItemCount() - 1;

        if (position < 0 || position > maxIndex)
        {
            fragment.recyclerView.scrollToPosition(maxIndex);
        }
        else
        {
            fragment.recyclerView.scrollToPosition(position);
        }
    }
}
