/*
 * Handles a pick in the post-to list. The chosen label decides the feed permission and the
 * tracker's superfan flag. The label then shows "to" plus the choice, and the popup closes with
 * its dropdown icon reset.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.AdapterView;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

final class NotzzUploadActivity$3 implements AdapterView.OnItemClickListener {
    final NotzzUploadActivity     activity;
    final String[]  options;

    NotzzUploadActivity$3(final NotzzUploadActivity activity, final String[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        final String string = activity.getString(R.string.superfans_only);
        final String string2 = options[position];
        // The match is on the displayed text, so only an option equal to the superfans_only string
        // takes the superfan path; every other choice sets "0".
        if (string.equals(string2)) {
            activity.feedPermission = "1";
            AmplitudeUtils.writeData("User_Type", "Superfan");
        } else {
            activity.feedPermission = "0";
        }
        // Read back from feedPermission, so the flag is true exactly when the permission is "1".
        activity.trackerBean.superfan = "1".equals(activity.feedPermission);
        @SuppressWarnings("UnusedAssignment") String s1 = activity.getString(R.string.to) + " ";
        s1 = s1 + options[position];
        activity.postToText.setText(s1);
        activity.postToPopup.dismiss();
        activity.postToButton.setImageResource(R.drawable.sub_post_dropdown_1);
    }
}
