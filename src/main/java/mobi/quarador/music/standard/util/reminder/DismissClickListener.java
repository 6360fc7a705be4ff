package mobi.quarador.music.standard.util.reminder;

import android.content.DialogInterface;

import mobi.quarador.music.standard.util.amplitude.events.UpgradeVersionReminderEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

/**
 * The Class DismissClickListener represents a listener for user action when a
 * user clicks on "Later" button on reminder dialog.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

    /** Reference reminder object. */
    final ReminderUtil reminder;

    /**
     * Instantiates a new dismiss click listener.
     * 
     * @param reminderObject
     *            the reminder object
     */
    public DismissClickListener(final ReminderUtil reminderObject) {

        // Stored but not used in onClick.
        reminder = reminderObject;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        AmplitudeUtils.writeData("Optional", "Later");
        UpgradeVersionReminderEvent.getBoostOthers().track();
        // This only closes the dialog; unlike the inline "Later" handler, it does not post a
        // StartMainEvent.
        dialog.dismiss();
    }

}
