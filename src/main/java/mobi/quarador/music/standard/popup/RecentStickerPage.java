/*
 * Keeps a history of sent sticker paths, stored as a JSON array through FileUtils, and shows it
 * newest first in a grid. A tapped sticker goes to the panel's file listener and the send
 * listener. When the panel is that listener, the sticker comes back to onStickerPicked here, which
 * moves its path to the end of the history. reloadRecent then re-reads the history, drops entries
 * whose file is gone or whose name prefix matches no installed package, saves the result and
 * refills the list the grid shows.
 */
package mobi.quarador.music.standard.popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.GridView;

import quarador.android.a090manika.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.FileUtils;
import mobi.quarador.music.standard.util.ServerClient;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class RecentStickerPage extends StickerPage implements StickerSendListener
{
    private static String TAG = RecentStickerPage.class.getSimpleName();

    /**
     * The adapter makes this the page's files list. reloadRecent clears and refills this same
     * object, so the grid picks up changes after notifyDataSetChanged.
     */
    private List<File> recentFiles = new ArrayList<File>();

    SysApplication application;
    AppConfig appSettings;
    ServerClient stickerConfig;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    private JSONParser parser;

    StickerAdapter adapter;

    public RecentStickerPage(Context context, final StickerSendListener listener, final StickerPanel panel)
    {
        // With a null folder the superclass loads nothing; the view and grid it builds are
        // replaced below.
        super(context, null, listener, panel);
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.panel = panel;
        this.context = context;
        application = (SysApplication) context.getApplicationContext();

        appSettings = application.appConfig;
        stickerConfig = appSettings.serverClient;
        preferences = appSettings.preferences;
        editor = preferences.edit();

        parser = new JSONParser();

        // Runs before the adapter exists so the grid starts with the stored history.
        reloadRecent();

        view = inflator.inflate(R.layout.articon_grid, null);

        adapter = new StickerAdapter(this, context, recentFiles);
        // Unlike the base page, every tapped file goes to the send listener, with no suffix check.
        adapter.fileListener = new StickerSelectListener()
        {
            @Override
            public void onFileSelected(File stickerFile)
            {
                if (panel.fileListener != null)
                {
                    panel.fileListener.onFileSelected(stickerFile);
                }
                if (listener != null)
                {
                    listener.onStickerPicked(RecentStickerPage.this.context, stickerFile);
                }

            }
        };

        GridView gridView = (GridView) view.findViewById(R.id.articon_gridView);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onStickerPicked(Context context, File stickerFile)
    {
        String absolutePath = stickerFile.getPath();

        List<String> currentRecent = new ArrayList<String>();
        try
        {
            List<String> oldFileNames = new ArrayList<String>();
            // The history is oldest first; a parse failure goes to the catch and leaves it
            // unchanged.
            oldFileNames = (List<String>) parser.parse(FileUtils.loadHistoryStickers());
            currentRecent.addAll(oldFileNames);

            // A path already present moves to the end; otherwise a full history of 16 loses its
            // oldest entry. Example: 16 paths plus a new one drops index 0 and appends the new
            // path, leaving 16.
            if (currentRecent.contains(absolutePath))
            {
                currentRecent.remove(absolutePath);
            }
            else if (currentRecent.size() == 16)
            {
                currentRecent.remove(currentRecent.get(0));
            }
            currentRecent.add(absolutePath);

            FileUtils.saveHistoryStickers(org.json.simple.JSONArray.toJSONString(currentRecent));

            reloadRecent();

        }
        catch (ParseException e)
        {
            Log.e(TAG, "ParseException ==" + e);
        }

        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }

    }

    private void reloadRecent()
    {
        recentFiles.clear();
        try
        {
            List<String> oldFileNames = new ArrayList<String>();
            oldFileNames = (List<String>) parser.parse(FileUtils.loadHistoryStickers());
            List<String> currentRecent = new ArrayList<String>();//这是为了放入Files中的标识
            currentRecent.addAll(oldFileNames);

            // Walks from newest to oldest, so recentFiles is newest first, and removing index i
            // leaves the indices still to visit unchanged.
            for (int i = currentRecent.size() - 1; i >= 0; i--)
            {
                File file = new File(currentRecent.get(i));
                String fileName = file.getName();
                // The key is the file name up to its first underscore: "abc_01.png" gives "abc".
                String tempKey = fileName.substring(0, fileName.indexOf("_"));
                List<ApplicationInfo> packages;
                packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
                if (file.exists())
                {
                    boolean isInternalAppSticker = false;
                    for (ApplicationInfo packageInfo : packages)
                    {
                        // Kept if any installed package name contains the key, or if the key
                        // contains "generic".
                        if (packageInfo.packageName.contains(tempKey) || tempKey.contains("generic"))
                        {
                            isInternalAppSticker = true;
                            break;
                        }
                    }

                    if (isInternalAppSticker)
                    {
                        recentFiles.add(file);
                    }
                    else
                    {
                        //外面安装的贴图包删除了，忽略这里，不再加入ArrayList中，从currentRecent中移除出去。
                        currentRecent.remove(i);
                    }
                }
                else
                {
                    currentRecent.remove(i);
                }
            }

            // Written back oldest first, minus the dropped entries.
            FileUtils.saveHistoryStickers(org.json.simple.JSONArray.toJSONString(currentRecent));
        }
        catch (ParseException e)
        {
            Log.e(TAG, "ParseException ==" + e);
        }
    }
}
