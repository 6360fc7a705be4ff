/*
 * Starts WebStoreViewActivity with a url extra and checks that its WebView loads exactly that
 * address. It then reports a load error through the activity's own WebViewClient. The activity
 * must answer with an AlertDialog showing webstore_received_error, and pressing the dialog's
 * positive button must finish the activity.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import quarador.android.a090manika.R;

@RunWith(RobolectricTestRunner.class)
public class WebStoreViewActivityTest {

    @Test
    public void aTagsStorePageLoadsAndAFailedPageClosesAfterTheNotice() {
        // as a music tag opens its link
        String link = "https://store.example.org/song/7";
        WebStoreViewActivity store = Robolectric.buildActivity(WebStoreViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebStoreViewActivity.class).putExtra("url", link)).setup().get();
        WebView web = (WebView) store.findViewById(R.id.webView);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        // The client comes from the shadow, so the error reaches the activity's handler without
        // any network traffic.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", link);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(store.getString(R.string.webstore_received_error), shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the button's handler posted before the finishing
        // check.
        ShadowLooper.idleMainLooper();
        assertTrue(store.isFinishing());
    }
}
