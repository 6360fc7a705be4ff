/*
 * List adapter for the upload screen's audio tracks. It reads NotzzUploadActivity.audioTracks
 * directly, so the count and rows follow that live list. getView inflates a row once, caches its
 * views in an AudioViewHolder stored as the row's tag, and on each bind sets an alternating
 * background plus numbered name, size, duration and album/title text.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.domain.FeedAudioBean;

final class NotzzAudioAdapter extends BaseAdapter {
    /**
     * True when assertions are disabled for NotzzUploadActivity, and then the null check in
     * getView is skipped.
     */
    private static final boolean assertionsOff;
    final NotzzUploadActivity activity;
    private LayoutInflater inflater;

    @Override
    public final Object getItem(int position) {
        return getAudioItem(position);
    }

    static {
        assertionsOff = !NotzzUploadActivity.class.desiredAssertionStatus();
    }

    NotzzAudioAdapter(NotzzUploadActivity activity,Context context){
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count reads the activity's list on every call, so changes there show up after
        // notifyDataSetChanged.
        return activity.audioTracks.size();
    }

    private FeedAudioBean getAudioItem(int position){
        // Each entry must be a FeedAudioBean, and a position outside the list throws from
        // List.get.
        return (FeedAudioBean) activity.audioTracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        View view;
        AudioViewHolder holder;

        // A null convertView means there is no recycled row, so a new one is inflated and its
        // views are cached once in the holder tag; otherwise the holder is taken back from the
        // tag.
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.notzz_upload_audio_item, container, false);
            holder = new AudioViewHolder(this, (byte) 0);

            if (!assertionsOff && view == null) {
                throw new AssertionError();
            }

            holder.layout = (LinearLayout) view.findViewById(R.id.notzz_upload_audio_layout);
            holder.nameView = (TextView) view.findViewById(R.id.notzz_audio_name);
            holder.sizeView = (TextView) view.findViewById(R.id.notzz_audio_size);
            holder.durationView = (TextView) view.findViewById(R.id.notzz_audio_duration);
            holder.albumView = (TextView) view.findViewById(R.id.notzz_audio_album);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AudioViewHolder) view.getTag();
        }

        // Odd positions use selector_one and even ones selector_two, so position 0 gets two, 1
        // gets one, 2 gets two and so on; it is set on every bind so recycled rows take the right
        // stripe.
        holder.layout.setBackgroundResource((position % 2 == 1) ? R.drawable.notzz_upload_audio_list_selector_one : R.drawable.notzz_upload_audio_list_selector_two);

        FeedAudioBean audioItem = getAudioItem(position);
        // Numbering is 1-based: position 0 with displayName "Song" shows "1. Song".
        holder.nameView.setText(String.format("%1$s. %2$s", position + 1, audioItem.displayName));
        holder.sizeView.setText(audioItem.size);
        holder.durationView.setText(audioItem.songDuration);
        // Joins album and title with a slash, for example "Album / Title".
        holder.albumView.setText(String.format("%1$s / %2$s", audioItem.album, audioItem.title));

        return view;
    }
}
