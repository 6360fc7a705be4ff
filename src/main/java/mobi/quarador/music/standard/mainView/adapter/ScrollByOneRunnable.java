package mobi.quarador.music.standard.mainView.adapter;

import mobi.quarador.music.standard.mainView.NotzzFragment;

/**
 * Scrolls the shared feed RecyclerView held by NotzzFragment down by one pixel when run, and does
 * nothing if that view is null.
 */
final class ScrollByOneRunnable implements Runnable{
    final NotzzListAdapter adapter;
    @Override
    public final void run(){
        if ( NotzzFragment.notzzRecyclerView != null)
            NotzzFragment.notzzRecyclerView.scrollBy( 0, 1 );
    }
    
    ScrollByOneRunnable(NotzzListAdapter notzzListAdapter){
        adapter = notzzListAdapter;
    }
}
