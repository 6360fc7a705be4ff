/*
 * Supplies sticker pages to a view pager. The page count follows the fragment list, but each page
 * is a fresh StickerFragment built from its position and the title list.
 */
package mobi.quarador.music.standard.util.fanboard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import mobi.quarador.music.standard.util.sticker.StickerFragment;

public final class FanboardPagerAdapter extends FragmentStatePagerAdapter

{
  private List<Fragment> fragments;
  private List<String> titles;

  public FanboardPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles)
  {
    super(fragmentManager);
    this.fragments = fragments;
    this.titles = titles;
  }

  @Override
  public final Fragment getItem(int position)
  {
    // Page 0 has no title; later pages use the title list shifted by one
    String title = "";
    // With titles A and B, position 2 gets title B and a page total of 3, and positions past the
    // titles get an empty title.
    if ((position > 0) && (position < 1 + this.titles.size()))
      title = this.titles.get(-1 + position);
    return StickerFragment.newInstance(position, title, 1 + this.titles.size());
  }

  @Override
  public final int getCount()
  {
    return this.fragments.size();
  }
}
