/*
 * One tab of the sticker panel. It lists the image files of one tab folder and shows them in a
 * grid through a StickerAdapter bound to this page's files list. Taps go to the panel's file
 * listener, and reach the send listener only for names that match the default suffix pattern.
 * RecentStickerPage extends this class, passing no folder and supplying its own list.
 */
package mobi.quarador.music.standard.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import quarador.android.a090manika.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.StickerUnpacker;

public class StickerPage
{
    public View view;
    List<File> files = new ArrayList<File>();
    StickerPanel panel;
    Context context;

    StickerSendListener listener;

    public StickerPage(Context context, String folderPath, final StickerSendListener listener, final StickerPanel panel)
    {
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        this.panel = panel;
        // panel must be set before loadStickers runs, because loadStickers reads panel.attached.
        this.context = context;

        // TextUtils.isEmpty also covers null, which is how RecentStickerPage skips loading.
        if (!TextUtils.isEmpty(folderPath))
        {
            loadStickers(folderPath);
        }

        view = inflator.inflate(R.layout.articon_grid, null);

        StickerAdapter adapter = new StickerAdapter(this, context);
        adapter.fileListener = new StickerSelectListener()
        {
            @Override
            public void onFileSelected(File stickerFile)
            {
                if (panel.fileListener != null)
                {
                    panel.fileListener.onFileSelected(stickerFile);
                }
                //只有符合默认图片后缀名的贴图，才发送给对方
                if (listener != null)
                {
                    // This check uses defaultSuffix even when loadStickers listed files with the
                    // defaultFolder pattern, so a shown file reaches the send listener only if its
                    // name also matches defaultSuffix.
                    Pattern defaultSuffixPattern = Pattern.compile(StickerUnpacker.defaultSuffix());
                    Matcher defaultSuffixMacher = defaultSuffixPattern.matcher(stickerFile.getName());
                    if (defaultSuffixMacher.find())
                    {
                        listener.onStickerPicked(StickerPage.this.context, stickerFile);
                    }
                }
            }
        };

        GridView gridView = (GridView) view.findViewById(R.id.articon_gridView);
        gridView.setAdapter(adapter);
    }

    /**
     * Loads the sticker files of a tab folder.
     */
    private void loadStickers(String folderPath)
    {
        files.clear();
        String[] pathPrarts = folderPath.split("/");
        String defaultSuffix = StickerUnpacker.defaultSuffix();
        //选择文件名匹配规则
        if (pathPrarts.length >= 2)
        {
            // The second-to-last path segment names the sticker root: for
            // ".../stickers/generic/01" it is "generic".
            String parentFolderName = pathPrarts[pathPrarts.length - 2];
            if (panel.attached
                && (parentFolderName.equalsIgnoreCase("generic") || parentFolderName
                    .equalsIgnoreCase(SysApplication.shortPackageName)))
            {
                // In an attached panel, the generic and app folders are filtered with this pattern
                // instead of the default suffix.
                defaultSuffix = StickerUnpacker.defaultFolder();
            }
        }

        File stickerFolder_c = new File(folderPath + "/c");
        File stickerFolder_f = new File(folderPath + "/f");
        // The "c" subfolder is used if it has entries, and "f" is read only otherwise. Files are
        // sorted by path and kept if they are regular files whose name contains a match for the
        // pattern.
        if (stickerFolder_c.exists() && (stickerFolder_c.listFiles() != null)
            && (stickerFolder_c.listFiles().length > 0))
        {
            File[] fileArray = stickerFolder_c.listFiles();
            Arrays.sort(fileArray);
            for (File file : fileArray)
            {
                if (file.isFile())
                {
                    Pattern p = Pattern.compile(defaultSuffix);
                    Matcher m = p.matcher(file.getName());
                    if (m.find())
                    {
                        files.add(file);
                    }
                }
            }
        }
        else if (stickerFolder_f.exists())
        {
            File[] fileArray = stickerFolder_f.listFiles();
            Arrays.sort(fileArray);
            for (File file : fileArray)
            {
                if (file.isFile())
                {
                    Pattern p = Pattern.compile(defaultSuffix);
                    Matcher m = p.matcher(file.getName());
                    if (m.find())
                    {
                        files.add(file);
                    }
                }
            }
        }
    }
}
