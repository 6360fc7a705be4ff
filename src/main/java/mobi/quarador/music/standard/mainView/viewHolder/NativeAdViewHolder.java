/*
 * Holds the views of a native ad row. They are found by id once, when the holder is created, so
 * that binding code can fill the ad's media, icon, title and call-to-action button directly.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;

import quarador.android.a090manika.R;

/**
 * 原生广告ViewHolder
 */

public final class NativeAdViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout adUnitLayout;
    public MediaView mediaView;
    public RelativeLayout imageLayout;
    public ImageView adIconView;
    public TextView adTitleView;
    public Button callToActionButton;

    public NativeAdViewHolder(View itemView) {
        super(itemView);
        // The casts assume the layout's view types. A different type throws ClassCastException,
        // and a missing id leaves that field null.
        adUnitLayout = (LinearLayout) itemView.findViewById(R.id.ad_unit);
        mediaView = (MediaView) itemView.findViewById(R.id.native_ad_media);
        imageLayout = (RelativeLayout) itemView.findViewById(R.id.ad_image_layout);
        adIconView = (ImageView) itemView.findViewById(R.id.native_ad_icon);
        adTitleView = (TextView) itemView.findViewById(R.id.native_ad_title);
        callToActionButton = (Button) itemView.findViewById(R.id.native_ad_call_to_action);
    }
}
