/*
 * Feeds a list view with one row per F2FBean, showing an avatar and a nick name. Rows are reused:
 * the first inflation stores a FanViewHolder in the view's tag, and later calls read the views
 * back from it. getView loads the avatar with the shared Universal Image Loader. It uses the
 * bean's icon URL when that starts with "http", and a bundled drawable otherwise. Both calls use
 * fallbackOptions.
 */
package mobi.quarador.music.standard.util.fan2fan;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import quarador.android.a090manika.R;

import java.util.List;

public final class FanListAdapter extends BaseAdapter {
    private List<F2FBean> beans;
    private LayoutInflater inflater;
    /**
     * Shared singleton; the loader must be initialised with a configuration before displayImage is
     * called.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions fallbackOptions;
    private Context context;
    private String iconPrefix = "http";

    public FanListAdapter(Context context, List<F2FBean> beans) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.beans = beans;

        // Disk cache only, view cleared before loading so a reused row doesn't keep the previous
        // avatar, power-of-two subsampling, EXIF rotation honoured, and RGB_565 at 2 bytes per
        // pixel instead of 4 for ARGB_8888.
        DisplayImageOptions.Builder avatarBuilder = new DisplayImageOptions.Builder();
        avatarBuilder.cacheInMemory(false);
        avatarBuilder.cacheOnDisk(true);
        avatarBuilder.resetViewBeforeLoading(true);
        avatarBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        avatarBuilder.considerExifParams(true);
        avatarOptions = avatarBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();

        DisplayImageOptions.Builder fallbackBuilder = new DisplayImageOptions.Builder();
        // Same settings as above, plus a displayer that shows the bitmap at once with no
        // animation.
        fallbackBuilder.displayer(new SimpleBitmapDisplayer());
        fallbackBuilder.cacheInMemory(false);
        fallbackBuilder.cacheOnDisk(true);
        fallbackBuilder.resetViewBeforeLoading(true);
        fallbackBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        fallbackBuilder.considerExifParams(true);
        fallbackOptions = fallbackBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override public int getCount() {
        // A null list shows zero rows, so getView is not called for it.
        return beans == null ? 0 : beans.size();
    }

    @Override public Object getItem(int position) {
        // Returns the boxed position, not the bean; callers must look the bean up themselves.
        return position;
    }

    @Override public long getItemId(int position) {
        // The row id is the bean's user_id, so rows with equal user ids share an id.
        return beans == null ? 0 : beans.get(position).getUser_id();
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        FanViewHolder holder;

        if (convertView == null) {
            holder = new FanViewHolder(this);
            // attachToRoot is false because the list adds the row itself; the parent is passed
            // only to resolve layout params.
            convertView = inflater.inflate(R.layout.f2f_list_item, parent, false);

            holder.icon = (ImageView) convertView.findViewById(R.id.fan_image);
            holder.name = (TextView) convertView.findViewById(R.id.fan_name);

            convertView.setTag(holder);
        } else {
            holder = (FanViewHolder) convertView.getTag();
        }

        String iconUrl = beans.get(position).getUser_icon();
        // "https" URLs also pass this prefix test; null or relative values fall back to the
        // default avatar.
        if (iconUrl != null && iconUrl.startsWith(iconPrefix)) {
            imageLoader.displayImage(iconUrl, holder.icon, fallbackOptions);
        } else {
            // bundled default avatar
            imageLoader.displayImage("drawable://2130837683", holder.icon, fallbackOptions);
        }
        // A null nick name shows as empty text.
        holder.name.setText(beans.get(position).getNick_name());
        return convertView;
    }
}
