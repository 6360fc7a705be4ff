/*
 * Click listener that captures an image button and its item position at creation and, on click,
 * hands both with the adapter to the static PlaylistAdapter.handleItemButton; the clicked view is
 * ignored.
 */
package mobi.quarador.music.aggregate.listview;

import android.view.View;
import android.widget.ImageButton;

final class ItemButtonClickListener implements View.OnClickListener {
    final PlaylistAdapter adapter;
    final ImageButton button;
    final int position;

    ItemButtonClickListener(PlaylistAdapter adapter, ImageButton button,
                            int position) {
        this.adapter = adapter;
        this.button = button;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        PlaylistAdapter.handleItemButton(this.adapter, this.button, this.position);
    }
}
