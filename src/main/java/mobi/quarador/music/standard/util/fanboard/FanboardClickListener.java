/*
 * Opens a fan's social profile in the in-app web view when a fanboard row is tapped. It builds the
 * page address from the item's title as the id and its artist as the network.
 */
package mobi.quarador.music.standard.util.fanboard;

import android.content.Intent;
import android.view.View;

import mobi.quarador.music.standard.WebViewActivityNew;
import mobi.quarador.music.standard.util.media.MediaInfo;

final class FanboardClickListener
  implements View.OnClickListener
{
  final FanboardAdapter adapter;
  final MediaInfo item;

  FanboardClickListener(FanboardAdapter adapter, MediaInfo item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(View view)
  {
    String socialId = this.item.title;
    String socialType = this.item.artist;
    // A blank id or the value -1 means there is no profile, so the tap does nothing.
    if ((socialId != null) && (socialId.trim().length() > 0) && (!socialId.equals("-1")))
    {
      String url = "";
      if (socialType.equalsIgnoreCase("Facebook"))
        url = "https://www.facebook.com/app_scoped_user_id/" + socialId;
      else if (socialType.equalsIgnoreCase("GooglePlus"))
        url = "https://plus.google.com/" + socialId + "/about";
      // An unknown network leaves the address empty, which fails this check and skips the launch.
      if (url.startsWith("http"))
      {
        String tag = FanboardAdapter.TAG;
        new StringBuilder("shouldOverrideUrlLoading - url (").append(this.item.name).append(") = ").append(url);
        Intent intent = new Intent(this.adapter.context, WebViewActivityNew.class);
        intent.putExtra("url", url);
        this.adapter.context.startActivity(intent);
      }
    }
  }
}
