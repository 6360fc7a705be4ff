/*
 * Builds the fanboard list rows from MediaInfo entries, reading the fields as fan data: total as
 * rank, name as nickname, url as avatar image, and artist as social network. Each row's avatar
 * loads through the shared image loader with disk-only caching and fades in once through
 * ImageLoadListener. Each row's panel opens the fan's social profile through
 * FanboardClickListener. Callers fill items directly and must tell the adapter the data changed
 * before rows appear.
 */
package mobi.quarador.music.standard.util.fanboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a090manika.R;

import java.util.ArrayList;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.media.MediaInfo;

public class FanboardAdapter extends BaseAdapter
{
  static final String TAG = FanboardAdapter.class.getSimpleName();
  Context context = null;
  private DisplayImageOptions displayOptions;
  private AppConfig config;
  private ImageLoader imageLoader = ImageLoader.getInstance();
  private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadingListener = new ImageLoadListener((byte)0);
  private LayoutInflater inflater;
  public ArrayList<MediaInfo> items = new ArrayList<MediaInfo>();

  public FanboardAdapter(Context context)
  {
    this.context = context;
    // Images are kept on disk but not in memory, decoded at a reduced sample size in RGB_565 to
    // cut bitmap memory, and rotated by their EXIF data.
    DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
    optionsBuilder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
    optionsBuilder.cacheInMemory(false);
    optionsBuilder.cacheOnDisk(true);
    optionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
    optionsBuilder.considerExifParams(true);
    this.displayOptions = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
    // Requires the application context to be SysApplication, or the cast throws.
    this.config = ((SysApplication)context.getApplicationContext()).appConfig;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    // New rows are inflated and sized once; recycled rows reuse the holder stored in the view's
    // tag.
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.fanboard_panel, parent, false);
      holder = new ViewHolder(this, (byte)0);
      holder.panel = ((LinearLayout)convertView.findViewById(R.id.fanboard_panel));
      holder.icon = ((ImageView)convertView.findViewById(R.id.fan_icon_imageView));
      holder.socialIcon = ((ImageView)convertView.findViewById(R.id.social_icon_imageView));
      holder.nickname = ((TextView)convertView.findViewById(R.id.fan_nickname_textView));
      holder.trophy = ((ImageView)convertView.findViewById(R.id.fan_trophy));
      // Unit 0 means pixels, so a 1000 px wide screen gives 1000 / 25 = 40 px text, and the icon
      // becomes 160 by 160 px.
      holder.nickname.setTextSize(0, this.config.screenWidth / 25);
      AppConfig.setViewSize(holder.icon, (int)(this.config.screenWidth * 0.16D), (int)(this.config.screenWidth * 0.16D));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    MediaInfo item = this.items.get(position);
    // Every branch sets typeface, color and trophy, because a recycled row still carries the
    // previous item's styling. Rank 2 gets the bold main style, while rank 0 or 4 gets the normal
    // one.
    int rank = item.total;
    // The top three fans are highlighted
    if ((rank > 0) && (rank <= 3))
    {
      holder.nickname.setTypeface(SysApplication.typeface, 1);
      holder.nickname.setTextColor(android.support.v4.content.ContextCompat.getColor(this.context, R.color.main_color));
      holder.trophy.setImageResource(R.drawable.trophy_main);
    }
    else
    {
      holder.nickname.setTypeface(SysApplication.typeface, 0);
      holder.nickname.setTextColor(android.support.v4.content.ContextCompat.getColor(this.context, R.color.secondary_color));
      holder.trophy.setImageResource(R.drawable.trophy_small);
    }
    holder.nickname.setText(String.valueOf(rank) + ". " + item.name);
    // The shared listener lets an avatar fade in only the first time its address is loaded.
    this.imageLoader.displayImage(item.url, holder.icon, this.displayOptions, this.imageLoadingListener);
    // Only these two network names show a badge, and anything else hides it, so a recycled row
    // never keeps an old badge.
    if (item.artist.equalsIgnoreCase("Facebook"))
    {
      holder.socialIcon.setImageResource(R.drawable.icon_fb);
      holder.socialIcon.setVisibility(View.VISIBLE);
    }
    else if (item.artist.equalsIgnoreCase("GooglePlus"))
    {
      holder.socialIcon.setImageResource(R.drawable.icon_g_plus);
      holder.socialIcon.setVisibility(View.VISIBLE);
    }
    else
    {
      holder.socialIcon.setVisibility(View.GONE);
    }
    // A new listener per bind ties the click to this row's current item, not to whatever the view
    // showed before.
    holder.panel.setOnClickListener(new FanboardClickListener(this, item));
    return convertView;
  }

  @Override
  public boolean isEnabled(int position)
  {
    // Rows are never enabled, so list item clicks are off and only the panel's own listener
    // responds.
    return false;
  }
}
