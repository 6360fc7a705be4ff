/*
 * Feeds a page's sticker files to a grid, one image cell per file, and decides what a tap does.
 * Files whose name matches the direct-send pattern go straight to fileListener. Others open a
 * preview popup over the sticker panel, and only a tap on the preview image passes the file on.
 * The adapter reads page.files on every call, so it shows whatever list the page holds when the
 * grid asks.
 */
package mobi.quarador.music.standard.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a090manika.R;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.standard.util.StickerUnpacker;

/**
 * Class StickerAdapter
 */
public final class StickerAdapter extends BaseAdapter
{
    /** The sticker page */
    final StickerPage page;

    /** The listener for file */
    StickerSelectListener fileListener;

    Context context = null;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * @param page The sticker page
     * @param context The context
     */
    public StickerAdapter(final StickerPage page, Context context)
    {
        super();
        this.page = page;
        this.context = context;
    }

    /**
     * Makes the given list the page's files list, so later changes to that list show up here after
     * notifyDataSetChanged.
     */
    public StickerAdapter(final StickerPage page, Context context, List<File> list)
    {
        super();
        this.page = page;
        this.context = context;
        page.files = list;
    }

    @Override
    public int getCount()
    {
        return page.files.size();
    }

    @Override
    public Object getItem(int position)
    {
        return page.files.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Positions serve as ids, so an id follows the slot, not the file.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        StickerViewHolder holder;

        // Recycled cells keep their holder in the view tag, which saves the findViewById lookup.
        if (convertView == null)
        {
            convertView = View.inflate(page.context, R.layout.articon_item, null);
            holder = new StickerViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.articon_icon);
            convertView.setTag(holder);
        }
        else
        {
            holder = (StickerViewHolder) convertView.getTag();
        }

        File image = page.files.get(position);
        if (image.exists())
        {
            // Uri.decode turns percent escapes in the file URI back into plain characters before
            // the URI goes to the image loader.
            String imageUri = Uri.decode(Uri.fromFile(image).toString());

            imageLoader.displayImage(imageUri, holder.icon);
        }

        holder.icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // find() accepts a match anywhere in the file name; the file is looked up by
                // position at tap time.
                Pattern p = Pattern.compile(StickerUnpacker.directSendSuffix());
                Matcher m = p.matcher(page.files.get(position).getName());

                if (m.find())
                {
                    //可直接发送的图片文件
                    fileListener.onFileSelected(page.files.get(position));
                }
                else
                {
                    //特殊图片文件
                    View currentView = View.inflate(context, R.layout.articon_current_dialog, null);
                    ImageView currentImageview = (ImageView) currentView.findViewById(R.id.articon_imageview);
                    RelativeLayout currentRootView = (RelativeLayout) currentView.findViewById(R.id.articon_current_layout);

                    Drawable mDrawable = ((ImageView) view).getDrawable();
                    currentImageview.setImageDrawable(mDrawable);

                    // Sized to the whole panel and not focusable, so the preview covers the
                    // stickers without taking input focus from the window below.
                    final PopupWindow popupWindow = new PopupWindow(context);
                    popupWindow.setHeight(page.panel.getHeight());
                    popupWindow.setWidth(page.panel.getWidth());
                    popupWindow.setTouchable(true);
                    popupWindow.setFocusable(false);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setContentView(currentView);
                    // An ARGB color with partial alpha, so the panel shows through the preview.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#bbf0f0f0")));
                    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

                    popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    // Stored on the panel so that closing the panel also closes this preview.
                    page.panel.popup = popupWindow;

                    // A tap on the root layout outside the image only closes the preview.
                    currentRootView.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            popupWindow.dismiss();
                        }
                    });
                    // A tap on the enlarged image sends the sticker and then closes the preview.
                    currentImageview.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            fileListener.onFileSelected(page.files.get(position));
                            popupWindow.dismiss();
                        }
                    });
                }
            }
        });
        return convertView;
    }
}
