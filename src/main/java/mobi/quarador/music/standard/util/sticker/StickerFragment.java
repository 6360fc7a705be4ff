/*
 * Shows one page of a sticker grid and shares a chosen sticker to another app. onCreate takes the
 * shared config, preferences, image options and installed-app list from the application.
 * onCreateView then picks one of three sources by the "val" argument and fills stickerFiles, which
 * StickerAdapter reads by position. A share goes through shareSticker to record it, through
 * createShareImage to build a white-backed, optionally watermarked copy at double size, and out as
 * an explicit ACTION_SEND intent. saveRecentSticker keeps a JSON history of paths, grown only up
 * to 16 entries, which loadRecentStickers reads back newest first. The last target package and
 * activity are kept in preferences so the sticker dialog can offer them again.
 */
package mobi.quarador.music.standard.util.sticker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.view.SupportMenuInflater;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.a_2;
import com.flipboard.bottomsheet.commons.d;

import quarador.android.a090manika.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.standard.ArticonActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.c.StickerItem;
import mobi.quarador.music.standard.c.StickerRepository;
import mobi.quarador.music.standard.popup.StoragePaths;
import mobi.quarador.music.standard.service.ChatShareTarget;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ActionNames;
import mobi.quarador.music.standard.util.BitmapCache;
import mobi.quarador.music.standard.util.CloseAppBroadcastReceiver;
import mobi.quarador.music.standard.util.FileUtils;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.UserAccount;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.task.ImageLoadTask;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class StickerFragment extends Fragment {

    static String TAG = StickerFragment.class.getSimpleName();

    SharedPreferences preferences;
    SharedPreferences.Editor prefsEditor;
    PackageManager packageManager;
    List<ApplicationInfo> installedApps;
    private JSONParser jsonParser;

    com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    SysApplication app;
    AppConfig imageUtils;
    ServerClient requester;
    /**
     * These are static, so every instance shares the values the latest onCreate wrote;
     * showStickerDialog sizes its dialog from screenWidth.
     */
    static int screenWidth;
    static int screenHeight;
    BitmapCache bitmapCache;

    ProgressDialog progressDialog;
    /**
     * Share-target apps, loaded on first need by showShareSheet, showStickerDialog or shareSticker
     * and then reused for the fragment's life.
     */
    List<StickerItem> stickerList;
    /**
     * The files the grid shows. Each load method clears it first, and the adapter and the share
     * methods index into it by grid position.
     */
    List<File> stickerFiles = new ArrayList<File>();
    BottomSheetLayout bottomSheet;

	/**
	 * Packs the page index, group folder key and total group count into arguments; onCreateView
	 * reads them back to choose the sticker source.
	 */
	public static StickerFragment newInstance(int val, String key,
                                              int totalStickerGroup) {
		StickerFragment fragment = new StickerFragment();
		Bundle args = new Bundle();
		args.putInt("val", val);
		args.putString("key", key);
		args.putInt("total", totalStickerGroup);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        app = (SysApplication) getActivity().getApplicationContext();
        imageUtils = app.appConfig;
        requester = imageUtils.serverClient;
        preferences = imageUtils.preferences;
        prefsEditor = preferences.edit();
        screenWidth = imageUtils.screenWidth;
        screenHeight = imageUtils.screenHeight;
        bitmapCache = imageUtils.bitmapCache;
        // Images are cached on disk, not in memory. RGB_565 takes 2 bytes per pixel instead of 4
        // for ARGB_8888, so a 200x200 thumbnail needs 80,000 bytes rather than 160,000.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(false);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.considerExifParams(true);
        imageOptions = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();

        // Read once here. loadRecentStickers matches history entries against this list, so it
        // relies on onCreate having run before onCreateView.
        packageManager = getActivity().getPackageManager();
        installedApps = packageManager
                .getInstalledApplications(PackageManager.GET_META_DATA);

        jsonParser = new JSONParser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v;
		int keyInt = -1;
		int totalStickerGroup = -1;
		String groupKey = "";
		// Arguments win, and saved state is read only when there are none. With neither, keyInt
		// stays -1, and the view is returned without a grid adapter.
		if (getArguments() != null) {
			keyInt = getArguments().getInt("val");
			groupKey = getArguments().getString("key");
			totalStickerGroup = getArguments().getInt("total");
		} else if (savedInstanceState != null) {
			keyInt = savedInstanceState.getInt("val");
			groupKey = savedInstanceState.getString("key");
			totalStickerGroup = savedInstanceState.getInt("total");
		}
        new StringBuilder("keyInt ==").append(keyInt).append(" ,key==").append(groupKey).append(" ,total==").append(totalStickerGroup);
		v = inflater.inflate(R.layout.sticker_grid_layout, container, false);
        bottomSheet = ArticonActivity.getBottomSheetLayout();
		// Page 0 is the recent history, the page whose index equals the group total is the default
		// set, and any other page loads the folder named by groupKey. For example, with a total of
		// 5, pages 1 to 4 are folders and page 5 is the default set.
		if (keyInt != -1) {
			if (keyInt == 0) {
                loadRecentStickers();
			} else if (keyInt == totalStickerGroup) {
                loadDefaultStickerSet();
			} else  {
				if(!TextUtils.isEmpty(groupKey)){
                    loadDefaultStickers(groupKey);
				}
			}
			GridView defaultStickerGrid = (GridView) v.findViewById(R.id.sticker_grid);
            defaultStickerGrid.setNumColumns(4);
            defaultStickerGrid.setOnItemClickListener(new StickerItemClickListener(this));
            // The adapter is created after stickerFiles has been filled, so its first getCount
            // already sees the loaded list.
            StickerAdapter adapter = new StickerAdapter(this, getActivity());
            defaultStickerGrid.setAdapter(adapter);
		}
		return v;
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving its activity's window.
        if (progressDialog != null) { progressDialog.dismiss(); }
    }

    /**
     * Order matters. The share is recorded first, then the share image is built and sent, and the
     * history and last-target preferences are updated before the activity starts. The close
     * broadcast goes out only after startActivity.
     */
    void shareDirectly(int position) {
        shareSticker(stickerFiles.get(position).getName(), ArticonActivity.directShareValue,
                ArticonActivity.directShareActiveName, true);
        File shareImage = createShareImage(stickerFiles.get(position).getPath());
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with NEW_TASK; it clears any task
        // the target already has.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareImage));
        attachWhatsAppText(sendIntent, stickerFiles.get(position).getName(), ArticonActivity.directShareValue);
        new StringBuilder("DIRECTSHARE ==").append(ArticonActivity.directShareValue).append(" ,DIRECTSHAREACTIVENAME ==")
                .append(ArticonActivity.directShareActiveName);
        // The component comes from ArticonActivity's static fields, so the intent goes straight to
        // that activity without a chooser.
        sendIntent.setComponent(new ComponentName(ArticonActivity.directShareValue, ArticonActivity.directShareActiveName));
        saveRecentSticker(stickerFiles.get(position).getPath());
        // showStickerDialog reads these two keys back to show a one-tap button for the same
        // target.
        prefsEditor.putString("sticker_lastestshare", ArticonActivity.directShareValue);
        prefsEditor.putString("sticker_lastestshare_activename", ArticonActivity.directShareActiveName);
        prefsEditor.commit();
        startActivity(sendIntent);
        // In share mode, a close broadcast carrying this app's package name follows the send.
        if (ArticonActivity.shareModeEnabled) {
            Intent closeIntent = new Intent(getActivity(), CloseAppBroadcastReceiver.class);
            closeIntent.setAction(ActionNames.CLOSE_APP);
            closeIntent.putExtra("packageName", getActivity().getPackageName());
            getActivity().sendBroadcast(closeIntent);
        }
    }

    void showShareSheet(File file) {
        // The list is filled lazily, once per fragment; later calls reuse it even if apps were
        // installed since.
        if (stickerList == null) {
            stickerList = StickerRepository.getShareApps(getActivity());
        }
        a_2 menuSheet = new a_2(getActivity(), d.GRID,
                getActivity().getString(R.string.share_via), new ShareMenuClickListener(this, file));
        new SupportMenuInflater(menuSheet.getContext()).inflate(R.menu.create, menuSheet.c);
        menuSheet.a();
        // Each item's id and order equal its index in stickerList, so an item id maps back to the
        // entry it was built from.
        int order = 0;
        for (StickerItem item : stickerList) {
            menuSheet.getMenu().add(0, order, order, item.label).setIcon(item.icon);
            order++;
        }
        menuSheet.a();
        bottomSheet.a(menuSheet);
    }

    /**
     * Sends the current account and the sticker name through ServerClient, with
     * ShareReportCallback handling the reply.
     */
    void reportShare(String stickerName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", UserAccount.instance.getUserAccount());
        params.put("stickername", stickerName);
        ServerClient.fetchStickerDetail(params, new ShareReportCallback(this));
    }

    /**
     * Compares the parent path string with the base directory's absolute path. A path with no
     * parent makes getParent return null, and the call throws.
     */
    static boolean isInBaseDir(File file) {
        return file.getParent().equals(StoragePaths.baseDir.getAbsolutePath());
    }

    // Intentionally does nothing.
    static void debugTrace() {}

    /**
     * The dialog's square layout is 65% of the screen width, the image is 75% of that and the
     * buttons 20%. For a 1080-pixel screen that gives 702, 526 and 140 pixels.
     */
    void showStickerDialog(int position) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.sticker_custom_dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.detail_dialog_bg);
        }
        RelativeLayout stickerLayout = (RelativeLayout) dialog.findViewById(R.id.sticker_layout);
        ViewGroup.LayoutParams layoutParams = stickerLayout.getLayoutParams();
        layoutParams.width = (int) (screenWidth * 0.65);
        layoutParams.height = (int) (screenWidth * 0.65);
        stickerLayout.setLayoutParams(layoutParams);
        ImageView stickerView = (ImageView) dialog.findViewById(R.id.sticker_imageview);
        File file = stickerFiles.get(position);
        String path = file.getPath();
        // A cached bitmap is shown at once; otherwise ImageLoadTask decodes the file in the
        // background and is handed the same cache.
        Bitmap bitmap = (Bitmap) bitmapCache.get(path);
        if (bitmap != null) {
            stickerView.setImageDrawable(new BitmapDrawable(bitmap));
        } else {
            new ImageLoadTask(stickerView, bitmapCache).execute(new File[]{file});
        }
        AppConfig.setViewSize(stickerView, (int) (screenWidth * 0.65 * 0.75), (int) (screenWidth * 0.65 * 0.75));
        ImageButton shareButton = (ImageButton) dialog.findViewById(R.id.shareButton);
        AppConfig.setViewSize(shareButton, (int) (screenWidth * 0.65 * 0.2), (int) (screenWidth * 0.65 * 0.2));
        ImageButton latestShareButton = (ImageButton) dialog.findViewById(R.id.lastestshareButton);
        String latestShare = preferences.getString("sticker_lastestshare", "");
        String latestShareActiveName = preferences.getString("sticker_lastestshare_activename", "");
        // The button is made visible whenever a last target is stored. Its icon and click listener
        // are set only if stickerList holds an entry with the same package and activity.
        if (!TextUtils.isEmpty(latestShare)) {
            if (stickerList == null) {
                stickerList = StickerRepository.getShareApps(getActivity());
            }
            latestShareButton.setVisibility(View.VISIBLE);
            AppConfig.setViewSize(latestShareButton, (int) (screenWidth * 0.65 * 0.2), (int) (screenWidth * 0.65 * 0.2));
            int listSize = stickerList.size();
            // The loop does not break, so if several entries match, the last one sets the icon and
            // listener.
            for (int i = 0; i < listSize; i++) {
                if (stickerList.get(i).packageName.equals(latestShare)
                        && stickerList.get(i).activityName.equals(latestShareActiveName)) {
                    latestShareButton.setImageDrawable(stickerList.get(i).icon);
                    latestShareButton.setOnClickListener(new LatestShareClickListener(this, dialog, position,
                            latestShare, latestShareActiveName));
                }
            }
        }
        shareButton.setOnClickListener(new ShareClickListener(this, dialog, position));
        dialog.show();
    }

    /**
     * Asks the user to confirm downloading; the two listeners get this fragment and, for YES, the
     * target to download.
     */
    void showDownloadDialog(String downloadTarget) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Confirm to Download App");
        builder.setTitle("Get Exclusive Articons!");
        builder.setPositiveButton("YES", new DownloadConfirmListener(this, downloadTarget));
        builder.setNegativeButton("NO", new DownloadCancelListener(this));
        builder.create().show();
    }

    // The part of the name before the last underscore ends with a flag; 1 means set.
    static boolean isMarked(File file) {
        String name = file.getName();
        // For "pkg_1_03.png", the text before the last underscore is "pkg_1", and after its own
        // last underscore comes "1", which gives true. A name without an underscore, or with a
        // non-numeric flag, throws.
        String prefix = name.substring(0, name.lastIndexOf("_"));
        return Integer.parseInt(prefix.substring(prefix.lastIndexOf("_") + 1)) == 1;
    }


	/**
	 * Expects key to be a group folder path holding "c" and "f" subfolders.
	 */
	private void loadDefaultStickers(String key) {
		stickerFiles.clear();
		File contentFolder = new File(key + "/c");
		File figureFolder = new File(key + "/f");
		// Folder "c" is used when it has at least one entry, otherwise folder "f". Only regular
		// files are kept, so subfolders never reach the grid.
		if (contentFolder.exists() && contentFolder.listFiles() != null && contentFolder.listFiles().length > 0) {
			File[] fileArray = contentFolder.listFiles();
			// File sorts by pathname, so names come out in lexicographic order; "s10" comes before
			// "s2".
			Arrays.sort(fileArray);
			for (File stickerFile: fileArray) {
				if (stickerFile.isFile()) {
					stickerFiles.add(stickerFile);
				}
			}
		} else if (figureFolder.exists()) {
			File[] fileArray = figureFolder.listFiles();
			Arrays.sort(fileArray);
			for (File stickerFile: fileArray) {
				if (stickerFile.isFile()) {
					stickerFiles.add(stickerFile);
				}
			}
		}
	}

    /**
     * Rebuilds stickerFiles from the JSON history and writes the pruned history back, so stale
     * entries are dropped for good.
     */
    private void loadRecentStickers() {
		stickerFiles.clear();
            try {
                List<String> historyStickers = new ArrayList<String>();
                historyStickers.addAll((List<String>) jsonParser
                        .parse(FileUtils.loadHistoryStickers()));

                // Walking from the end lets remove(i) work without shifting unvisited entries, and
                // the newest entries, which saveRecentSticker appends last, are shown first.
                for (int i = historyStickers.size() - 1; i >= 0; i--) {
                    File f = new File(historyStickers.get(i));
                    String fileName = f.getName();
                    // Each history name needs an underscore; the text before the first one is
                    // matched against installed package names.
                    String pkgName = fileName.substring(0,
                            fileName.indexOf("_"));
                    boolean found = false;
                    if (f.exists()) {
                        for (ApplicationInfo app : installedApps) {
                            // An entry is kept when its file exists and an installed app's package
                            // name contains the prefix, or the prefix contains "generic". Both
                            // tests sit inside the loop, so with an empty app list nothing is
                            // kept.
                            if (app.packageName.contains(pkgName)
                                    || pkgName.contains("generic")) {
                                stickerFiles.add(f);
                                found = true;
                                break;
                            }
                        }
                    } else {
                        found = false;
                    }
                    if (!found) {
                        historyStickers.remove(i);
                    }
                }
                // The list written back is the pruned list in its original oldest-first order, not
                // the reversed display order.
                FileUtils.saveHistoryStickers(org.json.simple.JSONArray .toJSONString(historyStickers));

            } catch (ParseException e) {
                Log.e(TAG, "ParseException ==" + e);
            }
        }

        /**
         * Keeps the history as a queue, oldest first. A new path is appended while there are fewer
         * than 16 entries; at exactly 16 the oldest is dropped first. A path already present moves
         * to the end, so sharing item B from [A, B, C] gives [A, C, B].
         */
        final void saveRecentSticker(String addr) {
            try {
                List<String> historyStickers = new ArrayList<String>();
                historyStickers.addAll((List<String>) jsonParser
                        .parse(FileUtils.loadHistoryStickers()));
                int size = historyStickers.size();
                if (historyStickers.contains(addr) == false) {
                    if (size < 16) {
                        historyStickers.add(addr);
                        FileUtils.saveHistoryStickers(org.json.simple.JSONArray .toJSONString(historyStickers));
                    }
                    if (size == 16) { // History sticker is full. change
                        // round robin with FIFO
                        historyStickers.remove(0);
                        historyStickers.add(addr);
                        FileUtils.saveHistoryStickers(org.json.simple.JSONArray .toJSONString(historyStickers));
                    }
                } else { // Exist. Move to the end of queue.
                    if (historyStickers.contains(addr)) {
                        historyStickers.remove(addr);
                        historyStickers.add(addr);
                        FileUtils.saveHistoryStickers(org.json.simple.JSONArray .toJSONString(historyStickers));
                    }
                }
            } catch (ParseException e) {
                Log.e(TAG, "ParseException ==" + e);
            }
        }

	/**
	 * Compresses to PNG in memory, then copies the bytes to the file in 1024-byte chunks. PNG is
	 * lossless, so the quality argument of 0 has no effect.
	 */
	private static void saveBitmap(File targetFile, Bitmap bitmap) {
        OutputStream os;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
        byte[] byteArray = baos.toByteArray();

        ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
        try {
            os = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1024];
            int bufSize = 0;
            while ((bufSize = bais.read(buffer)) > 0) {
                os.write(buffer, 0, bufSize);
            }
            os.close();
            bais.close();
        } catch (FileNotFoundException fe) {
            Log.e(TAG, "FileNotFoundException ==" + fe);
        } catch (IOException ie) {
            Log.e(TAG, "IOException ==" + ie);
        } finally {
            try {
                bais.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Builds a message that is never logged.
        new StringBuilder("file===").append(targetFile.getAbsolutePath());
    }

    /**
     * Writes "temp-" plus the source name into a temp_stickers folder on external storage and
     * returns that file. The folder's parent must already exist, because mkdir creates only the
     * last level.
     */
    static File createShareImage(String filePath) {

        File sourceFile = new File(filePath);
        File f = new File(android.os.Environment
                .getExternalStorageDirectory()
                + "/.interchan/temp_stickers", "temp-" + sourceFile.getName());
        // An old temp file is deleted only when the folder already existed; a new folder cannot
        // hold one.
        if(!f.getParentFile().exists()){
            f.getParentFile().mkdir();
        } else if(f.exists()){
            f.delete();
        }

        Bitmap bmp = null;
        Bitmap overlay = null;
        String fileName = new File(filePath).getName();
        String overlayPath = "";
        // The watermark folder is chosen in steps. Generic stickers use the app's short package
        // name. Other stickers try the prefix before the first underscore, then that prefix with
        // its letter and three digits stripped, then the short package name.
        if(fileName.contains("generic")){
            overlayPath = android.os.Environment.getExternalStorageDirectory()
                    + "/.interchan/watermark" + File.separator + "%s" + File.separator + "articon_tag_android.png";
            File overlayFile = new File(String.format(overlayPath, SysApplication.shortPackageName));
            if(overlayFile.exists()){
                overlay = BitmapFactory.decodeFile(overlayFile.getPath());
            }

        } else {

            String packageName = fileName.substring(0,
                    fileName.indexOf("_"));
            overlayPath = Environment.getExternalStorageDirectory()
                    + "/.interchan/watermark" + File.separator + "%s" + File.separator + "articon_tag_android.png";
            File overlayFile = new File(String.format(overlayPath, packageName));
            if(overlayFile.exists()){
                overlay = BitmapFactory.decodeFile(overlayFile.getPath());
            } else {
                // For prefix "x123demo" the group is "demo". A prefix that does not match the
                // pattern gets no watermark at all, even from the short package name.
                Pattern p = Pattern.compile("^[a-z]\\d{3}(\\w+)$");
                Matcher m = p.matcher(packageName);
                if(m.find()){
                    String folderName = m.group(1);
                    overlayFile = new File(String.format(overlayPath, folderName));
                    if(overlayFile.exists()){
                        overlay = BitmapFactory.decodeFile(overlayFile.getPath());
                    } else {
                        overlayPath = Environment.getExternalStorageDirectory()
                                + "/.interchan/watermark" + File.separator + "%s" + File.separator + "articon_tag_android.png";
                        overlayFile = new File(String.format(overlayPath, SysApplication.shortPackageName));
                        if(overlayFile.exists()){
                            overlay = BitmapFactory.decodeFile(overlayFile.getPath());
                        }
                    }
                } else {
                    overlay = null;
                }
            }
        }

        Bitmap resizedBmp = null;
        if(overlay != null){
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bmp = BitmapFactory.decodeFile(filePath, options);
            Bitmap bmOverlay = Bitmap.createBitmap(bmp.getWidth(),
                    bmp.getHeight(), bmp.getConfig());
            Canvas canvas = new Canvas(bmOverlay);
            // Filling with white first turns transparent sticker pixels white in the shared image.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bmp, 0, 0, null);

            // The watermark starts at 90% of the sticker's height; for a 200-pixel sticker that is
            // y = 180, and it is not scaled to fit.
            canvas.drawBitmap(overlay, 0, (bmp.getHeight() * 9 / 10), null);
            // Doubles both sides with nearest-neighbour sampling (filter false), so 200x200
            // becomes 400x400 with hard pixel edges.
            resizedBmp = Bitmap.createScaledBitmap(bmOverlay,
                    bmp.getWidth() * 2, bmp.getHeight() * 2, false);
            if(!bmp.isRecycled()){
                bmp.recycle();
            }

        } else {
            // Same white-backed copy and doubling as above, without a watermark.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bmp = BitmapFactory.decodeFile(filePath, options);
            Bitmap bmOverlay = Bitmap.createBitmap(bmp.getWidth(),
                    bmp.getHeight(), bmp.getConfig());
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bmp, 0, 0, null);
            resizedBmp = Bitmap.createScaledBitmap(bmOverlay,
                    bmp.getWidth() * 2, bmp.getHeight() * 2, false);
            if(!bmp.isRecycled()){
                bmp.recycle();
            }
        }
        // Written as PNG through saveBitmap; a failed write is only logged, and the file is still
        // returned.
        saveBitmap(f, resizedBmp);

        return f;
    }

	/**
	 * Records one share as "name=target-" and passes the target and sticker name to
	 * AmplitudeUtils. The target is the share app's label when isFromKeyboard is true, otherwise
	 * the package name as given.
	 */
	final void shareSticker(String stickerName, String packageName, String activityName, boolean isFromKeyboard) {
        String shareTo = "";
        if (stickerName.contains(".")) {
            // Drops only the last extension, so "a_1_2.png" becomes "a_1_2".
            stickerName = stickerName.substring(0, stickerName.lastIndexOf("."));
        }
        if(isFromKeyboard){
            if(stickerList == null){
                stickerList = StickerRepository.getShareApps(getActivity());
            }
            int listSize = stickerList.size();
            // With no matching entry, shareTo stays empty; with several, the last one wins.
            for(int i = 0 ; i < listSize ; i++){
                if(stickerList.get(i).packageName.equals(packageName)
                        && stickerList.get(i).activityName.equals(activityName)){
                    shareTo = stickerList.get(i).label;
                }
            }
        } else {
            shareTo = packageName;
        }
        // Label characters that clash with the record's "=" and "-" separators are turned into
        // underscores, and so are commas; "My-App" becomes "My_App".
        shareTo = shareTo.replace("-", "_")
                .replace("=", "_").replace(",", "_");
        SysApplication.appendShareRecord(stickerName + "=" + shareTo + "-");
        AmplitudeUtils.writeData("ShareTo", shareTo);
        AmplitudeUtils.writeData("ArticonName", stickerName);
        AmplitudeUtils.resetArticonShare();
    }
    /**
     * Loads the paths stored under "default_articons", sorted by string. Paths are not checked for
     * existence here, and the adapter skips files that are missing.
     */
    private void loadDefaultStickerSet() {
        stickerFiles.clear();
        Set<String> defaultSet = preferences.getStringSet("default_articons",
                null);
        if (defaultSet != null && defaultSet.size() > 0) {
            // Copying keeps the set returned by SharedPreferences unmodified, as the platform
            // requires.
            List<String> defaultSetList = new ArrayList<String>(defaultSet);
            Collections.sort(defaultSetList);
            for (String path : defaultSetList) {
                stickerFiles.add(new File(path));
            }
        }
    }

	/**
	 * Adds caption text only when text exists for the sticker's prefix and the chat target's
	 * package name contains packageName. Generic stickers take their text and label from the app's
	 * short package name.
	 */
	void attachWhatsAppText(Intent sendIntent, String addr,
                                    String packageName) {
        // addr is a file name, and it must contain an underscore, or substring throws.
        String pkgName = addr.substring(0, addr.indexOf("_"));
        String articonShareText = "";
        String articonName = "";
        if(pkgName.contains("generic")){
            articonShareText = FileUtils
                    .loadArticonShareText(SysApplication.shortPackageName);
            articonName = getAppLabel(SysApplication.shortPackageName);

        } else {
            articonShareText = FileUtils.loadArticonShareText(pkgName);
            articonName = getAppLabel(pkgName);
        }
        if (!TextUtils.isEmpty(articonShareText)) {
            if (ChatShareTarget.WHATSAPP.packageName.contains(packageName)) {
                sendIntent.putExtra(Intent.EXTRA_TEXT, articonName + " \n"
                        + articonShareText);
            }
        }
    }

	/**
	 * Fills the share-title template by replacing "%%name%%" with the app's label, or with the
	 * artistName string when StickerRepository finds no label.
	 */
	private String getAppLabel(String key) {
         Map<String, String> app = StickerRepository
                .getAppInfo(getActivity()
                        .getApplicationContext(), key);
        String appTitle = app.get("label") != null ? app.get("label") : getActivity()
                .getString(
                        R.string.artistName);
        String label = getActivity()
                .getString(R.string.articon_share_to_whats_app_title);
        return label.replace("%%name%%",
                appTitle);
    }
}
