/*
 * Pairs an Android WebView with a URL string.
 */
package mobi.quarador.music.standard.domain;

import android.webkit.WebView;

public final class WebViewBean {
    public WebView webView;
    public String url;
}
