/*
 * Grid adapter for the upload screen's photo picker. Position 0 is a fixed leading cell that shows
 * a drawable, and every later position maps to photoPaths at index position minus one. Rows cache
 * their ImageView and ProgressBar in a PhotoViewHolder tag. Images load through the shared
 * Universal Image Loader singleton, and a listener swaps the progress bar and the image visibility
 * as each load starts, fails or completes.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import quarador.android.a090manika.R;

import java.util.List;

final class PhotoGridAdapter extends BaseAdapter {
    private static final boolean assertionsOff;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    final NotzzUploadActivity activity;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    private LayoutInflater inflater;
    private List<String> photoPaths;

    static {
        assertionsOff = !NotzzUploadActivity.class.desiredAssertionStatus();
    }

    @Override
    public final Object getItem(int position) {
        // Position 0 returns a fixed string rather than a path; later positions shift by one, so
        // position 3 returns photoPaths.get(2).
        return position == 0 ? "2130837811" : (String) this.photoPaths.get(position - 1);
    }

    PhotoGridAdapter(NotzzUploadActivity activity,Context context, List input) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.photoPaths = input;
        // displayOptions is always null in a fresh instance, so each adapter builds its own
        // options: no memory cache, disk cache on, EXIF orientation honoured, and RGB_565 bitmaps.
        if(this.displayOptions == null) {
            com.nostra13.universalimageloader.core.DisplayImageOptions.Builder e = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

            e.cacheInMemory(false);
            e.cacheOnDisk(true);
            e.considerExifParams(true);
            e = e.bitmapConfig(Bitmap.Config.RGB_565);
            this.displayOptions = e.build();
        }
    }

    @Override
    public int getCount() {
        // One more than the path count for the leading cell, so an empty list still gives a grid
        // of 1.
        return  this.photoPaths.size()  + 1;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        PhotoViewHolder holder;
        View view;
        if(convertView == null) {
        	view = this.inflater.inflate(R.layout.notzz_upload_photo_item, container, false);
            holder = new PhotoViewHolder(this, (byte) 0);
            if(!assertionsOff && view == null) {
                throw new AssertionError();
            }
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.progress = (ProgressBar) view.findViewById(R.id.progress);
            view.setTag(holder);
        } else {
        	view = convertView;
            holder = (PhotoViewHolder) convertView.getTag();
        }

        String uri = position == 0?  "drawable://2130837811"  : "file://" + (String) this.photoPaths.get(position - 1);

        // While loading, the progress bar shows and the image view is hidden. On success both swap
        // back. On failure only the progress bar is hidden, so the image view stays invisible.
        this.imageLoader.displayImage(uri, holder.image, this.displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener(){
			@Override
			public void onLoadingStarted(String imageUri, View view) {
	            holder.progress.setVisibility(View.VISIBLE);
	            view.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
	            holder.progress.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	            holder.progress.setVisibility(View.GONE);
	            view.setVisibility(View.VISIBLE);
			}});
        return view;
    }
}
