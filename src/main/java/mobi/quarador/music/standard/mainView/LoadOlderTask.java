/*
 * Loads the next page of older actions when the bottom listener asks for more. doInBackground
 * queries ids below the last action's id. onPostExecute starts a LoadOlderItemTask per result to
 * append it, then sets the footer: TheEnd when no more pages follow, or Normal otherwise so the
 * next scroll to the end can load again.
 */
package mobi.quarador.music.standard.mainView;

import android.os.AsyncTask;

import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;

import java.util.List;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.mainView.footer.FooterState;
import mobi.quarador.music.standard.util.ListStateHelper;

final class LoadOlderTask extends AsyncTask
{
    final ActionFragment fragment;

    LoadOlderTask(ActionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        List<NotzzActionBean> actionData = null;

        int size = fragment.actions.size();
        if (size == 0)
        {
            // With no actions there is no id to page from, and the null result is treated as the
            // end of the data.
            actionData = null;
        }
        else
        {
            //查询数据
            actionData = DynamoDbManager.instance.queryActionLog(fragment.actions.get(size - 1).getId(),
                                                                    ComparisonOperator.LT);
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
            //标记已经读取了全部数据
            fragment.emptyViewShown = true;
            ListStateHelper.showFooter(fragment.activity, fragment.recyclerView, FooterState.TheEnd);
        }
        else
        {
            size = actionData.size();
            // A page shorter than 12 is the last one; for example, 7 results set the flag and show
            // the end footer after the 7 appends are queued.
            if (size < 12)
            {
                //标记已经读取了全部数据
                fragment.emptyViewShown = true;
            }

            for (int i = 0; i < size; i++)
            {
                NotzzActionBean actionBean = actionData.get(i);

                new LoadOlderItemTask(this, actionBean).execute(new Long[0]);
            }

            if (fragment.emptyViewShown)
            {
                ListStateHelper.showFooter(fragment.activity, fragment.recyclerView, FooterState.TheEnd);
            }
            else
            {
                //此处，重置footer状态
                ListStateHelper.setFooterState(fragment.recyclerView, FooterState.Normal);
            }
        }
    }
}
