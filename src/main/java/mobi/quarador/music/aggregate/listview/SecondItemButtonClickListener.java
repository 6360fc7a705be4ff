/*
 * Click listener that keeps an image button and item position and on click forwards them, with the
 * adapter, to the static PlaylistAdapter.handleItemButton, ignoring the clicked view.
 */
package mobi.quarador.music.aggregate.listview;

import android.view.View;
import android.widget.ImageButton;

final class SecondItemButtonClickListener implements View.OnClickListener {
    final PlaylistAdapter adapter;
    final ImageButton button;
    final int position;

    SecondItemButtonClickListener(PlaylistAdapter adapter, ImageButton button, int position) {
        this.adapter = adapter;
        this.button = button;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        PlaylistAdapter.handleItemButton(this.adapter, this.button, this.position);
    }
}
