/*
 * A TimerTask that builds a fan ranking list. It reads a text result through
 * NetworkUtil.downloadFileToText, chosen by the extension of the given file path, and parses it as
 * JSON. It then posts the account and package name encrypted to /EMS/fanboardq and copies that
 * reply's userBoard into the first object. The merged object becomes a list of MediaInfo passed to
 * the callback. Any failure is logged and the callback is not called.
 */
package mobi.quarador.music.standard.util.task;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.standard.util.appbar.NetworkUtil;
import mobi.quarador.music.standard.util.callback.ListCallback;
import mobi.quarador.music.standard.util.media.MediaInfo;

public class FanBoardTask extends TimerTask {
    private static final String TAG = FanBoardTask.class.getSimpleName();
    String account = "";
    String filePath = "";
    ListCallback callback = null;

    public FanBoardTask(String _account, String _filePath, ListCallback _callback) {
        account = _account;
        filePath = _filePath;
        callback = _callback;
    }

    @Override
    public void run() {
        try {
            String _account = account;
            String downloadPath = filePath;
            // Takes the text after the last dot. For example, "board.json" gives "json". With no
            // dot, lastIndexOf returns -1, so the whole path is used.
            String suffix = downloadPath.substring(downloadPath.lastIndexOf(".") + 1, downloadPath.length());
            String urlString = NetworkUtil.getBaseUrl() + "/EMS/fanboardq";
            Map<String, String> postParam = new HashMap<String, String>();
            postParam.put("account", _account);
            postParam.put("packagename", MembershipManager.getInstance().getConvertPackageName());

            String result = NetworkUtil.downloadFileToText(suffix);
            JSONObject response = new JSONObject(result);

            String response2 = NetworkUtil.httpPostEncrypted(urlString, postParam);
            JSONObject userFanBoard = new JSONObject(response2);
            // The merge puts "fanboard" and "userBoard" in one object for parseFanBoard.
            response.put("userBoard", userFanBoard.get("userBoard"));

            ArrayList<MediaInfo> boardList = parseFanBoard(response);
            // The callback runs on the timer's thread, not the UI thread.
            callback.onLoaded(boardList);

        } catch (Exception e) {
            Log.e(TAG, "Exception:" + e);
        }
    }

    private static ArrayList<MediaInfo> parseFanBoard(JSONObject json) throws JSONException {
        ArrayList<MediaInfo> entryList = new ArrayList<MediaInfo>();
        // Board entries keep their array order and empty objects are skipped. The user's own
        // entry, if not empty, is appended last.
        JSONArray fanBoard = json.getJSONArray("fanboard");
        for (int i = 0; i < fanBoard.length(); i++) {
            JSONObject q = fanBoard.getJSONObject(i);
            if (q.length() > 0)
                entryList.add(parseBoardEntry(q));
        }

        JSONObject userBoard = json.getJSONObject("userBoard");
        if (userBoard.length() > 0) {
            entryList.add(parseBoardEntry(userBoard));
        }
        return entryList;
    }

    /**
     * Reuses MediaInfo fields: name is nick_name, total is rank, url is user_icon, size is
     * board_score, title is social_id, artist is social_type. isNull is also true for absent keys,
     * so missing values take the defaults, for example rank 99 and name "new user".
     */
    private static MediaInfo parseBoardEntry(JSONObject boardEntry) throws JSONException {

        MediaInfo entry = new MediaInfo();
        entry.name = boardEntry.isNull("nick_name") ? "new user" : boardEntry.getString("nick_name");
        entry.total = boardEntry.isNull("rank") ? 99 : boardEntry.getInt("rank");
        entry.url = boardEntry.isNull("user_icon") ? "" : boardEntry.getString("user_icon");
        entry.size = boardEntry.isNull("board_score") ? 0 : boardEntry.getInt("board_score");
        entry.title = boardEntry.isNull("social_id") ? "" : boardEntry.getString("social_id");
        entry.artist = boardEntry.isNull("social_type") ? "" : boardEntry.getString("social_type");

        return entry;
    }
}
