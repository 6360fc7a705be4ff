/*
 * Caches the title text and purchase button of one purchase row for PurchaseAdapter.
 */
package mobi.quarador.music.standard;

import android.widget.Button;
import android.widget.TextView;

final class PurchaseViewHolder {
    final PurchaseAdapter adapter;
    Button button;
    TextView text;

    PurchaseViewHolder(PurchaseAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
