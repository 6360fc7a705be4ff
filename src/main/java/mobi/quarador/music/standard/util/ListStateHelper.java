/*
 * Shows or updates a single footer row at the end of a RecyclerView whose adapter is a
 * HeaderFooterAdapter, and leaves any other adapter untouched. showFooter reuses the first
 * existing footer or creates a FooterView and appends it, then scrolls to the last position.
 * setFooterState only changes the state of a footer that is already present.
 */
package mobi.quarador.music.standard.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import mobi.quarador.music.standard.mainView.adapter.HeaderFooterAdapter;
import mobi.quarador.music.standard.mainView.footer.FooterState;
import mobi.quarador.music.standard.mainView.footer.FooterView;

public final class ListStateHelper {

    public static void showFooter(Activity activity, RecyclerView recyclerView, FooterState footerState) {
        // Skipped when the activity is null or finishing, since a new FooterView may be built from
        // it.
        if (activity == null || activity.isFinishing()) return;

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter instanceof HeaderFooterAdapter) {
            HeaderFooterAdapter headerfooterAdapter = (HeaderFooterAdapter) adapter;

            // only once the wrapped list holds at least 12 items
            if (headerfooterAdapter.wrappedAdapter.getItemCount() >= 12) {
                // Reuses the first footer instead of adding another, so repeated calls keep a
                // single footer created here.
                if (headerfooterAdapter.footers.size() > 0) {
                    FooterView footerView = (FooterView) headerfooterAdapter.getFirstFooter();
                    if (footerView != null){
                        footerView.setState(footerState);
                    }
                    if (footerState == FooterState.NetWorkError) {
                        // 网络问题 就禁止它的点击事件
                        footerView.setOnClickListener(null);
                    }

                    // Scrolls to the last position the wrapping adapter reports, so the list ends
                    // at the footer area.
                    recyclerView.scrollToPosition(headerfooterAdapter.getItemCount() - 1);
                } else {
                    FooterView footerView = new FooterView(activity);
                    footerView.setState(footerState);
                    if (footerState == FooterState.NetWorkError) {
                        // 网络问题 就禁止它的点击事件
                        footerView.setOnClickListener(null);
                    }

                    headerfooterAdapter.footers.add(footerView);
                    // The whole adapter is refreshed so the RecyclerView picks up the appended
                    // footer.
                    headerfooterAdapter.notifyDataSetChanged();

                    recyclerView.scrollToPosition(headerfooterAdapter.getItemCount() - 1);
                }
            }
        }
    }

    /**
     * Unlike showFooter, this needs no activity, ignores the 12-item threshold, never creates a
     * footer and does not scroll; with no footer present it does nothing.
     */
    public static void setFooterState(RecyclerView recyclerView, FooterState state) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter instanceof HeaderFooterAdapter) {
            HeaderFooterAdapter headerfooterAdapter = (HeaderFooterAdapter) adapter;
            if (headerfooterAdapter.footers.size() > 0) {
                FooterView footerView = (FooterView) headerfooterAdapter.getFirstFooter();
                if (footerView != null){
                    footerView.setState(state);
                }
            }
        }
    }
}
