/*
 * Handles a tap in the audio list. With a video attached, a dialog asks before going on, and only
 * its confirm listener removes the video and then selects the tapped audio. For any other media
 * type, the audio is selected at once with no prompt.
 */
package mobi.quarador.music.standard;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import quarador.android.a090manika.R;

import mobi.quarador.music.api2.FeedType;

final class NotzzUploadActivity$30 implements AdapterView.OnItemClickListener {
    final NotzzUploadActivity activity;

    NotzzUploadActivity$30(final NotzzUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long l) {
        if (activity.mediaType == FeedType.VIDEO) {
            final AlertDialog.Builder alertDialog$Builder = new AlertDialog.Builder(activity);
            alertDialog$Builder.setMessage(String.format(activity.getResources().getString(R.string.feed_photo_remove_2), activity.getString(R.string.reselect_audio)));
            // Cancel sits on the positive slot and Yes on the neutral one; the attached listeners,
            // not the slot names, decide what each button does.
            alertDialog$Builder.setPositiveButton(activity.getString(R.string.upload_dialog_button_cancel), new NotzzUploadActivity$30$1(this));
            alertDialog$Builder.setNeutralButton(activity.getString(R.string.upload_dialog_button_yes), new NotzzUploadActivity$30$2(this, position));
            alertDialog$Builder.create().show();
        }
        else {
            activity.selectAudio(position);
        }
    }
}
