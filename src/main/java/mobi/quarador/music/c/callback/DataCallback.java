/*
 * Reports star lists keyed by long values, or that there are none.
 */
package mobi.quarador.music.c.callback;

import android.util.LongSparseArray;

import java.util.List;

import mobi.quarador.music.standard.domain.SuperStarBean;

public interface DataCallback {
    void onLoaded(LongSparseArray<List<SuperStarBean>> self);
    void onEmpty();
}
