package mobi.quarador.music.standard.util.reminder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.util.amplitude.events.UpgradeVersionReminderEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

/**
 * The Class UpdateClickListener represents a listener for user action when a
 * user clicks on "Update" button on Reminder Dialog.
 */
public final class UpdateClickListener implements DialogInterface.OnClickListener {

    /** Reference to activity the dialog is being presented on. */
    final Activity activity;

    /** Reference reminder object. */
    final ReminderUtil reminder;

    /**
     * Instantiates a new update click listener.
     * 
     * @param reminderObject
     *            the reminder object
     * @param hostActivity
     *            the host activity
     */
    public UpdateClickListener(final ReminderUtil reminderObject, final Activity hostActivity) {

        // The reminder is stored but never used by onClick.
        reminder = reminderObject;
        activity = hostActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        AmplitudeUtils.writeData("Optional", "Update");
        UpgradeVersionReminderEvent.getBoostOthers().track();
        /* If the user chose to update, then open app store. */
        new StringBuilder("google play link = ").append(this.activity.getString(R.string.store_link)).append(this.activity.getPackageName());
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.activity.getString(R.string.store_link) + this.activity.getPackageName()));

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        this.activity.startActivity(intent);

        // The host activity is finished after the store is opened, so the user returns to the
        // store, not this screen.
        this.activity.finish();
    }

}
