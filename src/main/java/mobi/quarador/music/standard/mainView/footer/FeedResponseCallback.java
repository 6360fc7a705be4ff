/*
 * Handles the result of the feed-engagement request while the owner's progress dialog is up. Both
 * outcomes first clear every callback and message queued on the owner's handler and close the
 * dialog. Success refreshes the UI. Failure reads the response JSON, then either refreshes or
 * stores a parsed deep link and posts an EmptyMarkerP event.
 */
package mobi.quarador.music.standard.mainView.footer;

import mobi.quarador.music.c.callback.ErrorCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.EmptyMarkerP;
import mobi.quarador.music.standard.util.f.DeepLinkParser;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

final class FeedResponseCallback implements ErrorCallback {
    final MainTabs owner;

    FeedResponseCallback(MainTabs mainTabs) {
        owner = mainTabs;
    }

    @Override
    public final void onSuccess()
    {
        String tag = MainTabs.logTag;
        // If the dialog was already dismissed, for example by TimeoutRunnable, the result is
        // ignored.
        if (owner.progressDialog.isShowing()) {
            owner.handler.removeCallbacksAndMessages(null);
            owner.progressDialog.dismiss();
            owner.refreshUi();
        }
    }

    @Override
    public final void onFailure(String response)
    {
        String tag = MainTabs.logTag;
        if (owner.progressDialog.isShowing()) {
            owner.handler.removeCallbacksAndMessages(null);
            owner.progressDialog.dismiss();
            String deepLink = "";
            boolean allComplete = false;
            // Missing keys leave the defaults in place
            try {
                JSONObject json = new JSONObject(response);
                // This counts as complete only when the value's string form is exactly "true". If
                // reading allComplete throws, deepLink is never read and stays empty.
                allComplete = json.get("allComplete").toString().equals("true");
                deepLink = json.get("deepLink").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String parsedTag = MainTabs.logTag;
            String resultTag = MainTabs.logTag;
            if (allComplete) {
                owner.refreshUi();
            } else {
                // An unparsable response or a missing allComplete key also reaches this branch,
                // with an empty deep link handed to the parser.
                SysApplication.getInstance().deepLink = DeepLinkParser.parse(deepLink);
                EventBus.getDefault().post(new EmptyMarkerP());
            }
        }
    }
}
