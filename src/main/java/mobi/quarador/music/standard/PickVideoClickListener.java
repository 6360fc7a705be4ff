/*
 * Click handler that starts video selection through the activity's pickVideo, with no state of its
 * own.
 */
package mobi.quarador.music.standard;

import android.view.View;

final class PickVideoClickListener implements View.OnClickListener {
    final NotzzUploadActivity activity;

    PickVideoClickListener(NotzzUploadActivity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public final void onClick(View paramView) {
        String str = NotzzUploadActivity.TAG;
        this.activity.pickVideo();
    }
}
