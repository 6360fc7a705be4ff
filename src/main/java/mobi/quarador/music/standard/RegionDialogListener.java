/*
 * Handles a click in the region dialog. A different index goes to RegionSettings.setRegionAndExit
 * and the dialog closes, while clicking the pre-checked region is ignored.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;

import mobi.quarador.music.standard.env.RegionSettings;

final class RegionDialogListener implements DialogInterface.OnClickListener {
    final RegionMenuListener owner;
    final int selectedIndex;

    RegionDialogListener(RegionMenuListener regionMenuListener, int selectedIndex) {
        owner = regionMenuListener;
        this.selectedIndex = selectedIndex;
    }

    public final void onClick(DialogInterface dialogInterface, int selectedRegionIndex) {
        if (selectedRegionIndex != selectedIndex) {
            RegionSettings.setRegionAndExit(selectedRegionIndex);
            dialogInterface.dismiss();
        }
    }
}
