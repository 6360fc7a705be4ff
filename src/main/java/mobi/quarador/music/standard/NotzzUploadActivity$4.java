/*
 * Runs whenever the post-to popup closes, by a pick or otherwise, and puts the dropdown icon back
 * to its closed image.
 */
package mobi.quarador.music.standard;

import android.widget.PopupWindow;

import quarador.android.a090manika.R;

final class NotzzUploadActivity$4 implements PopupWindow.OnDismissListener
{
    final NotzzUploadActivity activity;

    NotzzUploadActivity$4(final NotzzUploadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDismiss()
    {
        activity.postToButton.setImageResource(R.drawable.sub_post_dropdown_1);
    }
}
