/*
 * Clears media the same way as the camera option: the video if one is attached, otherwise both
 * photo and audio. It then opens the activity's own video picker instead of the camera.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

import mobi.quarador.music.api2.FeedType;

final class VideoPickerClickListener implements DialogInterface.OnClickListener {
    final NotzzUploadActivity activity;

    VideoPickerClickListener(NotzzUploadActivity paramActivity) {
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
        this.activity.startVideoPicker();
    }
}
