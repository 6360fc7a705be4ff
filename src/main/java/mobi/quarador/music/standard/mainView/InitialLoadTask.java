package mobi.quarador.music.standard.mainView;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzActionBean;

/**
 * First load: takes the cached action list or queries from id 0, then starts one per-item task
 * each.
 */
final class InitialLoadTask extends AsyncTask
{
    final ActionFragment fragment;

    InitialLoadTask(ActionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // A null cache triggers a query whose result is stored back into the cache.
        List<NotzzActionBean> actionData = SysApplication.getInstance().getActionList();
        if (actionData == null)
        {
            actionData = DynamoDbManager.instance.queryActionLog(0L, null);
            SysApplication.getInstance().setActionList(actionData);
        }

        return actionData;
    }

    @Override
    protected void onPostExecute(Object result)
    {
        int size = 0;
        List<NotzzActionBean> actionData = (List<NotzzActionBean>) result;
        super.onPostExecute(actionData);

        if (actionData == null)
        {
            size = 0;
        }
        else
        {
            size = actionData.size();
        }

        if (size == 0)
        {
            //标记初始化结束
            fragment.initRunning = false;
            fragment.markFinalDownload();
            stopRefreshing();
            showLoadingIndicator();

            //重拉新数据
            if (fragment.waitLoadNewData)
            {
                fragment.loadNewData2();
            }
        }
        else
        {
            // Fewer than 12 results is read as the last page.
            if (size < 12)
            {
                fragment.markFinalDownload();
            }

            for (int i = 0; i < size; i++)
            {
                NotzzActionBean actionBean = actionData.get(i);

                // Each item gets {i, size} so the per-item task knows if it is first or last.
                new PerItemLoadTask(this, actionBean).execute(new Integer[]{i, size});
            }
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        if (fragment.emptySwipeRefreshLayout != null)
        {
            fragment.emptySwipeRefreshLayout.setVisibility(View.GONE);
        }

        //先清除本地缓存
        fragment.actions.clear();
        if (fragment.adapter != null)
        {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops the spinner on both the list and the empty-state layouts.
     */
    final void stopRefreshing()
    {
        //刷新完成
        if (fragment.swipeRefreshLayout != null)
        {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
        if (fragment.emptySwipeRefreshLayout != null)
        {
            fragment.emptySwipeRefreshLayout.setRefreshing(false);
        }
    }

    final void showLoadingIndicator()
    {
        if (fragment.emptySwipeRefreshLayout != null)
        {
            fragment.emptySwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }
}
