/*
 * Opens the post-to popup just below its label and switches the dropdown icon to its open image.
 */
package mobi.quarador.music.standard;

import android.view.Gravity;
import android.view.View;

import quarador.android.a090manika.R;

final class NotzzUploadActivity$5 implements View.OnClickListener
{
    final NotzzUploadActivity activity;

    NotzzUploadActivity$5(final NotzzUploadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
        final int[] array = { 0, 0 };
        activity.postToText.getLocationOnScreen(array);
        // getLocationOnScreen fills [x, y] with the label's top-left corner. Adding the height
        // gives its bottom edge: for example, y 300 and height 48 place the popup at 348.
        array[1] += activity.postToText.getHeight();

        activity.postToPopup.setContentView(activity.postToList);
        activity.postToPopup.showAtLocation(activity.postToText, Gravity.TOP, 0, array[1]);
        activity.postToButton.setImageResource(R.drawable.sub_post_dropdown_0);
    }
}
