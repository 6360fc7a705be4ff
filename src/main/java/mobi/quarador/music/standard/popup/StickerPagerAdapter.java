/*
 * Serves prebuilt page views to the sticker ViewPager. Each StickerPage builds its view once; the
 * view is added to the container when its position is instantiated and removed when it is
 * destroyed, and the view itself is the key object.
 */
package mobi.quarador.music.standard.popup;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class StickerPagerAdapter extends PagerAdapter
{
    List<StickerPage> pages;

    StickerPagerAdapter(List<StickerPage> pages)
    {
        this.pages = pages;
    }

    @Override
    public int getCount()
    {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = pages.get(position).view;
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return object == view;
    }
}
