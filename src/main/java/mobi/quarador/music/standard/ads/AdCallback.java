/*
 * Lets a caller hear whether an ad finished loading or failed.
 */
package mobi.quarador.music.standard.ads;

public interface AdCallback
{
	public abstract void onAdLoaded();
	public abstract void onAdFailed();
}
