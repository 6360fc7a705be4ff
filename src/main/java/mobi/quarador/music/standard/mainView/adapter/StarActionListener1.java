/*
 * Boost callback that StarBoardAdapter.selectItem creates only when maxBeats is positive. A play
 * click calls resortItem, which re-sorts the board and refreshes the moved rows; pause, stop and
 * plain clicks do nothing.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.listener.ClickActionListener;

final class StarActionListener1 implements ClickActionListener {

    @Override
    public final void onPlayClick() {
        StarBoardAdapter.resortItem(outer, item);
    }

    @Override
    public final void onPauseClick() {
    }

    @Override
    public final void onStopClick() {
    }

    @Override
    public final void onClick(View v) {
    }

    final StarBoardAdapter outer;
    final SuperStarBean item;

    StarActionListener1(StarBoardAdapter adapter, SuperStarBean item2) {
        outer = adapter;
        item = item2;
    }
}
