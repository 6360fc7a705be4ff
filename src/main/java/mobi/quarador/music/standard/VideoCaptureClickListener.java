/*
 * Dialog button handler that clears the current attachment and opens the system video camera. An
 * attached video is removed; otherwise the photo and the audio are both cleared. The capture
 * result returns to the activity's onActivityResult under request code 105.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;
import android.content.Intent;

import mobi.quarador.music.api2.FeedType;

final class VideoCaptureClickListener implements DialogInterface.OnClickListener {
    final NotzzUploadActivity activity;

    VideoCaptureClickListener(NotzzUploadActivity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        if (this.activity.mediaType == FeedType.VIDEO) {
            this.activity.removeVideo();
        } else {
            this.activity.removePhoto();
            this.activity.clearAudio();
        }
        Intent localIntent = new Intent("android.media.action.VIDEO_CAPTURE");
        this.activity.startActivityForResult(localIntent, 105);
    }
}
