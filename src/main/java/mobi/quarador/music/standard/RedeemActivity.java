/*
 * Loads the user's redeemable items from the server and lists them. onCreate shows a
 * non-cancelable progress dialog, then calls fetchUserItemList in the background with the account.
 * Its callback parses the reply as a JSON list into redeemItems and sets loaded. onPostExecute
 * attaches a RedeemAdapter only when loaded is set, and dismisses the dialog either way.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ListView;

import quarador.android.a090manika.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ResultCallback;
import mobi.quarador.music.standard.util.UserAccount;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class RedeemActivity extends BaseDrawerActivity {
    static final String TAG = RedeemActivity.class.getSimpleName();
    ListView listView;

    /**
     * Set by the parse in the fetch callback. A reply that parses to something other than a list
     * raises ClassCastException, which is caught and leaves loaded false.
     */
    List<Map<String, Object>> redeemItems;
    RedeemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.redeem_main);
        setupHeader(true, "#ececec", R.drawable.menu_back);

        // Not cancelable, so the user waits for the list. It is dismissed once the task
        // finishes, whether or not parsing succeeded.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);

        listView = (ListView) findViewById(R.id.redeem_listview);
        listView.setDivider(null);

        Map<String, String> map = new HashMap<>();
        map.put("account", UserAccount.instance.getUserAccount());

        new AsyncTask() {
            // Shared between the fetch callback and onPostExecute. It stays false on a parse
            // failure or when the callback has not run, and then the list is left without an
            // adapter.
            boolean loaded = false;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog.show();
            }

            @Override
            protected Object doInBackground(Object[] params) {
                userInfo.fetchUserItemList(map, new ResultCallback() {
                    @Override
                    public void onResult(String resultContent) {
                        JSONParser jsonparser = new JSONParser();
                        try {
                            redeemItems = (List) jsonparser.parse(resultContent);
                                loaded = true;
                        } catch (ParseException | ClassCastException e) {
                            Log.e(TAG, "ParseException: " + e);
                        }
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if(loaded) {
                    adapter = new RedeemAdapter(RedeemActivity.this, getApplicationContext(), redeemItems);
                    listView.setAdapter(adapter);
                }
                dialog.dismiss();
            }
        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    final void setupHeader(boolean confirmable, String headerColor, int leftButton) {
        super.setupHeader(confirmable, headerColor, leftButton);

        Button backpressImageBtn = (Button) findViewById(R.id.backpress_image_btn);
        // The back button is 0.307 of the screen width wide and 0.468 of that width tall. For a
        // width of 1000 that gives 307 by (int)(143.676) = 143.
        AppConfig.setViewSize(backpressImageBtn, (int)(screenWidth*0.307), (int)(screenWidth*0.468*0.307));
    }
}
