/*
 * An AsyncTask that loads purchasable products. On a background thread it posts the account and
 * package name encrypted to /EMS/iaplist through ServerClient. It parses a JSON array reply into
 * SongInfo items in products. On the UI thread it then calls onItemsLoaded with the list, or
 * onEmpty when loading did not succeed.
 */
package mobi.quarador.music.standard.util.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.SongInfo;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ResultCallback;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.listener.DataListener;

public final class ProductListTask extends AsyncTask<Object, Object, Boolean> {
    private final String taskName = "GetProductTask";
    List<SongInfo> products = new ArrayList<SongInfo>();
    private DataListener listener;

    @Override
    protected final Boolean doInBackground(Object[] params) {
        // A one-element array lets the anonymous callback set the flag. The return value only
        // reflects the callback if it ran before sendPostEncrypt returned; otherwise false is
        // returned.
        final boolean[] refreshSuccess = {false};
        AppConfig config = SysApplication.getInstance().appConfig;

        ResultCallback callback = new ResultCallback() {
            @Override
            public final void onResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    result = result.trim();
                    // Only text wrapped in square brackets is parsed. Anything else leaves the
                    // flag false.
                    if (result.startsWith("[") && result.endsWith("]")) {
                        try {
                            JSONArray jArray = new JSONArray(result);
                            int size = jArray.length();

                            for (int i = 0; i < size; i++) {
                                JSONObject obj = jArray.getJSONObject(i);
                                String productWord = obj.isNull("product_wording") ? "" : obj.getString("product_wording");
                                // For example, a price of "4.99" becomes "USD $4.99", and a
                                // missing price becomes "USD $0".
                                String price = "USD $" + (obj.isNull("price") ? "0" : obj.getString("price"));
                                String productId = obj.isNull("product_name") ? "" : obj.getString("product_name");
                                int productHeart = obj.isNull("product_heart") ? 0 : obj.getInt("product_heart");

                                // Entries without a product_name, or with a product_heart of zero
                                // or less, are skipped.
                                if (!TextUtils.isEmpty(productId) && productHeart > 0) {
                                    products.add(new SongInfo(productWord, price, productId, productHeart));
                                }
                            }
                            // Set even if the array is empty or every entry was skipped, so
                            // onItemsLoaded can receive an empty list.
                            refreshSuccess[0] = true;
                        } catch (JSONException e) {
                            Log.e(taskName, "JSONException:" + e);
                        }
                    }
                }
            }
        };

        Map<String, String> params2 = new HashMap<String, String>();
        params2.put("account", ServerClient.getAccount());
        params2.put("packagename", MembershipManager.getInstance().getConvertPackageName());

        String serverUrl = ServerClient.baseUrl + "/EMS/iaplist";
        ServerClient.sendPostEncrypt(serverUrl, params2, callback);
        return refreshSuccess[0];
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        Boolean succeeded = result;
        // With no listener the result is dropped.
        if (listener != null) {
            if (succeeded) {
                listener.onItemsLoaded(products);
            } else {
                listener.onEmpty();
            }
        }
    }

    public ProductListTask(DataListener listener) {
        this.listener = listener;
        products.clear();
    }
}
