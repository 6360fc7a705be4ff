/*
 * Shows a single-choice dialog of the four server environments with the current one checked. It
 * gives that index to DebugEnvDialogListener so a repeat choice is ignored.
 */
package mobi.quarador.music.standard;

import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import mobi.quarador.music.standard.env.EnvSelector;

final class DebugEnvMenuListener implements MenuItem.OnMenuItemClickListener {
    final HomeDrawerActivity activity;

    DebugEnvMenuListener(HomeDrawerActivity l) {
        activity = l;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int selectedIndex;
        // EnvSelector.currentEnvName must not be null, because a switch on a null String throws.
        // Any unlisted name falls to index 0.
        switch (EnvSelector.currentEnvName) {
            case "Staging":
                selectedIndex = 1;
                break;
            case "Production":
                selectedIndex = 2;
                break;
            case "Demo":
                selectedIndex = 3;
                break;
            case "Development":
            default:
                selectedIndex = 0;
        }
        // The same order as in DebugEnvDialogListener, where positions are turned back into names.
        String[] envList = {"Development", "Staging", "Production", "Demo"};
        new AlertDialog.Builder(activity).setTitle("Choose server env")
                .setSingleChoiceItems(envList, selectedIndex, new DebugEnvDialogListener(this, selectedIndex)).setNegativeButton("Cancel", null)
                .show();

        // Returning true marks the menu click as handled.
        return true;
    }
}
