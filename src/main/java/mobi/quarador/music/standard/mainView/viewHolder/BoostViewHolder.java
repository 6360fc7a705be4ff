/*
 * Holds the views of one boost-board row and ties its tap handling to the shared StarBoardAdapter.
 * The constructor builds the avatar image options, looks up the row's views and sets the popup
 * message text once for each holder. A tap on the row records the tapped star and this holder on
 * the adapter. If the popup is GONE, it then asks the adapter to select the item. Otherwise it
 * clears the selected position and has FanFeedBoostManager reset the popup and row views.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.adapter.StarBoardAdapter;
import mobi.quarador.music.standard.util.FanFeedBoostManager;

public final class BoostViewHolder extends RecyclerView.ViewHolder {

    public Context context;
    /**
     * Avatar load settings. The default avatar is shown while loading, for empty URIs and on
     * failure. Images are cached on disk only, subsampled by integer factors and decoded as
     * RGB_565, which uses two bytes per pixel instead of four.
     */
    public DisplayImageOptions displayOptions;
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public StarBoardAdapter adapter;

    // boost star
    public View itemLayout;
    public ImageView iconImageView;
    public View subIcon;
    public TextView nicknameView;
    public TextView scoreView;

    // pop up layout
    public View popupLayout;

    public BoostViewHolder(StarBoardAdapter adapter, View view) {
        super(view);

        if (displayOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageForEmptyUri(R.drawable.default_avatar);
            builder.showImageOnLoading(R.drawable.default_avatar);
            builder.showImageOnFail(R.drawable.default_avatar);
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        this.adapter = adapter;
        context = view.getContext();

        // star item
        itemLayout = view.findViewById(R.id.item_layout);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                final SuperStarBean superStar = BoostViewHolder.this.adapter.getItem(position);
                // selectedItem and holder are written before the branch, so the adapter sees this
                // row on both opening and closing taps.
                BoostViewHolder.this.adapter.selectedItem = superStar;
                BoostViewHolder.this.adapter.holder = BoostViewHolder.this;

                // The popup's visibility is the toggle state. GONE means closed, and any other
                // visibility counts as open and gets reset.
                if (popupLayout.getVisibility() == View.GONE) {
                    BoostViewHolder.this.adapter.selectedPosition = position;
                    BoostViewHolder.this.adapter.selectItem(superStar, popupLayout, itemLayout);
                } else {
                    // reset selected position
                    BoostViewHolder.this.adapter.selectedPosition = -1;
                    // reset popup
                    FanFeedBoostManager.getInstance().resetFanViews(popupLayout, itemLayout);
                }
            }
        });

        iconImageView = view.findViewById(R.id.icon_imageView);
        subIcon = view.findViewById(R.id.sub_icon);
        nicknameView = view.findViewById(R.id.nickname_textView);
        scoreView = view.findViewById(R.id.score_textView);

        // pop up window
        popupLayout = view.findViewById(R.id.popup_window_layout);

        TextView messageView = view.findViewById(R.id.message_text_view);
        String artistName = context.getResources().getString(R.string.artistName);
        // When the artistName resource equals this fixed literal, the generic message is shown.
        // Otherwise boost_message is used as a String.format pattern with the name as its only
        // argument.
        if ("Sample Artist".equals(artistName)) {
            messageView.setText(context.getResources().getString(R.string.boost_message_everyone));
        } else {
            messageView.setText(String.format(context.getResources().getString(R.string.boost_message), artistName));
        }


    }

}
