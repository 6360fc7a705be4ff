/*
 * Lets a page in the web view go full screen with a custom view, such as a video, by hiding the
 * page layout and placing the view in a black frame, and undoes that on hide. The frame and the
 * page's callback are stored on the owning SocialMediaWebFragment, and the shown view and hidden
 * layout are kept here, so onHideCustomView acts only after onShowCustomView has set them.
 */
package mobi.quarador.music.standard.mainView;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import quarador.android.a090manika.R;

final class CustomViewChromeClient extends WebChromeClient {

    final SocialMediaWebFragment fragment;
    private View customView;
    private RelativeLayout mainLayout;
    private WebView webView;

    CustomViewChromeClient(SocialMediaWebFragment fragment, WebView webView) {
        super();
        this.fragment = fragment;
        this.webView = webView;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {

        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // Only one custom view is shown at a time; a second request is dismissed at once and
            // the current view stays.
            callback.onCustomViewHidden();
            return;
        }

        // Three parents up from the web view is taken as the layout holding both the page layout
        // and the full-screen frame.
        RelativeLayout parent = (RelativeLayout) this.webView.getParent().getParent().getParent();

        mainLayout = (RelativeLayout) parent.findViewById(R.id.webView_main_layout);
        mainLayout.setVisibility(View.GONE);
        fragment.customViewContainer = (FrameLayout) parent.findViewById(R.id.webView_frameLayout);
        fragment.customViewContainer.setBackgroundResource(android.R.color.black);
        fragment.customViewContainer.addView(view);

        this.customView = view;
        fragment.customViewCallback = callback;
        fragment.customViewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        if (customView != null) {
            // Hide the custom view.
            customView.setVisibility(View.GONE);
            // Remove the custom view from its container.
            fragment.customViewContainer.removeView(customView);
            customView = null;
            fragment.customViewContainer.setVisibility(View.GONE);
            // Tell the page that the custom view has been dismissed.
            fragment.customViewCallback.onCustomViewHidden();
            // Show the content view.
            mainLayout.setVisibility(View.VISIBLE);
        }
    }
}
