/*
 * Decides what happens when the action list is scrolled to its end, and reacts to scroll-state
 * changes. onReachEnd reads the footer state of the fragment's RecyclerView. Unless an initial
 * load is running or a footer already shows Loading, it either shows the end footer or shows
 * Loading and asks the fragment for more data. The Loading footer also guards against starting a
 * second load before the first one resets it.
 */
package mobi.quarador.music.standard.mainView;

import android.support.v7.widget.RecyclerView;

import mobi.quarador.music.standard.mainView.adapter.HeaderFooterAdapter;
import mobi.quarador.music.standard.mainView.footer.FooterState;
import mobi.quarador.music.standard.mainView.footer.FooterView;
import mobi.quarador.music.standard.util.ListStateHelper;
import mobi.quarador.music.standard.util.listener.EndlessScrollListener;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

final class BottomScrollListener extends EndlessScrollListener
{
    /**
     * Shared fragment whose flags (initRunning, emptyViewShown) and views drive every decision
     * here.
     */
    final ActionFragment fragment;

    BottomScrollListener(ActionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReachEnd()
    {
        super.onReachEnd();
        FooterState state = null;

        RecyclerView.Adapter adapter = fragment.recyclerView.getAdapter();
        // Without a HeaderFooterAdapter, or with no footers, there is no footer state to read, so
        // the end is treated as Normal and may trigger a load.
        if (adapter == null || !(adapter instanceof HeaderFooterAdapter) || ((HeaderFooterAdapter) adapter).footers.size() <= 0)
        {
            state = FooterState.Normal;
        }
        else
        {
            FooterView firstFooter = (FooterView) ((HeaderFooterAdapter) adapter).getFirstFooter();
            state = firstFooter == null ? null : firstFooter.getState();
        }

        new StringBuilder("onBottom() ==> state:").append(state)
                .append(", isFinalDownload:").append(fragment.emptyViewShown)
                .append(", isInitRunning:").append(fragment.initRunning);

        //当前状态不是loading，若emptyViewShown为true，则认为所有数据已经加载完毕，否则认为还需要加载数据
        if (!fragment.initRunning && state != FooterState.Loading)
        {
            // The load tasks set emptyViewShown when a page returns nothing or fewer than 12
            // items, so further scrolling only shows the end footer.
            if (fragment.emptyViewShown)
            {
                //显示结束试图
                ListStateHelper.showFooter(fragment.activity, fragment.recyclerView, FooterState.TheEnd);
            }
            else
            {
                //显示加载试图
                ListStateHelper.showFooter(fragment.activity, fragment.recyclerView, FooterState.Loading);
                //加载更多
                fragment.loadMoreData();
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState)
        {
            case RecyclerView.SCROLL_STATE_IDLE: // The View is not scrolling.
                // Reaching the top while idle clears the new-data dot that the load tasks raise
                // for newer items.
                if (fragment.layoutManager != null && fragment.layoutManager.findFirstVisibleItemPosition() == 0)
                {
                    fragment.updateNewDataDot(false);
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING: //Fling happens
                //你松开手的时候
                AmplitudeUtils.calcData("Activity_Swipe");
                break;
        }
    }
}
