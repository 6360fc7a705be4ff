/*
 * Receives MoPub banner events and reports each load, failure and click through
 * SysApplication.buildBannerLogUrl, along with the banner's current adState. Loads and failures
 * are also forwarded to an optional AdCallback.
 */
package mobi.quarador.music.standard.ads;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import mobi.quarador.music.standard.application.SysApplication;

final class BannerAdListener implements MoPubView.BannerAdListener
{
	final AdCallback callback;
	final BannerAd banner;
	final String adId;
	final String tag;

	BannerAdListener(BannerAd banner, String adId, String tag, AdCallback callback)
	{
		this.banner = banner;
		this.adId = adId;
		this.tag = tag;
		this.callback = callback;
	}

	public final void onBannerLoaded(MoPubView banner)
	{
		(new StringBuilder("onBannerLoaded - id: ")).append(adId);
		// Loads are logged with code 2, failures with 0 and clicks with 3.
		SysApplication.buildBannerLogUrl(adId, tag, 2, this.banner.adState);
		// A null callback is skipped, and clicks never reach the callback.
		if(callback != null)
			callback.onAdLoaded();
	}

	public final void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode)
	{		
		(new StringBuilder("onBannerFailed - id: ")).append(adId).append(", errorCode : ").append(errorCode);
		SysApplication.buildBannerLogUrl(adId, tag, 0, this.banner.adState);
		if(callback != null)
			callback.onAdFailed();
	}

	public final void onBannerClicked(MoPubView banner)
	{
		(new StringBuilder("onBannerClicked - id: ")).append(adId);
		SysApplication.buildBannerLogUrl(adId, tag, 3, this.banner.adState);
	}

	/**
	 * Expanding and collapsing are neither logged nor reported.
	 */
	public final void onBannerExpanded(MoPubView banner)
	{
	}

	public final void onBannerCollapsed(MoPubView banner)
	{
	}
}
