/*
 * Caches one row's avatar and name views so reused rows skip findViewById; it also keeps a
 * reference to its adapter.
 */
package mobi.quarador.music.standard.util.fan2fan;

import android.widget.ImageView;
import android.widget.TextView;

final class FanViewHolder {
    final FanListAdapter adapter;
    ImageView icon;
    TextView name;

    FanViewHolder(FanListAdapter adapter) {
        this.adapter = adapter;
    }
}
