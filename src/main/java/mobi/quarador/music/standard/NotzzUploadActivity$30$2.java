/*
 * Confirm button of the reselect-audio dialog. It removes the attached video first, then selects
 * the audio at the list position captured when the dialog was built.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

final class NotzzUploadActivity$30$2 implements DialogInterface.OnClickListener {
    final NotzzUploadActivity$30 outer;
    final int position;

    NotzzUploadActivity$30$2(final NotzzUploadActivity$30 outer, final int i)
    {
        this.outer = outer;
        this.position = i;

    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i)
    {
        outer.activity.removeVideo();
        outer.activity.selectAudio(position);
    }
}
