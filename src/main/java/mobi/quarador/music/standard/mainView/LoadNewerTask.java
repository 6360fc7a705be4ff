/*
 * Fetches actions newer than the top one and hands each to a LoadNewerItemTask. With an empty list
 * it refetches everything and replaces the SysApplication cache. Otherwise it queries ids greater
 * than the first action's id and prepends the new ones to that cache. When nothing comes back,
 * onPostExecute only refreshes the adapter.
 */
package mobi.quarador.music.standard.mainView;

import android.os.AsyncTask;

import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;

import java.util.List;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.NotzzActionBean;

final class LoadNewerTask extends AsyncTask
{
    final ActionFragment fragment;

    LoadNewerTask(ActionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        List<NotzzActionBean> actionData = null;

        if (fragment.actions.size() == 0)
        {
            actionData = DynamoDbManager.instance.queryActionLog(0L, null);
            SysApplication.getInstance().setActionList(actionData);
        }
        else
        {
            //查询数据
            actionData = DynamoDbManager.instance.queryActionLog(fragment.actions.get(0).getId(),
                                                                    ComparisonOperator.GT);

            //从SysApplication中读取Notzz的消息缓存
            SysApplication sysApplication = SysApplication.getInstance();
            // The first action is the newest, so the GT query returns only newer entries;
            // prepending keeps the cached list in the same newest-first order.
            if (null != actionData && actionData.size() != 0)
            {
                List<NotzzActionBean> cacheData = sysApplication.getActionList();
                new StringBuilder().append("ActionFragment: cacheData:").append(cacheData);
                new StringBuilder().append("ActionFragment: actionData:").append(actionData);
                cacheData.addAll(0, actionData);

                //将更新之后的数据写入到SysApplication的缓存中。
                sysApplication.setActionList(cacheData);
            }
        }

        return actionData;
    }

    @Override
    protected void onPostExecute(Object result)
    {
        List<NotzzActionBean> actionData = (List<NotzzActionBean>) result;
        super.onPostExecute(actionData);
        new StringBuilder().append("loadNewData(), result: ").append(actionData);

        if (actionData == null || actionData.size() == 0)
        {
            //刷新adapter
            fragment.refreshAdapter();
        }
        else
        {
            // Tasks start from the last index back because each item task inserts at position 0;
            // with 3 items, indices 2, 1 and 0 are queued, so item 0 ends on top.
            for (int i = actionData.size() - 1; i >= 0; i--)
            {
                NotzzActionBean bean = actionData.get(i);
                new LoadNewerItemTask(this, bean).execute(new Integer[]{i});
            }
        }
    }
}
