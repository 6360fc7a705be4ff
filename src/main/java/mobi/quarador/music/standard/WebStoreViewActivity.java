/*
 * Shows the page at the "url" intent extra in a WebView with JavaScript enabled. A progress bar
 * shows until onPageFinished reveals the WebView and hides the bar. On a load error, an alert
 * appears whose button closes the activity. The url is read in onCreate but loaded in onResume, so
 * every resume reloads the page. The back key walks back through page history before finishing.
 */
package mobi.quarador.music.standard;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import quarador.android.a090manika.R;

public class WebStoreViewActivity extends Activity {
    WebView webView;
    ProgressBar progressBar;
    private String url;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_store_view_main);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);

        WebChromeClient wcc = new WebChromeClient(){
            public void onProgressChanged(WebView view, int progress) {
            }
        };
        webView.setWebChromeClient(wcc);

        WebViewClient wvc = new WebViewClient(){
            public void onPageFinished(WebView view, String url) {
                // Can run again for later pages, where it leaves both views as they are.
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Showing a dialog for an activity that is being closed can fail because its
                // window is going away, so the alert is skipped then.
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WebStoreViewActivity.this);
                    builder.setMessage(getString(R.string.webstore_received_error))
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    WebStoreViewActivity.this.finish();
                                }
                            });
                    builder.create();
                    builder.show();
                }
            }
        };
        webView.setWebViewClient(wvc);

        // Assigned after the clients are installed. This works because loading starts only in
        // onResume, so onPageFinished always finds the field set.
        progressBar = (ProgressBar) findViewById(R.id.webstore_progressbar);
        progressBar.setVisibility(View.VISIBLE);

        // A missing extra leaves url null for onResume.
        url = this.getIntent().getStringExtra("url");
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.loadUrl(url);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is consumed. Other keys and the up event go to the
        // superclass.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (this.webView.canGoBack()) {
                            this.webView.goBack();
                        } else {
                            finish();
                        }
                        // Returning true stops default back handling whether the WebView went back
                        // or the activity finished.
                        return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }
}
