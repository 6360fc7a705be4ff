/*
 * Static holder for one shared fragment list. The field is null until some code assigns it.
 */
package mobi.quarador.music.standard.util;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Keeps the main tabs' page list for the life of the process; MainTabs fills it and shares it.
 */
public final class FragmentHolder {
    public static List<Fragment> fragments;

    private FragmentHolder() {
    }
}
