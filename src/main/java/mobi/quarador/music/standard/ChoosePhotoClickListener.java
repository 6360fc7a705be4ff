/*
 * Click handler for the photo button, with two modes chosen by the activity's cropState.
 */
package mobi.quarador.music.standard;

import android.view.View;

import mobi.quarador.music.api2.FeedType;

final class ChoosePhotoClickListener implements View.OnClickListener {
    final NotzzUploadActivity activity;

    ChoosePhotoClickListener(NotzzUploadActivity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public final void onClick(View paramView) {
        // In state 2 the tap confirms the crop. Only a non-empty cropped bitmap that saves
        // successfully becomes the photo, is previewed as a PHOTO feed and hides the cropper. If
        // saving fails, nothing changes.
        if (this.activity.cropState == 2) {
            if ((this.activity.cropPhoto != null) && (this.activity.cropPhoto.getWidth() > 0) && (this.activity.cropPhoto.getHeight() > 0) && (this.activity.saveCroppedImage())) {
                this.activity.photoPath = this.activity.cropPhotoPath;
                this.activity.showPreviewImage(this.activity.cropPhotoPath, FeedType.PHOTO);
                this.activity.cropperLayout.setVisibility(View.GONE);
            }
        } else {
            // Any other state calls switchView2 with position 0, the same value ItemClickListener
            // passes for the first list entry.
            this.activity.switchView2(0);
        }
    }
}
