/*
 * Resolves the source user for one older action and appends the action to the end of the list. The
 * lookup in doInBackground uses the fragment's two-level superStarCache, keyed by source user id
 * and then notzz id, and calls ActionFragment.resolveSuperStar only on a miss, caching what it
 * returns.
 */
package mobi.quarador.music.standard.mainView;

import android.os.AsyncTask;
import android.util.LongSparseArray;

import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.domain.SuperStarBean;

final class LoadOlderItemTask extends AsyncTask
{
    final LoadOlderTask outer;
    final NotzzActionBean bean;

    LoadOlderItemTask(LoadOlderTask outer, NotzzActionBean bean)
    {
        this.outer = outer;
        this.bean = bean;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        SuperStarBean sourceUser;
        long userId = bean.getSourceUserId();
        long notzzId = bean.getNotzzId();
        //读取缓存
        if (outer.fragment.superStarCache.get(userId) != null)
        {
            LongSparseArray<SuperStarBean> superStarBeanSparseArray = outer.fragment.superStarCache.get(userId);
            // A null entry counts as a miss, so a user that failed to resolve is looked up again
            // next time.
            if (superStarBeanSparseArray.get(notzzId) != null)
            {
                sourceUser = outer.fragment.superStarCache.get(userId).get(notzzId);
            }
            else
            {
                sourceUser = ActionFragment.resolveSuperStar(bean);
                //更新缓存
                superStarBeanSparseArray.put(notzzId, sourceUser);
            }
        }
        else
        {
            sourceUser = ActionFragment.resolveSuperStar(bean);
            //更新缓存
            LongSparseArray<SuperStarBean> superStarBeanSparseArray = new LongSparseArray<>();
            superStarBeanSparseArray.put(notzzId, sourceUser);
            outer.fragment.superStarCache.put(userId, superStarBeanSparseArray);
        }
        return sourceUser;
    }

    @Override
    protected void onPostExecute(Object result)
    {
        SuperStarBean sourceUser = (SuperStarBean) result;
        super.onPostExecute(sourceUser);

        // Actions whose user could not be resolved are dropped, so a page of 12 may add fewer
        // rows.
        if (sourceUser != null)
        {
            bean.setSourceUser(sourceUser);
            outer.fragment.actions.add(bean);

            if (outer.fragment.adapter != null)
            {
                // The index passed is the slot just filled by add, which is the new last position.
                outer.fragment.adapter.notifyItemInserted(outer.fragment.actions.size() - 1);
            }
        }
    }
}
