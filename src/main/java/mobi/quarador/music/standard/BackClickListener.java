/*
 * Click handler that passes a view click to the activity's back handling, so the view acts like
 * the system back key.
 */
package mobi.quarador.music.standard;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final NotzzUploadActivity activity;

    BackClickListener(NotzzUploadActivity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public final void onClick(View paramView) {
        this.activity.onBackPressed();
    }
}
