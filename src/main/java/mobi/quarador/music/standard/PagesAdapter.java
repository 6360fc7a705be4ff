/*
 * Serves the prebuilt views of StickerPage objects to a ViewPager. Each page's view is its own
 * key: instantiateItem adds and returns it, and isViewFromObject compares by identity.
 */
package mobi.quarador.music.standard;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.quarador.music.standard.popup.StickerPage;

final class PagesAdapter extends PagerAdapter {
    /**
     * Must be assigned before the pager asks for getCount.
     */
    List<StickerPage> items;

    public int getCount() {
        return items.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View baseItem = items.get(position).view;
        // Index 0 puts the page beneath existing children.
        container.addView(baseItem, 0);
        return baseItem;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }
}
