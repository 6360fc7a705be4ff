/*
 * Resolves the source user for one newer action and puts the action at the top of the list.
 * doInBackground looks the user up in the fragment's superStarCache, keyed by source user id and
 * then notzz id, and calls ActionFragment.resolveSuperStar only on a miss, storing its result.
 * onPostExecute runs on the UI thread and drops the action when no user was resolved.
 */
package mobi.quarador.music.standard.mainView;

import android.os.AsyncTask;
import android.util.LongSparseArray;
import android.view.View;

import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.domain.SuperStarBean;

final class LoadNewerItemTask extends AsyncTask
{
    final LoadNewerTask outer;
    final NotzzActionBean bean;

    /**
     * Position of this action in the fetched batch; it stays 0 when no parameter is passed.
     */
    private int index;

    LoadNewerItemTask(LoadNewerTask outer, NotzzActionBean bean)
    {
        this.outer = outer;
        this.bean = bean;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        if (((Integer[]) params).length > 0)
        {
            index = ((Integer[]) params)[0];
        }

        SuperStarBean sourceUser;
        long userId = bean.getSourceUserId();
        long notzzId = bean.getNotzzId();
        //读取缓存
        if (outer.fragment.superStarCache.get(userId) != null)
        {
            LongSparseArray<SuperStarBean> superStarBeanSparseArray = outer.fragment.superStarCache.get(userId);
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

        if (sourceUser != null)
        {
            bean.setSourceUser(sourceUser);
            // Inserting at 0 keeps the newest first; LoadNewerTask starts tasks from the last item
            // back, so item 0 ends on top if they finish in order.
            outer.fragment.actions.add(0, bean);

            if (outer.fragment.adapter != null)
            {
                outer.fragment.adapter.notifyItemInserted(0);
                // Hides the empty layout once the list has an item to show.
                if (outer.fragment.emptySwipeRefreshLayout != null && outer.fragment.emptySwipeRefreshLayout.getVisibility() == View.VISIBLE)
                {
                    outer.fragment.emptySwipeRefreshLayout.setVisibility(View.GONE);
                }
            }

            new StringBuilder().append("loadNewData(), onPostExecute index: ").append(index).append(", id: ").append(bean.getId());

            //更新第一条
            if (index == 0)
            {
                // Only the batch's first item raises the new-data dot and refreshes the adapter,
                // so this happens once per batch.
                outer.fragment.updateNewDataDot(true);
                outer.fragment.refreshAdapter();
            }
        }
    }
}
