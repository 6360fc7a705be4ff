/*
 * Shows one reward item described by JSON handed in through the launching intent, and lets the
 * user redeem it with hearts or, once owned, open, play or apply it. Each resume runs bindDetails,
 * which wires the buttons by bought state and MIME type name. Clicks pass a storage permission
 * check into playOrDownload, which hands an existing file straight to applyMedia or queues a
 * DownloadManager download. That download's completion broadcast later calls applyMedia with the
 * file and purpose saved in the shared playFile and playSetType fields. Redeeming runs a chain of
 * server calls, refreshes the item data and hearts, then rebinds, and the activity finishes itself
 * whenever it is paused.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import quarador.android.a090manika.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.Priority;
import mobi.quarador.music.aggregate.ServerContentSync;
import mobi.quarador.music.aggregate.SongListListener;
import mobi.quarador.music.aggregate.playlist.PlaylistManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.ConfirmCallback;
import mobi.quarador.music.standard.util.ConfirmDialogs;
import mobi.quarador.music.standard.util.FileUtils;
import mobi.quarador.music.standard.util.DownloadTask;
import mobi.quarador.music.standard.util.NumericUtil;
import mobi.quarador.music.standard.util.ResultCallback;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.UserAccount;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.audio2.AudioFocusHandler;
import mobi.quarador.music.standard.util.audio2.PlayerMode;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

@SuppressWarnings("ALL")
public class DetailActivityNew extends BaseDrawerActivity implements SurfaceHolder.Callback, SongListListener {

    /**
     * Log tag used by the error logging in this class and in the static fileNameFromUrl.
     */
    static final String TAG3 = DetailActivityNew.class.getSimpleName();
    /**
     * Item fields keyed by server names such as item_id, item_link, item_mime_type_name and isBuy;
     * filled in onCreate and replaced wholesale after a successful redeem.
     */
    Map<String, Object> detailData;
    private RelativeLayout detailMainLayout;
    ImageView coverImage;
    Button redeemButton;
    private Button setWallpaperButton;
    private Button setRingtoneButton;
    /**
     * Purpose of the pending download: "init" means nothing is pending or nothing should be
     * applied, "" means open or play, and "wallpaper" or "ringtone" name what applyMedia should
     * set.
     */
    String playSetType = "init";
    private Dialog aboutHearts;
    MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private String mediaUrl;
    private boolean firstLaunch = true;
    AudioFocusHandler audioFocusHelper;
    MediaScannerConnection mediaScanner = null;
    ProgressDialog progressDialog;
    Handler handler;
    /**
     * Reacts only to the completion broadcast for the download whose id is stored in downloadId,
     * so an earlier enqueue that was overwritten by a newer one is ignored.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra defaults to -1 when absent; DownloadManager does not hand out that value
            // as an id, so a missing extra never matches.
            long download_id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == download_id) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = downloadManager.query(query);
                String ret = "";
                if (c != null) {
                    // The status is read from the first row of the id-filtered query; if the row
                    // is gone, ret stays empty and the failure toast is shown below.
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int status = c.getInt(columnIndex);
                        int columnReason = c.getColumnIndex(DownloadManager.COLUMN_REASON);
                        int reason = c.getInt(columnReason);
                        int filenameIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                        String filename = c.getString(filenameIndex);
                        switch (status) {
                            case DownloadManager.STATUS_PAUSED:
                                ret="STATUS_PAUSED";
                                break;
                            case DownloadManager.STATUS_PENDING:
                                ret="STATUS_PENDING";
                                break;
                            case DownloadManager.STATUS_RUNNING:
                                ret="STATUS_RUNNING";
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                                ret="STATUS_SUCCESSFUL";
                                break;
                            case DownloadManager.STATUS_FAILED:
                                ret="STATUS_FAILED";
                                break;
                        }
                    }
                    c.close();

                    // The dialog was shown by startDownload or the redeem task; it is dismissed
                    // for success and failure alike.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    new StringBuilder("playFile==").append(playFile).append(" ,playSetType==").append(playSetType);

                    // Only a successful download is applied, and only when a purpose was set:
                    // startDownload from the redeem task passes "init", so that file is just
                    // stored, while a button press passes "" or a named purpose and the result is
                    // opened at once.
                    if (ret.equals(("STATUS_SUCCESSFUL"))) {
                        if (playFile != null && ! playSetType.equals("init")) {
                            applyMedia(playFile, playSetType);
                        }
                        // Reset so a later broadcast with the same id cannot apply the file a
                        // second time.
                        playFile = null;
                        playSetType = "init";
                    } else {
                        ToastHelper.makeToastFromResource(context, R.string.err_reward_download_detail_fail, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    };
    /**
     * File the pending download should be applied to, stored by startDownload and read by the
     * receiver above.
     */
    File playFile = null;
    DownloadManager downloadManager;
    /**
     * Id of the latest enqueued download; each startDownload call overwrites it, so only one
     * download is followed at a time.
     */
    long downloadId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //先设置布局再进行初始化，否则会error。
        setContentView(R.layout.detail_main_new);

        // Registered here and unregistered in onDestroy; the receiver needs downloadManager and
        // downloadId, which startDownload sets before any matching broadcast can arrive.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        JSONParser parser = new JSONParser();
        try {
            // The caller passes the item as a JSON object string; json-simple parses it into a
            // Map, which is what the cast relies on.
            Object obj = parser.parse(getIntent().getStringExtra("rewardToDetail"));
            detailData = (Map<String, Object>) obj;
        } catch (ParseException e) {
            Log.e(TAG3, "error=" + e);
        }

        // An explicit "isBuy" extra overrides whatever bought state the JSON carried.
        if (getIntent().getStringExtra("isBuy") != null) {
            detailData.put("isBuy", getIntent().getStringExtra("isBuy"));
        }
        audioFocusHelper = new AudioFocusHandler(this, PlayerMode.DETAIL);

        setupHeader(false, "#10ececec", R.drawable.menu_back);


        //滑动菜单未接管event
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_cover_layout);
        SysApplication.getInstance().setBackgroundBitmap(mainLayout);

        TextView headerText = (TextView) findViewById(R.id.backpress_pagename);
        headerText.setText(getResources().getText(R.string.menu_details));

        // Created on the main thread, so Runnables posted to it from media scanner callbacks run
        // on the UI thread.
        handler = new Handler();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // inBackground is checked before any progress dialog is shown, so no dialog is opened
        // while the screen is not in front.
        app.inBackground = false;
        // Rebinding on every resume lets a redeem finished elsewhere, or a changed isBuy value,
        // update the buttons.
        bindDetails();

    }

    @Override
    protected void onPause() {
        super.onPause();
        app.inBackground = true;
        // Dismissing here keeps the dialog window from outliving the activity, which finishes
        // below.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Stops and frees any audio preview and gives up audio focus.
        releasePlayer();
        // Leaving the screen always closes it, so a return to the item opens a fresh activity
        // through onCreate.
        finish();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Pairs with the registration in onCreate; the receiver stops listening once the activity
        // is gone.
        unregisterReceiver(downloadReceiver);

        if (aboutHearts != null) {
            aboutHearts.dismiss();
            aboutHearts = null;
        }
    }

    /**
     * Fills the views from detailData and chooses the click handlers: unbought items get a
     * tap-to-preview on the layout and a redeem button, bought items get open, play, wallpaper or
     * ringtone actions based on MIME type and item type id.
     */
    final void bindDetails() {
        coverImage = (ImageView) findViewById(R.id.detail_image_main);
        String correctPreview = String.valueOf(detailData.get("preview_image"));
        // Same reduction as fileNameFromUrl; for example ".../img/cover%201.png?v=2" becomes
        // "cover%201.png", then "cover 1.png" after decoding.
        String fileName = correctPreview.substring(correctPreview.lastIndexOf("/") + 1, correctPreview.length());
        if (fileName.indexOf("?") >= 0) {
            fileName = fileName.substring(0, fileName.lastIndexOf("?"));
        }
        try {
            fileName = URLDecoder.decode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG3, "error ==" + e);
        }
        // getName drops any folder part that decoding may have produced, so the cache file always
        // lands directly in getFilesDir.
        fileName = new File(fileName).getName();
        File file = new File(getFilesDir(), fileName);
        // The cover is shown at 70% of the screen width; showCover downloads it first if the
        // cached file is absent.
        int imageWidth = (int) (0.7 * screenWidth);
        showCover(file, imageWidth, 0);

        detailMainLayout = (RelativeLayout) findViewById(R.id.detail_main_layout);

        TextView textTitle = (TextView) findViewById(R.id.detail_text_title);
        String titleTxt = detailData.get("item_type_name").toString();
        // Sticker and Articons items share one localized title.
        if (titleTxt.equalsIgnoreCase("Sticker") || titleTxt.equalsIgnoreCase("Articons")) {
            titleTxt = getResources().getString(R.string.menu_emojis);
        }
        textTitle.setText(titleTxt);
        // Text size scales with the screen: a 1080 px wide screen gives 43 px text after integer
        // division.
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 25);

        TextView text = (TextView) findViewById(R.id.detail_text_info);
        text.setText(detailData.get("item_info").toString());
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 25);

        TextView removeText = (TextView) findViewById(R.id.detail_text_description);
        removeText.setText(detailData.get("item_detail").toString());
        removeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 25);

        TextView rightText = (TextView) findViewById(R.id.detail_right_text);
        // The heart price may arrive as a decimal string such as "50.0"; parsing as double and
        // casting gives 50, and a price of 0 shows the free label instead.
        Integer rightTxt = (int) Double.parseDouble(detailData.get("item_heart").toString()); //MUST be a number
        if (Integer.parseInt(rightTxt.toString()) == 0)
            rightText.setText(getResources().getText(R.string.detail_free));
        else {
            rightText.setText(rightTxt.toString());
        }
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 25);

        redeemButton = (Button) findViewById(R.id.detail_redeem_button);
        redeemButton.setText(R.string.detail_redeem);

        setWallpaperButton = (Button) findViewById(R.id.detail_setwallpaper_button);
        setWallpaperButton.setText(R.string.rewards_btn_set);

        setRingtoneButton = (Button) findViewById(R.id.detail_setringtone_button);

        //缺省是未购买
        String isBuy = detailData.get("isBuy").toString();
        int pos = NumericUtil.isNumeric(isBuy) ? Integer.parseInt(isBuy) : 0;
        if (pos <= 0) {
            // Unbought video and audio items preview by tapping the layout; the preview is cached
            // in app-private storage under a name from the preview link, and other types get no
            // preview action.
            switch (detailData.get("preview_mime_type_name").toString()) {
                case "Video":
                    detailMainLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String urlPreview = detailData.get("pre_view_link").toString();
                            String fileNamePreview = fileNameFromUrl(urlPreview);
                            File playFile = new File(getFilesDir(), fileNamePreview);

                            // The empty purpose means "open or play", so if a download is needed
                            // the receiver applies the file once it completes.
                            playOrDownload(urlPreview, playFile, "");
                        }
                    });

                    break;
                case "Audio":
                    detailMainLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String urlPreview = detailData.get("pre_view_link").toString();
                            String fileNamePreview = fileNameFromUrl(urlPreview);
                            File playFile = new File(getFilesDir(), fileNamePreview);

                            playOrDownload(urlPreview, playFile, "");
                        }
                    });

                    break;
                default:
                    break;
            }

            // R13 is counted on each redeem press before the permission and heart checks run.
            redeemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SysApplication.incrementKeyCount("R13");
                    checkStorageAndAccount();
                }
            });
        } else { //Reward already bought, enable playing and downloading of file

            // For bought items the real content link decides the local file: a folder under public
            // Download named after the package, which getDownloadFile creates if needed.
            final String urlLink = detailData.get("item_link").toString();
            final File itemFile = getDownloadFile(fileNameFromUrl(urlLink));
            switch (detailData.get("item_mime_type_name").toString()) {
                case "Video": {
                    break;
                }
                case "Image": {
                    redeemButton.setText(R.string.detail_open);
                    setWallpaperButton.setVisibility(View.VISIBLE);
                    // Type id 7 is a wallpaper item, which opens full size through the redeem
                    // button and gets no separate set button; other images get the set-as action.
                    switch (detailData.get("item_type_id").toString()) {
                        case "7": { //Wallpaper
                            setWallpaperButton.setVisibility(View.GONE);
                            break;
                        }
                        default: { //Others
                            setWallpaperButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    playOrDownload(urlLink, itemFile, "wallpaper");
                                }
                            });
                        }
                    }
                    break;
                }
                case "Audio": {
                    redeemButton.setText(R.string.rewards_btn_play);
                    setRingtoneButton.setVisibility(View.VISIBLE);
                    setRingtoneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playOrDownload(urlLink, itemFile, "ringtone");
                        }
                    });
                    break;
                }
                case "Zip": {
                    redeemButton.setText(R.string.detail_open);
                    // For zip items, type 11 keeps the open label and type 13 is labelled
                    // add-song; applyMedia branches on the same ids.
                    switch (detailData.get("item_type_id").toString()) {
                        case "11": {
                            break;
                        }
                        case "13": {
                            redeemButton.setText(R.string.rewards_btn_addsong);
                            break;
                        }
                    }
                    break;
                }
            }


            redeemButton.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved in fields rather than passed along so the permission check can reach
                    // them after its own flow.
                    pendingUrl = urlLink;
                    pendingFile = itemFile;
                    checkStorageAndAccount2();
                }
            }));
        }

    }

    /**
     * Takes the last path segment of a URL, strips a query string, URL-decodes it and keeps only
     * the final name; for example "x/a%2Fb.mp3?t=1" gives "a/b.mp3" after decoding and then
     * "b.mp3".
     */
    static String fileNameFromUrl(String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        if (fileName.indexOf("?") >= 0) {
            fileName = fileName.substring(0, fileName.lastIndexOf("?"));
        }
        try {
            fileName = URLDecoder.decode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG3, "error ==" + e);
        }
        return new File(fileName).getName();
    }

    /**
     * Resolves a name inside the package's folder under external Download, creating the folder as
     * a side effect.
     */
    static File getDownloadFile(String fileName) {
        File folder = new File(Environment.getExternalStorageDirectory() + "/Download", SysApplication.shortPackageName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, fileName);
    }

    /**
     * Downloads the file if it is not yet on disk, otherwise applies it at once; the purpose
     * string travels with the download so the receiver can finish the same action.
     */
    private void playOrDownload(String urlLink, File file, String playSetType) {
        Object itemTypeId = detailData.get("item_type_id");
        // Articon items (type 11) live under the hidden stickers folder instead, with names
        // containing "generic" going to the shared generic folder; startDownload uses the same
        // rule, so the existence check and the download target agree.
        if (itemTypeId.equals("11")) {
            String fileName = file.getName() ;
            String folderName = fileName.contains("generic") ? "generic" : SysApplication.shortPackageName;
            file = new File(Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + folderName, file.getName());
        }
        new StringBuilder("file ==").append(file.getPath());
        if (!file.exists()) { //第一次打开时先下载文件
            startDownload(urlLink, fileNameFromUrl(urlLink), file, playSetType);
        } else {
            applyMedia(file, playSetType);
        }
    }

    /**
     * Acts on a local file according to the item's MIME type name and the requested purpose:
     * launch the video player, set or play audio, set or show an image, or unpack a zip.
     */
    private void applyMedia(File file, String setType) {
        String itemMimeType = detailData.get("item_mime_type_name").toString();
        switch (itemMimeType) {
            case "Video": {
                String absFileName = file.getPath();
                if (!TextUtils.isEmpty(absFileName)) {
                    // Videos play in a separate activity that receives only the file path.
                    Intent intent = new Intent(DetailActivityNew.this, DetailVideoActivity.class);
                    intent.putExtra("video_path", absFileName);
                    startActivity(intent);
                }
                break;
            }
            case "Audio": {
                if (setType.equals("ringtone")) {
                    boolean settingsCanWrite = true;
                    // From Android 6.0 changing the system ringtone needs the write-settings
                    // grant; without it the user is sent to that settings screen and the ringtone
                    // is not set this time, so the button must be pressed again afterwards.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Android M Permission check
                        settingsCanWrite = Settings.System.canWrite(this);
                        if (!settingsCanWrite) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + this.getPackageName()));
                            startActivity(intent);
                        }
                    }
                    if (settingsCanWrite) {
                        setAsRingtone(file);
                    }
                } else {
                    String filepath = file.getPath();
                    if (!TextUtils.isEmpty(filepath)) {
                        // Only one preview player exists at a time; the old one is released before
                        // a new one is built.
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        try {
                            mediaPlayer.setDataSource(filepath);
                        } catch (IOException ex) {
                            Log.e(TAG3, "Exception: " + ex);
                        }
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                releasePlayer();
                            }
                        });
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(final MediaPlayer mp) {
                                // Playback starts once asynchronous preparation finishes, and
                                // audio focus is requested right after start.
                                mediaPlayer.start();
                                audioFocusHelper.requestFocus(mediaPlayer);

                            }
                        });

                        // prepareAsync keeps file preparation off the UI thread; onPrepared above
                        // then starts playback.
                        mediaPlayer.prepareAsync();
                    }
                }
                break;
            }
            case "Image": {
                if (setType.equals("wallpaper")) {
                    // ACTION_ATTACH_DATA with an image type opens the system "use as" chooser,
                    // where the user can pick wallpaper or another target.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);

                    final String mimetype = "image/*";
                    intent.setDataAndType(Uri.fromFile(file), mimetype);
                    intent.putExtra("mimeType", mimetype);
                    startActivity(Intent.createChooser(intent, getResources().getText(R.string.rewards_btn_set) + ":"));
                } else {
                    // Opening an image hides the footer buttons and redraws the cover at 90%
                    // width, passing the type id so wallpapers use the image content path in
                    // showCover.
                    RelativeLayout footerPanel = (RelativeLayout) findViewById(R.id.detail_footer_layout);
                    footerPanel.setVisibility(View.GONE);
                    int imageWidth = (int) (0.9 * screenWidth);
                    int itemTypeId = Integer.parseInt(detailData.get("item_type_id").toString());
                    showCover(file, imageWidth, itemTypeId);
                }
                break;
            }
            case "Zip": {
                String itemTypeId = detailData.get("item_type_id").toString();
                switch (itemTypeId) {
                    case "11": {
                        new StringBuilder("articon file.getName():").append(file.getName());
                        // Articon zip names are expected as folder_subfolder_type; for example
                        // "pack_02_01.zip" splits into pack, 02 and 01, and type "01" maps to the
                        // "f" folder while any other type maps to "c".
                        String fileNameTag[] = (file.getName().substring(0, file.getName().lastIndexOf("."))).split("_");

                        String strFolder = "", strSubfolder = "", strFileType = "";
                        // With any other number of parts, folder, subfolder and type stay empty
                        // and the paths below fall back to the stickers root.
                        if (fileNameTag.length == 3) { //解析folder.subfolder_type
                            strFolder = fileNameTag[0];
                            strFolder = strFolder.contains("generic")? "generic" : strFolder;

                            strSubfolder = fileNameTag[1];

                            String strType = fileNameTag[2];
                            strFileType = strType.equals("01")? "f" : "c";
                        }

                        // For "pack_02_01.zip" this resolves to stickers/pack/02/f under external
                        // storage; a folder containing "generic" is stored under generic instead.
                        File sourceFolder = new File(Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + strFolder + "/" + strSubfolder, strFileType);


                        //unzip-overwrite sticker
                        String fileNameTagTarget[] = (file.getName().substring(0, file.getName().lastIndexOf("."))).split("_");
                        String pathTarget = Environment.getExternalStorageDirectory()+"/.interchan/stickers/";
                        String strFolderTarget = "", strSubfolderTarget = "", strFileTypeTarget = "";
                        if (fileNameTagTarget.length == 3) { //解析folder.subfolder_type
                            strFolderTarget = fileNameTagTarget[0];
                            strFolderTarget = strFolderTarget.contains("generic")? "generic" : strFolderTarget;

                            strSubfolderTarget = fileNameTagTarget[1];
                            pathTarget += strFolderTarget+"/"+strSubfolderTarget;

                            String strType = fileNameTagTarget[2];
                            strFileTypeTarget = strType.equals("01") ? "f" : "c";
                            pathTarget += "/"+strFileTypeTarget;
                        }
                        File targetFile = new File(pathTarget);

                        new StringBuilder("targetFile ==").append(targetFile);
                        // The target is built by the same parsing as the source folder; when it
                        // already holds files the archive is not unpacked again.
                        boolean isOverwrite = targetFile.exists() && targetFile.listFiles() != null && targetFile.listFiles().length > 0;
                        if(!isOverwrite){ //如果没有相同文件则解压
                            FileUtils.unzipToFolder(file, sourceFolder.getPath());
                        }

                        // The parent of the type folder, such as stickers/pack/02, is what the
                        // articon screen is given.
                        String stickerFilePath = sourceFolder.getParent();


                        Intent intent;

                        // When opened from the comment screen, this activity returns RESULT_OK and
                        // closes so the caller continues, instead of opening the articon screen.
                        if(getIntent() != null && getIntent().hasExtra("fromActivity") && "CommentActivity".equalsIgnoreCase(getIntent().getExtras().getString("fromActivity"))) {
                            intent = new Intent(DetailActivityNew.this, CommentActivity.class);
                            setResult(RESULT_OK, intent);
                            finish();
                            return;
                        }

                        intent = new Intent(DetailActivityNew.this, ArticonActivity.class);
                        intent.putExtra("stickerFilePath", stickerFilePath);
                        DetailActivityNew.this.startActivity(intent);

                        break;
                    }
                    case "13": {
                        // Song rewards (type 13) unpack into a rewardsong folder under the
                        // package's download folder, and each contained mp3 is scanned into the
                        // media store.
                        List<File> files = FileUtils.unzipToFileList(file, new File(Environment.getExternalStorageDirectory() + "/Download/" + SysApplication.shortPackageName + "/rewardsong").getPath());
                        for (File rewardFile : files) {
                            if (rewardFile.getName().contains(".mp3")) {
                                new StringBuilder("insertMusicToMediaStore file==").append(rewardFile.getName());
                                // The button stays disabled while the scan runs, so it cannot be
                                // pressed again until the scan completes.
                                redeemButton.setText(R.string.rewards_btn_addsong_scanning);
                                redeemButton.setEnabled(false);
                                // The connection is kept in a field so both callbacks can reach
                                // it; only one scan is tracked at a time.
                                mediaScanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
                                    @Override
                                    public void onMediaScannerConnected() {
                                        // After successful scan, callback onScanCompleted(String, Uri) in OnScanCompletedListener will be called
                                        mediaScanner.scanFile(rewardFile.getPath(), null);
                                    }

                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        // Matching the path ignores completions reported for other
                                        // files on the same connection.
                                        if (path.contains(rewardFile.getPath())) {
                                            new StringBuilder("MediaScannerConnection onScanCompleted==").append(rewardFile.getName());
                                            mediaScanner.disconnect();
                                            // The scanner reports completion off the main thread,
                                            // so the UI changes are posted to the main-thread
                                            // handler.
                                            handler.post(new Runnable() {
                                                public void run() {
                                                    //go back to homepage.
                                                    redeemButton.setText(R.string.rewards_btn_addsong);
                                                    redeemButton.setEnabled(true);
                                                    // While server sync is still downloading, the
                                                    // playlist is not rebuilt and the user is told to
                                                    // wait.
                                                    if (ServerContentSync.peekInstance().isDownloading) {
                                                        ToastHelper.makeToastFromResource(DetailActivityNew.this, R.string.err_reward_add_song_to_playlist_wait_sync, Toast.LENGTH_LONG).show();
                                                    } else {
                                                        // Rebuilding the playlist picks up the newly scanned
                                                        // song before returning to the main page.
                                                        PlaylistManager.getExistingInstance().init(false);
                                                        Intent intent = new Intent(DetailActivityNew.this, MainActivity.class);
                                                        intent.putExtra("goToMainPage", -1);
                                                        DetailActivityNew.this.startActivity(intent);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                                mediaScanner.connect();
                            }
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
        }

    }

    /**
     * Request code checked by onActivityResult for ringtone picker results.
     */
    static final int PICK_RINGTONE_REQUEST = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result is ignored; only an OK result with a picked URI changes
        // the phone ringtone.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_RINGTONE_REQUEST:
                    //I get the content Uri of the selected content
                    Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

                    if (uri != null) {

                        String selectedCustomRingtoneUri = uri.toString();

                        // Sets the picked URI as the device's default phone ringtone.
                        RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_RINGTONE, uri);
                    }
                    break;
            }
        }
    }

    /**
     * Registers the audio file in the media store as a ringtone and makes it the default, reusing
     * an existing entry for the same path when one is found.
     */
    private void setAsRingtone(File file) {
        ContentValues values = new ContentValues();
        // Entries are matched by absolute file path in the DATA column, both in the query and in
        // the delete below.
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, detailData.get("item_info").toString());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.artistName));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        // getContentUriForPath picks the external or internal audio table to match where the file
        // lives.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(
                file.getAbsolutePath());
        Cursor cur = getContentResolver().query(uri, null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()},
                null);

        // If the query returns no cursor, nothing is inserted and the ringtone is left unchanged.
        if (cur != null) {
            Uri newUri = null;
            // The row exists already: its id is looked up in RingtoneManager's list, and the
            // matching position gives the ringtone URI.
            if (cur.getCount() > 0) {
                // Already in database, update
                RingtoneManager mgr = new RingtoneManager(this.getApplicationContext());
                Cursor ringtoneMgrCursor = mgr.getCursor();
                cur.moveToFirst();
                ringtoneMgrCursor.moveToFirst();
                int ringtoneIndex = 0;
                // Linear walk in step with ringtoneIndex; for example a match on the third row
                // gives index 2 for getRingtoneUri.
                while (!ringtoneMgrCursor.isAfterLast()) {
                    if (ringtoneMgrCursor.getLong(ringtoneMgrCursor.getColumnIndex(MediaStore.MediaColumns._ID)) ==
                            cur.getLong(cur.getColumnIndex(MediaStore.MediaColumns._ID))) {
                        newUri = mgr.getRingtoneUri(ringtoneIndex);
                        break;
                    }
                    ringtoneIndex++;
                    ringtoneMgrCursor.moveToNext();
                }

                // No ringtone list entry had that id, so the old row is removed and a fresh one
                // inserted to obtain a usable URI.
                if (newUri == null) {
                    //remove stale data of a ringtone with different id than file
                    getContentResolver().delete(uri,
                            MediaStore.MediaColumns.DATA + "=?",
                            new String[]{file.getAbsolutePath()});
                    newUri = getContentResolver().insert(uri, values);
                }

                ringtoneMgrCursor.close();

            } else {
                // Add new
                newUri = getContentResolver().insert(uri, values);
            }
            cur.close();

            // A failed insert leaves newUri null, and then neither the default nor the toast
            // changes.
            if (newUri != null) {
                RingtoneManager.setActualDefaultRingtoneUri(
                        getBaseContext(), RingtoneManager.TYPE_RINGTONE, newUri);

                ToastHelper.makeToastFromResource(this, R.string.rewards_btn_set_ringtone, Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Draws the cover from a local file at the given width, keeping the bitmap's aspect ratio; if
     * the file is missing it downloads it first and repeats the same drawing in the callback.
     */
    private void showCover(File imageFile, int imageWidth, int itemTypeId) {

        Bitmap coverBitmap;
        int coverBitmapWidth = 0, coverBitmapHeight = 0;
        if (imageFile.exists()) {
            coverBitmap = BitmapFactory.decodeFile(imageFile.getPath());
            BitmapDrawable bmd = new BitmapDrawable(coverBitmap);

            // Emoji (5) has no break, so it falls into the wallpaper case; both set the bitmap as
            // the image content, while every other type uses it as the view background.
            switch (itemTypeId) {
                case 5: { //Emoji

                }
                case 7: { //Wallpaper
                    coverImage.setImageBitmap(coverBitmap);
                    break;
                }
                default:
                    coverImage.setBackgroundDrawable(bmd);
                    break;
            }

            // A file that does not decode leaves the bitmap null and both sizes at 0.
            if (coverBitmap != null) {
                coverBitmapHeight = coverBitmap.getHeight();
                coverBitmapWidth = coverBitmap.getWidth();
            } else {
                coverBitmapHeight = 0;
                coverBitmapWidth = 0;
            }

            ViewGroup.MarginLayoutParams lpCoverImage = (ViewGroup.MarginLayoutParams) coverImage.getLayoutParams();
            // Each margin is 3% of the target width: 21 px for 700 px.
            lpCoverImage.bottomMargin = (int) (0.03 * imageWidth);
            lpCoverImage.topMargin = (int) (0.03 * imageWidth);
            lpCoverImage.leftMargin = (int) (0.03 * imageWidth);
            lpCoverImage.rightMargin = (int) (0.03 * imageWidth);

            // Height keeps the bitmap ratio: a 1000x500 bitmap at 700 px width gives 350 px; with
            // 0/0 the double result is NaN and the int cast turns it into 0.
            lpCoverImage.height = (int) (imageWidth * ((double) coverBitmapHeight / coverBitmapWidth));
            lpCoverImage.width = (int) (imageWidth);

            coverImage.setLayoutParams(lpCoverImage);
        } else {
            // The progress bar is handed to DownloadTask, which also receives the user info and
            // the preview image link.
            ProgressBar detailProgressBar = (ProgressBar) findViewById(R.id.detail_progressBar1);
            detailProgressBar.setVisibility(ProgressBar.VISIBLE);
            new DownloadTask(userInfo, detailData.get("preview_image").toString(), imageFile, new ResultCallback() {
                @Override
                public void onResult(String fileName) {
                    int coverBitmapWidth = 0, coverBitmapHeight = imageWidth;
                    Bitmap coverBitmap = BitmapFactory.decodeFile(imageFile.getPath());
                    BitmapDrawable bmd = new BitmapDrawable(coverBitmap);
                    switch (itemTypeId) {
                        case 7: { //Wallpaper
                            coverImage.setImageBitmap(coverBitmap);
                            break;
                        }
                        default:
                            coverImage.setBackgroundDrawable(bmd);
                            break;
                    }
                    if (coverBitmap != null) {
                        coverBitmapHeight = coverBitmap.getHeight();
                        coverBitmapWidth = coverBitmap.getWidth();
                    } else {
                        coverBitmapHeight = 0;
                        coverBitmapWidth = 0;
                    }

                    ViewGroup.MarginLayoutParams lpCoverImage = (ViewGroup.MarginLayoutParams) coverImage.getLayoutParams();
                    lpCoverImage.bottomMargin = (int) (0.03 * imageWidth);
                    lpCoverImage.topMargin = (int) (0.03 * imageWidth);
                    lpCoverImage.leftMargin = (int) (0.03 * imageWidth);
                    lpCoverImage.rightMargin = (int) (0.03 * imageWidth);

                    lpCoverImage.height = (int) (imageWidth *
                            ((double) coverBitmapHeight / coverBitmapWidth));
                    lpCoverImage.width = (int) (imageWidth);

                    coverImage.setLayoutParams(lpCoverImage);
                }
            }, detailProgressBar).execute();
        }
    }


    /**
     * Queues a DownloadManager download and records the target file and purpose for the completion
     * receiver; the file is saved under external storage, not the passed playFile path.
     */
    final void startDownload(String urlLink, String fileName, final File playFile, final String playSetType) {
        // These fields are read by downloadReceiver when the broadcast for downloadId arrives.
        this.playFile = playFile;
        this.playSetType = playSetType;
        //--DownloadMgr
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(urlLink);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // Wi-Fi and mobile data are both allowed, roaming is not.
        request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);

        // Show progress in notification bar
        request.setTitle(getString(R.string.loading_title));
        ((DownloadManager.Request) request).allowScanningByMediaScanner();

        // Select download target file
        getPackageName();
        String folderName = "";
        // Articons (type 11) go to the hidden stickers folder, shared generic or per package by
        // the file name; every other type goes to the package folder under Download.
        switch (detailData.get("item_type_id").toString()) {
            case "11": {
                folderName += fileName.contains("generic")? "/.interchan/stickers/generic" : "/.interchan/stickers/" + SysApplication.shortPackageName;
                break;
            }
            default: {
                folderName = "/Download/" + SysApplication.shortPackageName;
                break;
            }
        }
        // The destination is the file under external storage that the paths built from
        // getExternalStorageDirectory elsewhere look for (not a standard public directory type).
        File target = new File(Environment.getExternalStorageDirectory() + folderName, fileName);
        // The parent folders are created first so DownloadManager can write to the chosen URI.
        target.getParentFile().mkdirs();
        request.setDestinationUri(Uri.fromFile(target));

        // Enqueue download
        downloadId = downloadManager.enqueue(request);

        // The dialog is only shown while the screen is in front; the receiver or onPause dismisses
        // it.
        if (!app.inBackground) {
            progressDialog = ProgressDialog.show(DetailActivityNew.this, getString(R.string.loading_title),
                    getString(R.string.loading_content), false);
        }

    }


    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
    }

    /**
     * Plays mediaUrl onto the held surface as soon as the surface exists; any previous player is
     * released first.
     */
    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(mediaUrl);
            mediaPlayer.setDisplay(surfaceHolder);

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releasePlayer();
                }
            });

            // Playback starts when preparation completes; this path does not request audio focus,
            // unlike the audio preview in applyMedia.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });

            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG3, "error==" + e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
    }

    /**
     * Gives up audio focus before releasing, and clears the field so repeated calls, such as
     * completion followed by onPause, do nothing.
     */
    final void releasePlayer() {
        if (this.mediaPlayer != null) {
            this.audioFocusHelper.abandonFocus(this.mediaPlayer);
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    @Override
    public void onSongsAdded(int requestCode, List<String> perms) {
        new StringBuilder("onPermissionsGranted:").append(requestCode).append(":").append(perms.size());
    }

    @Override
    public void onSongsRemoved(int requestCode, List<String> perms) {
        new StringBuilder("onPermissionsDenied:").append(requestCode).append(":").append(perms.size());
    }

    /**
     * Results go on to PermissionHelper with this activity; the request codes 100 and 101 used by
     * the two check methods match their Priority annotations.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Redeem path: after the storage permission check, compares stored hearts with the item price
     * and either suggests earning more or runs the server redeem chain.
     */
    @Priority(priority = 100)
    final void checkStorageAndAccount() {

        String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        List<String> askPerms = new ArrayList<>(); //dynamic-size list
        // check the permissions
        if (!PermissionHelper.hasPermissions(this, WRITE_EXTERNAL_STORAGE)) {
            askPerms.add(WRITE_EXTERNAL_STORAGE);
        }
        // Holds only the storage permission if it is missing; the next check decides between
        // redeeming and requesting those permissions with code 100.
        String[] neededPermissions = askPerms.toArray(new String[0]);

        if(PermissionHelper.hasPermissions(this, neededPermissions)) {

            //如果STAR數量夠，就執行兌換。如果不夠,就顯示一個對話框。
            if ((new BigDecimal(prefs.getString("Hearts", "0"))).compareTo(new BigDecimal(detailData.get("item_heart").toString())) != 0 &&
                    (new BigDecimal(prefs.getString("Hearts", "0"))).compareTo(new BigDecimal(detailData.get("item_heart").toString())) != 1) {
                ConfirmDialogs.showAlert(
                        DetailActivityNew.this,
                        getString(R.string.detail_no_stars),
                        getString(R.string.boost_no_stars_button),
                        new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(DetailActivityNew.this, HistoryActivity.class);
                                startActivity(intent);
                            }
                        }
                );
            } else {
                // Shared by the nested callbacks, which add the serial number under "sn" and the
                // media link under "url" as the chain proceeds.
                final Map<String, String> params = new HashMap<>();

                params.put("account", UserAccount.instance.getUserAccount());
                params.put("itemid", detailData.get("item_id").toString());

                new AsyncTask() {
                    // Set by the server callbacks and read in onPostExecute to decide whether to
                    // fetch the bought file.
                    boolean needsDownload = false;
                    String downloadUrl = "";
                    String downloadName = "";
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                        if (!app.inBackground) {
                            progressDialog = ProgressDialog.show(DetailActivityNew.this, getString(R.string.loading_title),
                                    getString(R.string.loading_content), false);
                        }

                    }

                    @Override
                    protected Object doInBackground(Object... params1) {

                        ResultCallback c = new ResultCallback() {
                            @Override
                            public void onResult(String result) {
                                // parseBracketed is read at index 1 throughout; an empty serial
                                // number ends the chain with nothing stored.
                                if (!ServerClient.parseBracketed(result)[1].isEmpty()) {
                                    params.put("sn", ServerClient.parseBracketed(result)[1]);
                                    ResultCallback cc = new ResultCallback() {
                                        @Override
                                        public void onResult(String u) {
                                            params.put("url", ServerClient.parseBracketed(u)[1]);
                                            ServerClient.queryAccount(params, new ResultCallback() {
                                                @Override
                                                public void onResult(String result) {
                                                    // The new hearts balance is stored in prefs, where
                                                    // the counter in onPostExecute and the next redeem
                                                    // check read it.
                                                    prefsEditor.putString("Hearts", ServerClient.parseBracketed(result)[1]);
                                                    prefsEditor.commit();
                                                }
                                            });
                                            ServerClient.fetchUserItemList(params, new ResultCallback() {
                                                @Override
                                                public void onResult(String result) {
                                                    if (!result.isEmpty()) {
                                                        JSONParser parser = new JSONParser();
                                                        try {
                                                            Object o = parser.parse(result);
                                                            List<Object> rewardsListRaw = (List<Object>) o;
                                                            int count = rewardsListRaw.size();

                                                            for (int i = 0; i < count; i++) {
                                                                // Finds this item in the user's list by item_id,
                                                                // then takes the server's copy of its fields, marked
                                                                // as bought, so the next bindDetails shows the
                                                                // bought buttons.
                                                                if (((Map<String, Object>) rewardsListRaw.get(i)).get("item_id").equals(detailData.get("item_id")))
                                                                {

                                                                    detailData.clear();
                                                                    detailData.putAll((Map<String, Object>) rewardsListRaw.get(i));
                                                                    detailData.put("isBuy", "1");

                                                                    final String urlLink = detailData.get("item_link").toString();
                                                                    downloadUrl = urlLink;
                                                                    downloadName = fileNameFromUrl(urlLink);
                                                                    File file = getDownloadFile(downloadName);

                                                                    AmplitudeUtils.writeData("Price", detailData.get("item_heart").toString());
                                                                    AmplitudeUtils.writeData("RedeemType", detailData.get("item_type_name").toString());
                                                                    AmplitudeUtils.writeData("RedeemInfo", detailData.get("item_info").toString());
                                                                    // RedeemBotton is only counted when the current
                                                                    // activity is this detail screen.
                                                                    if ( activity instanceof DetailActivityNew ) {
                                                                        AmplitudeUtils.calcData("RedeemBotton");
                                                                    }
                                                                    AmplitudeUtils.resetRedeemedReward();

                                                                    // A download is needed only when the bought file is
                                                                    // not already in the package's Download folder.
                                                                    if (! file.exists()) {
                                                                        needsDownload = true;
                                                                    }
                                                                }
                                                            }
                                                        } catch (ParseException e) {
                                                            Log.e(TAG3, "error:" + e);
                                                        }
                                                    }


                                                }
                                            });
                                        }
                                    };
                                    Map<String, String> mediaParams = new HashMap<>();
                                    mediaParams.put("account", params.get("account"));
                                    mediaParams.put("sn", params.get("sn"));
                                    mediaParams.put("packagename", MembershipManager.getInstance().getConvertPackageName());
                                    // The media request carries the serial number from the redeem
                                    // reply together with the account and converted package name.
                                    ServerClient.sendPostEncrypt(ServerClient.baseUrl + "/EMS/media", mediaParams, cc);
                                }
                            }
                        };
                        Map<String, String> redeemParams = new HashMap<>();
                        redeemParams.put("account", params.get("account"));
                        redeemParams.put("itemid", params.get("itemid"));
                        redeemParams.put("packagename", MembershipManager.getInstance().getConvertPackageName());
                        ServerClient.sendPostEncrypt(ServerClient.baseUrl + "/EMS/redeem", redeemParams, c);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object aVoid) {
                        super.onPostExecute(aVoid);
                        //update header layout for hearts
                        TextView heartsCounter = DetailActivityNew.this.heartsCounter;
                        heartsCounter.setText(ServerClient.formatHearts(prefs));
                        bindDetails();

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        // Passing "init" makes the receiver just store the file when it completes,
                        // without opening it.
                        if(needsDownload) {
                             startDownload(downloadUrl, downloadName, null, "init");
                        }
                    }
                }.execute();
            }
        } else {
            PermissionHelper.requestPermissions(this, 100, neededPermissions);
        }
    }

    /**
     * Target of the last bought-item button press, kept for checkStorageAndAccount2.
     */
    File pendingFile;
    String pendingUrl;

    /**
     * Open path for bought items: with storage permission it plays or downloads the pending file,
     * otherwise it requests permission with code 101.
     */
    @Priority(priority = 101)
    final void checkStorageAndAccount2() {

        String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        List<String> askPerms = new ArrayList<>(); //dynamic-size list
        // check the permissions
        if (!PermissionHelper.hasPermissions(this, WRITE_EXTERNAL_STORAGE)) {
            askPerms.add(WRITE_EXTERNAL_STORAGE);
        }
        String[] neededPermissions = askPerms.toArray(new String[0]);

        if(PermissionHelper.hasPermissions(this, neededPermissions)) {
            // The empty purpose means the file is opened or played directly, or right after its
            // download completes.
            playOrDownload(pendingUrl, pendingFile, "");
        } else {
            PermissionHelper.requestPermissions(this, 101, neededPermissions);
        }
    }
}
