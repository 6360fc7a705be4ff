package mobi.quarador.music.standard;

import android.content.DialogInterface;

import mobi.quarador.music.api2.FeedType;

/**
 * Confirm button that removes the current media: the video if one is attached, otherwise the photo or sticker.
 */
final class NotzzUploadActivity$7 implements DialogInterface.OnClickListener
{
    final NotzzUploadActivity activity;

    NotzzUploadActivity$7(final NotzzUploadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i)
    {
        if (activity.mediaType == FeedType.VIDEO)
        {
            activity.removeVideo();
        }

        else
        {
            activity.removePhoto();
        }
    }
}
