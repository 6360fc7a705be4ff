/*
 * Pairs a loaded Facebook native ad with the placement id it was requested for.
 */
package mobi.quarador.music.standard.util.ads.bean;

import com.facebook.ads.NativeAd;

public final class AdBean {

    public String placementId;
    public NativeAd nativeAd;

    @Override
    public final String toString() {
        return "AdBean{" + "nativeAd=" + nativeAd + ", pid=" + placementId + '}';
    }

}
