/*
 * Lists RegionSettings.REGIONS in a single-choice dialog, checking the current region and passing
 * that index to RegionDialogListener.
 */
package mobi.quarador.music.standard;

import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import mobi.quarador.music.standard.env.RegionSettings;

final class RegionMenuListener implements MenuItem.OnMenuItemClickListener {
    final HomeDrawerActivity activity;

    RegionMenuListener(HomeDrawerActivity l) {
        activity = l;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The same index lets the click listener tell a real change from a repeat.
        int selectedIndex = RegionSettings.indexOfCurrentRegion();
        new AlertDialog.Builder(activity).setTitle("Choose a region")
                .setSingleChoiceItems(RegionSettings.REGIONS, selectedIndex, new RegionDialogListener(this, selectedIndex))
                .setNegativeButton("Cancel", null).show();

        // Returning true marks the menu click as handled.
        return true;
    }
}
