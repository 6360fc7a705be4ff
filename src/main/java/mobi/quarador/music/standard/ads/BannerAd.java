/*
 * Binds a MoPub banner view to an ad unit and to a listener that logs the banner's events and
 * reports load results to an AdCallback.
 */
package mobi.quarador.music.standard.ads;

import android.content.Context;

import com.mopub.mobileads.MoPubView;

public final class BannerAd
{
	private Context context;
	int adState;
	public MoPubView bannerView;

	public BannerAd(Context context, MoPubView bannerView, String adId, AdCallback callback)
	{
		this.adState = 4;
		this.context = context;
		this.bannerView = bannerView;
		String packageNameSplits[] = context.getPackageName().split("\\.");
		// The tag is "A." plus the last package segment, so a package x.y.player gives "A.player".
		String packageName = ( new StringBuilder("A.")).append(packageNameSplits[-1 + packageNameSplits.length]).toString();
		bannerView.setAdUnitId(adId);
		bannerView.setBannerAdListener(new BannerAdListener(this, adId, packageName, callback));
	}

	public final void setAutoRefresh(boolean autoRefresh)
	{
		if(this.bannerView != null)
			bannerView.setAutorefreshEnabled(autoRefresh);
	}
}
