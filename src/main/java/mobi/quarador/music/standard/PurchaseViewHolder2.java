/*
 * Caches one purchase row's title view and button, so PurchaseAdapter2 can rebind recycled rows
 * without looking the views up again.
 */
package mobi.quarador.music.standard;

import android.widget.Button;
import android.widget.TextView;

final class PurchaseViewHolder2 {
    final PurchaseAdapter2 adapter;
    TextView textView;
    Button button;

    PurchaseViewHolder2(PurchaseAdapter2 adapter) {
        this.adapter = adapter;
    }
}
