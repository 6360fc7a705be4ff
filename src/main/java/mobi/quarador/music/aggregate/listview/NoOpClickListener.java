/*
 * Dialog click listener whose onClick has an empty body, so a click triggers no action of its own.
 */
package mobi.quarador.music.aggregate.listview;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    final PlaylistAdapter adapter;

    public NoOpClickListener(PlaylistAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
