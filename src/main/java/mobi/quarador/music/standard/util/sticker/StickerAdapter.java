/*
 * Fills a grid with sticker thumbnails from the fragment's stickerFiles list. It reads that list
 * on every call, so the grid shows whatever the fragment's last load method put there. The shared
 * ImageLoader loads each row's image asynchronously from a file URI, using the fragment's display
 * options.
 */
package mobi.quarador.music.standard.util.sticker;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a090manika.R;

final class StickerAdapter extends BaseAdapter {

    final StickerFragment fragment;
    int thumbSize;
	private Context context;

    StickerAdapter(StickerFragment frag, Context context) {
        this.fragment = frag;
        this.context = context;
        thumbSize = fragment.imageUtils.screenWidth;
    }

	@Override
	public final int getCount() {
		return fragment.stickerFiles.size();
	}
	@Override
	public final Object getItem(int position) {
		return fragment.stickerFiles.get(position);
	}
	@Override
	public final long getItemId(int position) {
		// Ids are list positions, so they stay valid only until stickerFiles is reloaded.
		return position;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ImageView iv = null;
		// A new row is inflated only when there is none to recycle; either way its image view gets
		// this position's sticker.
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.sticker_rowlayout, parent, false);
		}
		iv = (ImageView) view.findViewById(R.id.icon);
		// A file missing on disk gets no load call, but its row is still returned.
		if (fragment.stickerFiles.get(position).exists()) {
			String imageUri = Uri.fromFile(fragment.stickerFiles.get(position)).toString();
			// Uri.fromFile percent-encodes reserved characters, and decoding turns them back
			// before the loader sees the string; for example, %20 becomes a space again.
			imageUri = Uri.decode(imageUri);
			if (iv != null) {
				ImageLoader.getInstance().displayImage(imageUri, iv, fragment.imageOptions);
			}
		}
		return view;
	}
}
