/*
 * Finishes the initial load for one action. It resolves the action's source user, appends the
 * action to the list and, depending on its place in the batch, runs the first-item and last-item
 * steps of InitialLoadTask. The user lookup goes through the fragment's superStarCache by source
 * user id and then notzz id, calling ActionFragment.resolveSuperStar only on a miss. Items are
 * appended in the order the tasks finish.
 */
package mobi.quarador.music.standard.mainView;

import android.os.AsyncTask;
import android.util.LongSparseArray;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.domain.SuperStarBean;

final class PerItemLoadTask extends AsyncTask
{
    final InitialLoadTask outer;
    final NotzzActionBean bean;
    private int index;
    private int lastIndex;

    PerItemLoadTask(InitialLoadTask outer, NotzzActionBean bean)
    {
        this.outer = outer;
        this.bean = bean;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // Expects {index, total}; with 3 items, the task for index 2 gets lastIndex 2. With fewer
        // parameters both stay 0, so the task acts as both first and last.
        if (((Integer[]) params).length >= 2)
        {
            index = ((Integer[]) params)[0];
            lastIndex = ((Integer[]) params)[1] - 1;
        }
        //读取缓存
        SuperStarBean sourceUser;
        long userId = bean.getSourceUserId();
        long notzzId = bean.getNotzzId();
        if (outer.fragment.superStarCache.get(userId) != null)
        {
            LongSparseArray<SuperStarBean> superStarBeanSparseArray = outer.fragment.superStarCache.get(userId);
            if (superStarBeanSparseArray.get(notzzId) != null)
            {
                sourceUser = outer.fragment.superStarCache.get(userId).get(notzzId);
                new StringBuilder().append(index).append(": get data from map, userId:").append(userId)
                        .append(", notzzId:").append(notzzId).append(", bean = ").append(sourceUser);
            }
            else
            {
                new StringBuilder().append(index).append(": get star from DDB, userId:").append(userId)
                        .append(", notzzId:").append(notzzId);
                sourceUser = ActionFragment.resolveSuperStar(bean);
                //更新缓存
                superStarBeanSparseArray.put(notzzId, sourceUser);
            }
        }
        else
        {
            new StringBuilder().append(index).append(": get data from DDB, userId:").append(userId)
                    .append(", notzzId:").append(notzzId);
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
        SuperStarBean sourceUserBean = (SuperStarBean) result;
        super.onPostExecute(sourceUserBean);
        // Actions with type id 4 are kept even when no source user was resolved; other actions
        // without one are skipped.
        if (sourceUserBean != null || bean.getActionTypeId() == 4)
        {
            bean.setSourceUser(sourceUserBean);
            outer.fragment.actions.add(bean);
            if (outer.fragment.adapter != null)
            {
                outer.fragment.adapter.notifyItemInserted(outer.fragment.actions.size() - 1);
            }
        }

        // The first item stops the refresh spinners. If its id is above the stored last action id,
        // it records that id and raises the new-data dot when the action is unread.
        if (index == 0)
        {
            //显示第一条时停止刷新
            outer.stopRefreshing();

            long lastActionId = SysApplication.getInstance().getLastActionId();
            long actionId = bean.getId();
            if (actionId > lastActionId)
            {
                SysApplication.getInstance().setLastActionId(actionId);
                if (!bean.isRead())
                {
                    outer.fragment.updateNewDataDot(true);
                }
            }
        }

        // The last item ends initialization: the empty layout is shown if nothing was added, and
        // loadNewData is called when waitLoadNewData is set.
        if (index == lastIndex)
        {
            outer.fragment.initRunning = false;
            if (outer.fragment.actions.size() == 0)
            {
                outer.showLoadingIndicator();
            }

            //重拉新数据
            if (outer.fragment.waitLoadNewData)
            {
                outer.fragment.loadNewData();
            }
        }
    }
}
