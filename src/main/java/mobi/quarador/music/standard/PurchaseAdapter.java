/*
 * List adapter for the purchase screen's songs. It inflates each row once, sizes it from the
 * screen height and caches its text and button in a PurchaseViewHolder. On every bind it sets the
 * song title and a button label that depends on the song's checked state.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import quarador.android.a090manika.R;

import java.util.List;

import mobi.quarador.music.standard.domain.SongInfo;

final class PurchaseAdapter extends BaseAdapter {
    final PurchaseActivityNew activity;
    private Context context;
    private List<SongInfo> items;

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    PurchaseAdapter(PurchaseActivityNew activity,Context context, List items) {
        super();
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    /**
     * Each item must be a SongInfo, and an out-of-range position throws from List.get.
     */
    public SongInfo getItemAt(int position) {
        return (SongInfo) this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        PurchaseViewHolder holder;
        View view;
        if (convertView == null) {
            // The string "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");

            view = inflater.inflate(R.layout.purchase_listview_row, container, false);

            ViewGroup.LayoutParams layoutParam = view.getLayoutParams();
            holder = new PurchaseViewHolder(this);
            // Row height is 10.6% of BaseDrawerActivity.screenHeight, truncated: a 1920 screen
            // gives 203.52, so 203 pixels; it is 0 if no BaseDrawerActivity has run onCreate yet.
            layoutParam.height = (int) (((double) BaseDrawerActivity.screenHeight) * 0.106);
            view.setLayoutParams(layoutParam);
            holder.text = (TextView) view.findViewById(R.id.purchase_text);
            holder.button = (Button) view.findViewById(R.id.purchase_imagebtn);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PurchaseViewHolder) view.getTag();
        }
        // Bound on every call, whether the row is new or recycled.
        SongInfo song = getItemAt(position);
        holder.text.setText(song.title);
        // Checked songs show the purchasing string in place of the display name. This is set on
        // every bind so recycled rows stay correct.
        if (song.explicitChecked) {
            holder.button.setText(R.string.iap_purchasing);
        } else {
            holder.button.setText(song.getDisplayName());
        }
        return view;
    }
}
