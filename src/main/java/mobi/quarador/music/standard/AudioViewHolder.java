/*
 * Holds the row views for one audio list entry so the adapter can fill a recycled row without
 * searching for its views again.
 */
package mobi.quarador.music.standard;

import android.widget.LinearLayout;
import android.widget.TextView;

final class AudioViewHolder {
    TextView albumView;
    final NotzzAudioAdapter adapter;
    TextView durationView;
    LinearLayout layout;
    TextView nameView;
    TextView sizeView;

    private AudioViewHolder(NotzzAudioAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    /**
     * The byte argument is never read; this constructor just forwards to the private one.
     */
    AudioViewHolder(NotzzAudioAdapter adapter, byte b) {
        this(adapter);
    }
}
