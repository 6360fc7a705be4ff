/*
 * Shows the "url" extra in a WebView built in code, with default settings and no custom clients,
 * inside HomeDrawerActivity's content frame. The back key steps back through page history and
 * finishes once none is left.
 */
package mobi.quarador.music.standard;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

public class WebViewActivity extends HomeDrawerActivity {
	private WebView webView;
	public static TextView titleView;
	private String url;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		url = this.getIntent().getStringExtra("url");
		webView = new WebView(this);
		// contentFrame comes from the superclass and is ready only after super.onCreate.
		contentFrame.addView(webView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate puts the WebView in the content frame; each resume loads the url again.
		webView.loadUrl(url);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (this.webView.canGoBack()) {
						this.webView.goBack();
					} else {
						finish();
					}
					// Returning true keeps the superclass from handling the back key as well.
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
