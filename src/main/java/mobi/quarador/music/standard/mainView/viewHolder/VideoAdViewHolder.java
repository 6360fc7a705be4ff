/*
 * Serves two kinds of ad row from one holder class. The public constructor fills the video fields
 * (thumbnail, play button, title and content) and loads a fixed drawable into the album icon.
 * create instead looks up the native ad views and hands them to a private constructor. Each
 * instance therefore has only one group of fields set, and the other group stays null, as does
 * imageOptions on instances made by create.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.facebook.ads.MediaView;

import quarador.android.a090manika.R;

/**
 * 视频广告 ViewHolder
 */

public final class VideoAdViewHolder extends RecyclerView.ViewHolder {
    public ImageView videoView;
    public ImageView playButton;
    public TextView videoTitleView;
    public TextView videoContentView;

    public LinearLayout adUnitLayout;
    public MediaView mediaView;
    public RelativeLayout imageLayout;
    public ImageView adIconView;
    public TextView adTitleView;
    public Button callToActionButton;
    private DisplayImageOptions imageOptions;

    public VideoAdViewHolder(View itemView) {
        super(itemView);
        // These options cache in memory as well as on disk, so the fixed album image can be reused
        // from memory across rows.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
        builder.resetViewBeforeLoading(true);
        builder.considerExifParams(true);
        imageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        videoView = (ImageView) itemView.findViewById(R.id.video_view);
        playButton = (ImageView) itemView.findViewById(R.id.player_button);
        videoTitleView = (TextView) itemView.findViewById(R.id.video_title);
        videoContentView = (TextView) itemView.findViewById(R.id.video_content);

        ImageView albumIcon = (ImageView) itemView.findViewById(R.id.album_icon);
        ImageLoader.getInstance().displayImage("drawable://2130837815", albumIcon, imageOptions);

    }

    /**
     * Builds a holder for native ad rows. A missing id leaves the matching field null, and a wrong
     * view type throws ClassCastException.
     */
    public static VideoAdViewHolder create(View itemView) {
        LinearLayout adUnitLayout = (LinearLayout) itemView.findViewById(R.id.ad_unit);
        MediaView mediaView = (MediaView) itemView.findViewById(R.id.native_ad_media);
        RelativeLayout imageLayout = (RelativeLayout) itemView.findViewById(R.id.ad_image_layout);
        ImageView adIconView = (ImageView) itemView.findViewById(R.id.native_ad_icon);
        TextView adTitleView = (TextView) itemView.findViewById(R.id.native_ad_title);
        Button callToActionButton = (Button) itemView.findViewById(R.id.native_ad_call_to_action);
        return new VideoAdViewHolder(itemView, adUnitLayout, mediaView, imageLayout, adIconView, adTitleView,
                callToActionButton);
    }

    /**
     * Skips the video lookups and option building that the public constructor does.
     */
    private VideoAdViewHolder(View itemView, LinearLayout adUnitLayout, MediaView mediaView,
                                 RelativeLayout imageLayout, ImageView adIconView, TextView adTitleView, Button callToActionButton) {
        super(itemView);
        this.adUnitLayout = adUnitLayout;
        this.mediaView = mediaView;
        this.imageLayout = imageLayout;
        this.adIconView = adIconView;
        this.adTitleView = adTitleView;
        this.callToActionButton = callToActionButton;
    }
}
