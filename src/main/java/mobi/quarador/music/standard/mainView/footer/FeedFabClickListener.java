/*
 * Click handler for the feed button that acts as a two-step toggle, driven by a flag on the shared
 * application instance. A press while the Notzz panel is flagged closed opens the Notzz page and
 * flips the flag. A press while it is flagged open starts the upload flow.
 */
package mobi.quarador.music.standard.mainView.footer;

import android.content.Intent;
import android.view.View;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.NotzzUploadActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.PageType;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;

final class FeedFabClickListener implements View.OnClickListener {
    final MainTabs owner;

    FeedFabClickListener(MainTabs mainTabs) {
        owner = mainTabs;
    }

    @Override
    public final void onClick(View view) {
        SysApplication applicationInstance = SysApplication.getInstance();
        if (applicationInstance.notzzPanelOpen)
            performUpload();
        else {
            PlayPanelLayout.performAction(PageType.NotzzPage);
            // This branch runs only when the flag is false, so flipping it always leaves it true.
            applicationInstance.setNotzzPanelOpen(!applicationInstance.notzzPanelOpen);
        }
    }

    private void performUpload() {
        // Swaps the button icon to the upload image, then starts the upload through MainActivity's
        // permission step; the cast throws if the owner's activity is not a MainActivity.
        owner.feedFab.setImageResource(R.drawable.notzz_nav_upload);
        ((MainActivity) owner.activity).startIntentAfterPermission(new Intent(owner.activity, NotzzUploadActivity.class));
    }
}
