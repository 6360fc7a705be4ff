/*
 * Looks up users matching a query on a background thread and shows the matches in a popup list
 * near an EditText. The constructor dismisses and replaces one static PopupWindow shared by all
 * tasks, so only the newest task's popup is shown. doInBackground queries
 * DynamoDbManager.instance. onPostExecute, back on the main thread, fills a ListView through
 * FanListAdapter. When a row is picked, it registers an F2FUtilBean at cursorPos in F2FUtil's
 * mention list and rewrites the text as everything up to cursorPos followed by "@name ".
 */
package mobi.quarador.music.standard.util.fan2fan;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.NotzzUploadActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

public final class MentionSearchTask extends AsyncTask<String, Void, List<F2FBean>> {
    private Activity activity;
    private F2FUtil util;
    List<F2FBean> results;
    EditText editText;
    int cursorPos;
    private int layoutMode;
    private String queryText;
    public static PopupWindow popupWindow;

    @Override
    protected final List<F2FBean> doInBackground(String... params) {
        // params[0] is the query. An empty query skips the lookup and returns results as it
        // stands, which is null for a new task.
        queryText = params[0];
        new StringBuilder("queryText = ").append(queryText);
        if (!TextUtils.isEmpty(queryText)) {
            results = DynamoDbManager.instance.queryFan2FanList(queryText);
        }
        return results;
    }

    @Override
    protected final void onPostExecute(final List<F2FBean> results) {
        // Stops if the activity is destroyed or finishing, since the popup needs a live window to
        // attach to.
        if ((Build.VERSION.SDK_INT >= 17) && activity.isDestroyed()) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (popupWindow != null || editText.getText().length() == 0) {
            popupWindow.dismiss();
        }
        // A null or empty result shows no new list.
        if (results != null && !results.isEmpty()) {
            ListView listView = new ListView(activity);
            listView.setBackgroundColor(Color.WHITE);
            final FanListAdapter fanAdapter = new FanListAdapter(activity, results);
            listView.setAdapter(fanAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    if (MentionSearchTask.popupWindow != null) {
                        MentionSearchTask.popupWindow.dismiss();
                    }
                    // Rows with an empty nick name are ignored.
                    if (!TextUtils.isEmpty(results.get(position).getNick_name())) {
                        F2FUtil.enabled = true;
                        AmplitudeUtils.writeData("Mentioned_In_Feed_Page_Comment", "Choose_User_Name");
                        AmplitudeUtils.resetMentionEvents();
                        //去除空格
                        String mentionUserName = results.get(position).getNick_name().replace(" ", "").trim();
                        long mentionUserId = results.get(position).getUser_id();
                        F2FUtil f2FUtil = F2FUtil.getInstance();
                        // Stored mentions with the same start offset are removed first, so the new
                        // pick takes that offset.
                        int snapCursorPos = cursorPos;
                        //删除与当前@位置相同的旧标签
                        List<F2FUtilBean> mentions = f2FUtil.mentions;
                        if (mentions != null) {
                            for (int i = 0; i < mentions.size(); i++) {
                                if (snapCursorPos == mentions.get(i).begin) {
                                    mentions.remove(i);
                                }
                            }
                        }
                        //新建一个Bean
                        F2FUtilBean component = new F2FUtilBean();
                        component.name = mentionUserName;
                        component.id = mentionUserId;
                        // For cursorPos 4 and name "Ann", the range is 4..7, while "@Ann " is
                        // written from offset 4.
                        component.begin = cursorPos;
                        component.end = cursorPos + mentionUserName.length();
                        //添加到@队列
                        F2FUtil.getInstance().addMention(component);
                        new StringBuilder("onItemClick - component = ").append(component);
                        // Everything after cursorPos is dropped. Math.min keeps substring in
                        // bounds if the text got shorter after the task was created.
                        String searchEditText = editText.getText().toString().substring(0, Math.min(cursorPos, editText.getText().length()));
                        searchEditText += "@" + mentionUserName + " ";
                        editText.setText(searchEditText);
                        editText.setSelection(searchEditText.length());
                    }
                }
            });
            // Width is 90% of the screen. More than six results cap the height at a third of the
            // screen height; fewer let the list wrap its content.
            int width = (int) (SysApplication.getInstance().screenWidth * 0.9);
            int height = results.size() > 6 ? SysApplication.getInstance().screenHeight / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setContentView(listView);
            // In NotzzUploadActivity the popup is placed just below the EditText's bottom edge in
            // screen coordinates; elsewhere it is centred at the top.
            if (activity instanceof NotzzUploadActivity) {
                int[] location = new int[2];
                editText.getLocationOnScreen(location);
                int popHeight = location[1] + editText.getHeight();
                popupWindow.showAtLocation(editText, Gravity.TOP, 0, popHeight);
            } else {
                popupWindow.showAtLocation(editText, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }


    /**
     * A null activity falls back to the application's currentActivity.
     */
    public MentionSearchTask(Activity activity, EditText editText, int pos, int layoutMode) {
        this.activity = activity;
        this.editText = editText;
        this.cursorPos = pos;
        this.util = F2FUtil.getInstance();
        this.layoutMode = layoutMode;

        if (this.activity == null) {
            this.activity = SysApplication.getInstance().currentActivity;
        }
        // Every new task dismisses the previous static popup and replaces it.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Created here, but sized, filled and shown only in onPostExecute.
        popupWindow = new PopupWindow(this.activity);
    }
}
