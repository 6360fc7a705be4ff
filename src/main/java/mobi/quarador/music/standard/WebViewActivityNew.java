/*
 * Loads the "url" extra into a WebView inside BaseDrawerActivity's content frame. The header title
 * depends on which site the url belongs to. Links to the listed login hosts or the app's own site
 * stay in the WebView, and other links open in an outside viewer. A progress bar covers the
 * WebView until the first page finishes. Each resume sets key 1 of FrequencyUtil's browseTimes to
 * 0. The back key goes back through page history but never onto two forms of redirect url.
 */
package mobi.quarador.music.standard;

import android.os.Bundle;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.EnvSelector;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;

public class WebViewActivityNew extends BaseDrawerActivity {

	WebView webView;
	ProgressBar progressBar;
	final static String tag = WebViewActivityNew.class.getSimpleName();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated into the frame before the findViewById calls below can find
		// the WebView and bar.
		getLayoutInflater().inflate(R.layout.webview_main_new, contentFrame);
		String url = this.getIntent().getStringExtra("url");

		// Runs before the url check, so the header shows even when no page is loaded.
		setupHeader(false, "#10ececec", R.drawable.menu_back);

		// With an empty url, webView and progressBar stay null, which is why onKeyDown tests
		// webView for null.
		if (TextUtils.isEmpty(url)) {
			return;
		}

		progressBar = (ProgressBar) findViewById(R.id.webView_pb);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Kept hidden until onPageFinished, so the progress bar shows instead.
		webView.setVisibility(View.GONE);
		WebChromeClient wcc = new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
			}
		};
		webView.setWebChromeClient(wcc);

		WebViewClient wvc = new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Login pages and our own site stay in the WebView, everything else opens externally
				if (url.startsWith("https://accounts.google.com") || url.startsWith("https://plus.google.com")
						|| url.startsWith("https://www.facebook.com") || url.startsWith("https://m.facebook.com")
						|| url.startsWith(activity.getString(R.string.ourwebsite))) {
					// Loading the url here while returning true keeps the navigation in this
					// WebView under explicit control.
					webView.loadUrl(url);
				} else {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					// NO_HISTORY drops the outside activity from the back stack once the user
					// leaves it.
					i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(i);
				}
				// Always true, so the WebView itself never loads a link. Allowed hosts load only
				// through the explicit call above.
				return true;
			}
			// Fires for every finished page, but only the first call changes what is shown.
			public void onPageFinished(WebView view, String url) {
				webView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		};
		webView.setWebViewClient(wvc);

		webView.loadUrl(url);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						// Going back onto a Facebook redirect page is skipped
						if (this.webView != null && this.webView.canGoBack() && !(webView.getUrl().endsWith("?_rdr#_=_") && webView.getUrl().startsWith("https://m.facebook.com/")) &&
								!(webView.getUrl().endsWith("&_rdr") && webView.getUrl().startsWith("https://m.facebook.com/"))) {
							this.webView.goBack();
							return true;
						}
						break;
				}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	final void setupHeader(boolean scrollTop, String color, int iconRes) {
		super.setupHeader(scrollTop, color, iconRes);
		// The shared background bitmap is applied to the cover layout before the title is chosen.
		RelativeLayout sl = (RelativeLayout)findViewById(R.id.main_cover_layout);
		SysApplication.getInstance().setBackgroundBitmap(sl);
		// The url is read again from the intent, because this runs before onCreate stores it; a
		// missing extra leaves the title unset.
		String url = getIntent().getStringExtra("url");
		if (url == null) {
			return;
		}
		TextView backTitle = (TextView) findViewById(R.id.backpress_pagename);
		// The app's website, the FAQ link or the current environment's web url gives the Help
		// title, while login hosts give the fanboard title. Any other url keeps the layout's
		// default text.
		if (url.contains(getString(R.string.ourwebsite)) || url.contains(getString(R.string.FaqLink))
				|| url.contains(EnvSelector.getWebUrl())) {
			backTitle.setText(getResources().getText(R.string.MenuHelp));
		} else if (url.startsWith("https://accounts.google.com") || url.startsWith("https://plus.google.com")
		|| url.startsWith("https://www.facebook.com") || url.startsWith("https://m.facebook.com")) {
			backTitle.setText(getResources().getText(R.string.menu_fanboard));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the counter stored under key 1 to 0 on every resume.
		FrequencyUtil.getInstance().browseTimes.put(1, 0);
	}
}
