/*
 * Hosts one web view that is built once in onCreate and survives view recreation, moving into each
 * new layout in onCreateView. Its client hides the page and shows a progress bar while loading,
 * hands store, Instagram and Twitter links to outside apps, and lets CustomViewChromeClient show
 * full-screen content. SocialMediaFragment switches links by setting pageInfo.url and calling
 * loadPageUrl, or passes the first link as the url argument that onCreateView loads. Touches that
 * end on the page post whether the app bar is expanded, which drives the hub's tab row.
 */
package mobi.quarador.music.standard.mainView;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import quarador.android.a090manika.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.standard.domain.WebViewBean;
import mobi.quarador.music.standard.event.BooleanHolder;
import mobi.quarador.music.standard.util.appbar.AppBarHelper;
import mobi.quarador.music.standard.util.appbar.AppBarStateListener;
import mobi.quarador.music.standard.util.extendobject.TouchCallbackView;
import mobi.quarador.music.standard.util.extendobject.TouchEndListener;

import org.greenrobot.eventbus.EventBus;

public final class SocialMediaWebFragment extends Fragment {

    public WebView webView;
    public WebViewBean pageInfo;
    /**
     * Set by loadPageUrl and consumed in onPageFinished, so history is cleared once the newly
     * loaded page has finished.
     */
    boolean clearHistoryPending;
    /**
     * Both are written by CustomViewChromeClient when a page shows full-screen content and read
     * when it hides it.
     */
    FrameLayout customViewContainer;
    WebChromeClient.CustomViewCallback customViewCallback;
    Activity activity;
    /**
     * Tracks whether the app bar is expanded and is sent on every touch end; it starts true.
     */
    boolean hubVisible = true;
    /**
     * Kept so onDestroyView can remove the listener added by the matching onCreateView.
     */
    AppBarLayout.OnOffsetChangedListener appBarListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        pageInfo = new WebViewBean();
        // Built here rather than in onCreateView so the page and its history outlive the
        // fragment's view; onCreateView only reattaches it.
        TouchCallbackView touchView = new TouchCallbackView(activity);
        WebSettings settings = touchView.getSettings();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        // Hidden until onPageFinished shows it, while the progress bar covers loading.
        touchView.setVisibility(View.GONE);
        touchView.setFocusable(true);
        touchView.setFocusableInTouchMode(true);
        // The chrome client gets this fragment so it can store the full-screen container and
        // callback on it.
        touchView.setWebChromeClient(new CustomViewChromeClient(SocialMediaWebFragment.this, touchView));
        touchView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = false;
                // Returning true keeps the web view from loading the URL; store links are passed
                // to another app and reported handled even when no app can open them.
                if ((url.contains("play.google.com")) || (url.startsWith("market://"))) {
                    Intent localIntent2 = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    localIntent2.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    try {
                        activity.startActivity(localIntent2);
                    } catch (ActivityNotFoundException ex) {
                        // No store app installed: nothing can open the link
                    }
                    handled = true;
                } else {
                    if (url.startsWith("intent://instagram.com/")) {
                        final Pattern p = Pattern.compile("^intent://instagram.com/_u/(\\w+)/#Intent;package=com.instagram.android;scheme=https;end$");
                        final Matcher m = p.matcher(url.trim());
                        if (m.find()) {
                            handled = true;
                            String profileName = m.group(1);
                            Intent intents = new Intent(
                                    Intent.ACTION_VIEW, Uri.parse("https://instagram.com/_u/" + profileName));
                            // The profile URL is tied to the Instagram app; if that app is
                            // missing, the plain profile URL goes to whatever app handles it.
                            intents.setPackage("com.instagram.android");
                            try {
                                startActivity(intents);
                            } catch (ActivityNotFoundException ex) {
                                // App not installed: open the profile in a browser instead
                                startActivity(
                                        new Intent(
                                                Intent.ACTION_VIEW, Uri.parse("https://instagram.com/" + profileName)));
                            }
                        }
                    } else if (url.startsWith("twitter://user")) {
                        final Pattern p = Pattern.compile("^twitter://user\\?screen_name=(\\w+)$");
                        final Matcher m = p.matcher(url.trim());
                        if (m.find()) {
                            handled = true;
                            String screenName = m.group(1);
                            Intent intents = new Intent(
                                    Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/user?screen_name=" + screenName));
                            intents.setPackage("com.twitter.android");
                            try {
                                startActivity(intents);
                            } catch (ActivityNotFoundException ex) {
                                // App not installed: open the profile in a browser instead
                                startActivity(
                                        new Intent(
                                                Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/user?screen_name=" + screenName)));
                            }
                        }

                    }
                }

                return handled;

            }

            @Override
            public void onPageStarted(WebView view, String str, Bitmap bitmap) {
                super.onPageStarted(view, str, bitmap);
                // The progress bar sits two parents above the web view, in the layout inflated by
                // onCreateView; before the view is attached it has no parent and only the web view
                // is hidden.
                webView.setVisibility(View.GONE);
                if (view.getParent() != null) {
                    RelativeLayout webViewLayout = (RelativeLayout) view.getParent().getParent();
                    if (webViewLayout != null) {
                        ProgressBar webview_pb = (ProgressBar) webViewLayout.findViewById(R.id.webView_pb);
                        if (webview_pb != null) {
                            webview_pb.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String str) {
                webView.setVisibility(View.VISIBLE);
                if (clearHistoryPending) {
                    // Clearing once the load has finished leaves the newly loaded link with no
                    // earlier pages to go back to.
                    view.clearHistory();
                    clearHistoryPending = false;
                }
                super.onPageFinished(view, str);

                RelativeLayout webViewLayout = null;
                if (view.getParent() != null) {
                    webViewLayout = (RelativeLayout) view.getParent().getParent();
                }
                ProgressBar webview_pb = null;
                if (webViewLayout != null) {
                    webview_pb = (ProgressBar) webViewLayout.findViewById(R.id.webView_pb);
                }
                if (webview_pb != null) {
                    webview_pb.setVisibility(View.GONE);
                }
                view.setVisibility(View.VISIBLE);
            }

        });
        // Any real link is loaded later through loadPageUrl, once pageInfo.url is set.
        touchView.loadUrl(pageInfo.url);
        webView = touchView;
        // pageInfo holds the same web view, so whoever receives pageInfo as deep link data reaches
        // this view.
        pageInfo.webView = touchView;
    }

    public void loadPageUrl() {
        // Loads whatever pageInfo.url holds; callers set it first, and clearHistoryPending makes
        // onPageFinished clear history again for this load.
        if (pageInfo != null && webView != null) {
            clearHistoryPending = true;
            webView.loadUrl(pageInfo.url);
            webView.clearHistory();
            webView.onResume();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.socialmedia_webview, container, false);
        ProgressBar webview_pb = (ProgressBar) fragment.findViewById(R.id.webView_pb);

        // webView is always the TouchCallbackView built in onCreate, so the cast holds.
        TouchCallbackView touchCallbackView = (TouchCallbackView) webView;
        // A listener is added on every view creation and removed in onDestroyView.
        appBarListener = AppBarHelper.addStateListener(new AppBarStateListener() {
            @Override
            public void onExpanded() {
                hubVisible = true;
            }

            @Override
            public void onCollapsed() {
                hubVisible = false;
            }
        });

        // Each touch end posts hubVisible, which SocialMediaFragment uses to show or hide its tab
        // row.
        touchCallbackView.setCallbacks(new TouchEndListener() {
            @Override
            public void onTouchEnd() {
                EventBus.getDefault().post(new BooleanHolder(hubVisible));
            }
        });

        // A view may have only one parent, so the web view is detached from the previous layout
        // before joining the new one; addView would otherwise throw.
        ViewGroup wvContainer = (ViewGroup) webView.getParent();
        if (wvContainer != null) {
            wvContainer.removeView(webView);
        }
        FrameLayout myWebView = (FrameLayout) fragment.findViewById(R.id.webView_container);
        myWebView.addView(webView);

        // On the first view creation pageInfo.url is still empty, and the link comes from the url
        // argument set by SocialMediaFragment.
        if (pageInfo != null && TextUtils.isEmpty(pageInfo.url)) {
            Bundle args = getArguments();
            pageInfo.url = args.getString("url");
            loadPageUrl();
        }
        // A progress below 100 means a load is still running, so the new progress bar is shown to
        // match.
        if (webView.getProgress() < 100) {
            webview_pb.setVisibility(View.VISIBLE);
        }


        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the listener added in onCreateView so listeners do not pile up across view
        // recreation.
        AppBarHelper.layout.removeOnOffsetChangedListener(appBarListener);
    }
}
