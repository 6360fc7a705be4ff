package mobi.quarador.music.standard.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import quarador.android.a090manika.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.database.ChatHeadStore;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.ActionNames;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

/**
 * Background service that floats a draggable chat head over the listed chat apps while one of them
 * is in the foreground. It polls the foreground app through iconCheckTask, stores a per-screen
 * position in ChatHeadStore, and stops itself when the head is dropped on the remove target.
 */
public class ChatHeadService extends Service {
    private static final String KEY_FOR_CROSSAPP = "_forCrossapp";
    private static final String TAG = "ChatHeadService";
    /**
     * Screen size read from the "appWidth"/"appHeight" preferences in onCreate. It is static
     * because the touch listener reads it through the class. It stays 0 if those preferences were
     * never written.
     */
    static int appWidth;
    static int appHeight;
    /**
     * Raw pointer position and overlay position captured on ACTION_DOWN. Moves and drops apply the
     * finger's delta to these values, so the head keeps its offset under the finger.
     */
    int touchDownRawX;
    int touchDownRawY;
    int touchDownLayoutX;
    int touchDownLayoutY;
    ChatHeadStore chatHeadDao;
    WindowManager windowManager;
    private ActivityManager activityManager;
    RelativeLayout chatHeadView;
    RelativeLayout removeView;
    LinearLayout hintView;
    ImageView removeImageView;
    private ImageView chatHeadImage;
    Handler handler;
    /**
     * True while the chat head is added to the window manager. showIcon must not run twice while
     * this is set, because addView on an already-attached view fails.
     */
    boolean iconAttached;
    private SysApplication app;
    private AppConfig appPrefsHolder;
    SharedPreferences prefs = null;
    SharedPreferences.Editor prefsEditor = null;
    /**
     * Always true here, so scheduleIconCheck always posts the check instead of cancelling it.
     */
    private boolean delayedMode = true;
    /**
     * Set once hideIcon has removed the overlays. Every updateViewLayout is guarded by it, because
     * updating a view that is not attached throws.
     */
    boolean iconRemoved = false;
    String currentPackage = "";
    String currentAppName = "";
    private String lastPackage = "";
    String currentClass = "";
    private String lastClass = "";
    /**
     * Number of consecutive checks that found the same listed app. The icon appears only once this
     * reaches the target's reserved value, which delays showing it.
     */
    private long foregroundCount = 0;
    private boolean hasPermanentMenu = false;
    /**
     * Stored positions keyed by "<package>_<class>" or "<package>_forCrossapp". It is reloaded
     * from the store before each placement so that drops saved since the last check are picked up.
     */
    private Map<String, List<Integer>> positionMap = new HashMap<>();
    private int lifeCount = 0;
    Point screenSize = new Point();
    private boolean enabled = true;
    /**
     * Whether the current chat-app session has already been reported to analytics. This keeps
     * reportAppName to one report per session.
     */
    boolean appInForeground = false;
    String lastReportedPackage = "";
    Runnable iconCheckTask = new ChatHeadService$1(this);
    BroadcastReceiver stateReceiver = new ChatHeadService$2(this);
    Handler removeHandler = new Handler();
    Runnable hideTask = new ChatHeadService$4(this);

    // Stores the chat head position under the given key, inserting a row when none exists yet.
    final void savePosition(String key, int x, int y) {
        ChatHeadStore chatHeadStore = this.chatHeadDao;
        Cursor cursor = chatHeadStore.database.query("chatheadTable", chatHeadStore.columns, "packagename= ?", new String[]{key}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        if (count <= 0) {
            // The insert path asks the helper for a writable database before inserting. The update
            // path uses whatever database handle the store already holds.
            chatHeadStore.database = chatHeadStore.helper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("packagename", key);
            contentValues.put("x", Integer.valueOf(x));
            contentValues.put("y", Integer.valueOf(y));
            chatHeadStore.database.insert("chatheadTable", null, contentValues);
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("x", Integer.valueOf(x));
            contentValues.put("y", Integer.valueOf(y));
            chatHeadStore.database.update("chatheadTable", contentValues, "packagename= ?", new String[]{key});
        }
    }

    /**
     * Resets the analytics session and restarts the foreground check 1 s from now. Removing
     * pending callbacks first keeps only one check queued. After onDestroy the handler is null and
     * this does nothing.
     */
    final void scheduleIconCheck() {
        if (this.delayedMode) {
            this.appInForeground = false;
            this.lastReportedPackage = "";
            if (this.handler != null) {
                this.handler.removeCallbacks(this.iconCheckTask);
                this.handler.postDelayed(this.iconCheckTask, 1000L);
                return;
            }
            return;
        }
        cancelIconCheck();
    }

    /**
     * Detaches the chat head, hint and remove overlays at most once per attach. Each view is
     * null-checked because hintView is never assigned in this class.
     */
    final void hideIcon() {
        if (this.iconAttached) {
            // If the window manager is missing it is only fetched here; nothing is removed on this
            // call, yet iconAttached is still cleared below.
            if (this.windowManager == null) {
                this.windowManager = (WindowManager) getSystemService("window");
            } else if (!this.iconRemoved) {
                if (this.chatHeadView != null) {
                    this.windowManager.removeView(this.chatHeadView);
                }
                if (this.hintView != null) {
                    this.windowManager.removeView(this.hintView);
                }
                if (this.removeView != null) {
                    this.windowManager.removeView(this.removeView);
                }
                this.iconRemoved = true;
            }
            this.iconAttached = false;
        }
    }

    final void cancelIconCheck() {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.iconCheckTask);
        }
    }

    // Detects the foreground app and returns whether the chat head should be shown for it.
    final boolean updateForegroundState() {
        // Can return true or false out of the catch block and the loops, but the true result only
        // reaches the caller through the reserved-count check further down.
        boolean result;
        if (this.activityManager != null) {
            List<ActivityManager.RunningTaskInfo> list = null;
            try {
                // Only the top task is needed. If the call throws, the error is logged and the
                // list stays null, so the method falls through to return false.
                list = this.activityManager.getRunningTasks(1);
                result = (list == null || list.isEmpty()) ? false : true;
            } catch (Exception e) {
                Log.e(TAG, "localException==" + e);
                result = true;
            }
            if (list != null) {
                if (list.size() != 0) {
                    ComponentName componentName = list.get(0).topActivity;
                    // Above API 20, getRunningTasks no longer reports other apps' tasks. The
                    // fallback uses the first process with importance 100 (IMPORTANCE_FOREGROUND)
                    // and marks the class as "lollipop_level" so later code knows only the package
                    // is known.
                    if (Build.VERSION.SDK_INT > 20) {
                        // Task info is restricted here, so the foreground process stands in for it.
                        Iterator<ActivityManager.RunningAppProcessInfo> it = this.activityManager.getRunningAppProcesses().iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            ActivityManager.RunningAppProcessInfo processInfo = it.next();
                            if (processInfo.importance == 100) {
                                this.currentPackage = processInfo.processName;
                                this.currentClass = "lollipop_level";
                                break;
                            }
                        }
                    } else {
                        this.currentPackage = componentName.getPackageName();
                        this.currentClass = componentName.getClassName();
                    }
                    // If no foreground process was found, currentPackage keeps its previous value.
                    // Only an empty package or class skips the matching below.
                    if (!TextUtils.isEmpty(this.currentPackage) && !TextUtils.isEmpty(this.currentClass)) {
                        this.positionMap.clear();
                        this.positionMap.putAll(this.chatHeadDao.loadPositions());
                        // The default position is used only when neither the per-screen key nor
                        // the shared "_forCrossapp" key has a stored entry.
                        boolean useDefaultPosition = (this.positionMap.containsKey(this.currentPackage + "_" + this.currentClass) || this.positionMap.containsKey(new StringBuilder().append(this.currentPackage).append(KEY_FOR_CROSSAPP).toString())) ? false : true;
                        for (ChatShareTarget chatShareTarget : ChatShareTarget.values()) {
                            // A target matches on its package plus either one of its activity
                            // names or the "lollipop_level" marker. The first matching target
                            // decides the result.
                            if ((this.currentPackage.equals(chatShareTarget.packageName) && Arrays.asList(chatShareTarget.activityNames).contains(this.currentClass)) || (this.currentPackage.equals(chatShareTarget.packageName) && this.currentClass.equals("lollipop_level"))) {
                                this.currentAppName = chatShareTarget.activityName;
                                // This block only runs when the screen changed since the last
                                // check and a previous screen was recorded. The first sighting is
                                // positioned by showIcon instead.
                                if ((!this.lastPackage.equals(this.currentPackage) && !TextUtils.isEmpty(this.lastPackage)) || (!this.lastClass.equals(this.currentClass) && !TextUtils.isEmpty(this.lastClass))) {
                                    new StringBuilder("lastPackageName==").append(this.lastPackage).append(" ,currentPackageName==").append(this.currentPackage);
                                    this.lastPackage = this.currentPackage;
                                    this.lastClass = this.currentClass;
                                    if (this.iconAttached) {
                                        // The params are wrap_content, type 2002 (TYPE_PHONE) and
                                        // pixel format -3 (TRANSLUCENT). Gravity 51 is TOP|LEFT,
                                        // so x and y are offsets from the top-left corner.
                                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-2, -2, 2002, 262664, -3);
                                        layoutParams.gravity = 51;
                                        if (this.currentClass.equals("lollipop_level")) {
                                            setChatHeadPosition(useDefaultPosition, layoutParams, this.currentPackage + "_" + this.currentClass, chatShareTarget.x, chatShareTarget.y);
                                        } else {
                                            for (ChatHeadTarget chatHeadTarget : ChatHeadTarget.values()) {
                                                if (chatHeadTarget.packageName.equals(this.currentClass)) {
                                                    // The alternate offsets apply only to multi-window
                                                    // targets on devices with a hardware menu key.
                                                    boolean useAltPosition = chatHeadTarget.multiWindow && this.hasPermanentMenu;
                                                    if (useAltPosition) {
                                                        placeForAppAlt(chatShareTarget, chatHeadTarget, useDefaultPosition, layoutParams);
                                                    } else {
                                                        placeForApp(chatShareTarget, chatHeadTarget, useDefaultPosition, layoutParams);
                                                    }
                                                }
                                            }
                                        }
                                        this.chatHeadImage.setImageResource(chatShareTarget.iconRes);
                                        AppConfig.setViewSize(this.chatHeadImage, chatShareTarget.width, chatShareTarget.height);
                                        this.windowManager.updateViewLayout(this.chatHeadView, layoutParams);
                                    }
                                }
                                // Returns true only after the same target has been seen on more
                                // than reserved checks in a row. For example, with reserved 2 the
                                // third consecutive sighting returns true.
                                if (this.foregroundCount >= chatShareTarget.reserved) {
                                    return true;
                                }
                                this.foregroundCount++;
                                return false;
                            }
                            // This overwrites the result from the task lookup. When no target
                            // matches, the method returns false and the streak count is reset.
                            result = false;
                        }
                        this.foregroundCount = 0L;
                        return result;
                    }
                }
            }
        }
        return false;
    }

    // Uses the default position for a new screen, otherwise the stored one; hides the icon if neither applies.
    private void setChatHeadPosition(boolean useDefaultPosition, WindowManager.LayoutParams layoutParams, String key, int defaultX, int defaultY) {
        this.chatHeadImage.setVisibility(View.VISIBLE);
        if (useDefaultPosition) {
            layoutParams.x = defaultX;
            layoutParams.y = defaultY;
        } else if (this.positionMap.get(key) != null) {
            layoutParams.x = this.positionMap.get(key).get(0).intValue();
            layoutParams.y = this.positionMap.get(key).get(1).intValue();
        } else {
            this.chatHeadImage.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches the hidden remove target first, then the chat head at its computed position. It
     * must only be called while iconAttached is false, because addView twice throws. It records
     * the screen so that later checks can detect a change.
     */
    final void showIcon() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-2, -2, 2002, 262664, -3);
        layoutParams.gravity = 51;
        // The remove target starts GONE and is shown only by the long-press task.
        this.removeView.setVisibility(View.GONE);
        this.removeImageView = (ImageView) this.removeView.findViewById(R.id.remove_img);
        this.windowManager.addView(this.removeView, layoutParams);
        WindowManager.LayoutParams layoutParams2 = new WindowManager.LayoutParams(-2, -2, 2002, 262664, -3);
        layoutParams2.gravity = 51;
        this.positionMap.clear();
        this.positionMap.putAll(this.chatHeadDao.loadPositions());
        boolean useDefaultPosition = (this.positionMap.containsKey(new StringBuilder().append(this.currentPackage).append("_").append(this.currentClass).toString()) || this.positionMap.containsKey(new StringBuilder().append(this.currentPackage).append(KEY_FOR_CROSSAPP).toString())) ? false : true;
        for (ChatShareTarget chatShareTarget : ChatShareTarget.values()) {
            if (chatShareTarget.packageName.equals(this.currentPackage)) {
                if (this.currentClass.equals("lollipop_level")) {
                    setChatHeadPosition(useDefaultPosition, layoutParams2, this.currentPackage + "_" + this.currentClass, chatShareTarget.x, chatShareTarget.y);
                    this.chatHeadImage.setImageResource(chatShareTarget.iconRes);
                    AppConfig.setViewSize(this.chatHeadImage, chatShareTarget.width, chatShareTarget.height);
                    // Reports the analytics event only on the first attach of a session;
                    // reportAppName ignores later calls.
                    reportAppName();
                } else {
                    for (ChatHeadTarget chatHeadTarget : ChatHeadTarget.values()) {
                        if (chatHeadTarget.packageName.equals(this.currentClass)) {
                            new StringBuilder("drawIconView currentClassName ==").append(this.currentClass);
                            boolean useAltPosition = chatHeadTarget.multiWindow && this.hasPermanentMenu;
                            if (useAltPosition) {
                                placeForAppAlt(chatShareTarget, chatHeadTarget, useDefaultPosition, layoutParams2);
                            } else {
                                placeForApp(chatShareTarget, chatHeadTarget, useDefaultPosition, layoutParams2);
                            }
                            this.chatHeadImage.setImageResource(chatShareTarget.iconRes);
                            AppConfig.setViewSize(this.chatHeadImage, chatShareTarget.width, chatShareTarget.height);
                            reportAppName();
                        }
                    }
                }
            }
        }
        // The head is added even if no target matched. In that case the layout params keep the 0,0
        // defaults.
        this.windowManager.addView(this.chatHeadView, layoutParams2);
        this.lastPackage = this.currentPackage;
        this.lastClass = this.currentClass;
    }

    /**
     * A 25 dp margin in pixels, rounded up. For example, at density 2.75 it gives ceil(68.75) = 69
     * px. It keeps the remove target and the head clear of the bottom screen edge.
     */
    final int getIconOffsetPx() {
        return (int) Math.ceil(25.0f * getApplicationContext().getResources().getDisplayMetrics().density);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.app = (SysApplication) getApplicationContext();
        this.appPrefsHolder = this.app.appConfig;
        this.prefs = this.appPrefsHolder.preferences;
        this.prefsEditor = this.prefs.edit();
        this.chatHeadDao = ChatHeadStore.getInstance(getApplicationContext());
        appWidth = this.prefs.getInt("appWidth", 0);
        appHeight = this.prefs.getInt("appHeight", 0);
        // Devices with a hardware menu key use the alternate placement offsets for multi-window
        // targets.
        this.hasPermanentMenu = Build.VERSION.SDK_INT >= 14 && ViewConfiguration.get(getApplicationContext()).hasPermanentMenuKey();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionNames.SCREEN_ON);
        intentFilter.addAction(ActionNames.SCREEN_OFF);
        intentFilter.addAction(ActionNames.STOP_STICKER_SERVICE);
        // Screen on and off pause and resume polling. STOP_STICKER_SERVICE lets another package's
        // instance shut this one down.
        registerReceiver(this.stateReceiver, intentFilter);
        // commit() writes synchronously, so the flag is on disk before the service continues.
        this.prefsEditor.putBoolean("startWidgetAfterReboot", true).commit();
        // Asks instances running in other packages to stop.
        Intent intent = new Intent(ActionNames.STOP_STICKER_SERVICE);
        intent.putExtra("packageName", getPackageName());
        sendBroadcast(intent);
        this.handler = new Handler();
        this.windowManager = (WindowManager) getSystemService("window");
        this.activityManager = (ActivityManager) getSystemService("activity");
        // This copies the stored size, so it stays (0,0) when the preferences are unset, and
        // bottom clamping then uses 0.
        this.screenSize.set(appWidth, appHeight);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService("layout_inflater");
        this.removeView = (RelativeLayout) layoutInflater.inflate(R.layout.remove, null);
        this.chatHeadView = (RelativeLayout) layoutInflater.inflate(R.layout.chathead, null);
        this.chatHeadImage = (ImageView) this.chatHeadView.findViewById(R.id.chathead_img);
        // Touch handling for drag, tap and long-press-to-remove is done by ChatHeadService$3.
        this.chatHeadView.setOnTouchListener(new ChatHeadService$3(this));
        this.iconAttached = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new StringBuilder("ChatHeadService.onStartCommand() -> iLife=").append(this.lifeCount);
        cancelIconCheck();
        scheduleIconCheck();
        // 1 is START_STICKY, so the system recreates the service after killing it.
        return 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag that was set in onCreate.
        this.prefsEditor.putBoolean("startWidgetAfterReboot", false).commit();
        this.app.chatHeadStarted = false;
        hideIcon();
        cancelIconCheck();
        unregisterReceiver(this.stateReceiver);
        // Cleared last, so scheduleIconCheck and cancelIconCheck do nothing after destruction.
        // iconCheckTask still dereferences the handler if a run is already in progress.
        this.handler = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Chooses the default offsets from chatHeadTarget per package. For com.whatsapp the default
     * comes from the secondaryWidth/secondaryHeight fields.
     */
    private void placeForApp(ChatShareTarget chatShareTarget, ChatHeadTarget chatHeadTarget, boolean useDefaultPosition, WindowManager.LayoutParams layoutParams) {
        switch (chatShareTarget.packageName) {
            case "com.whatsapp":
                setChatHeadPosition(useDefaultPosition, layoutParams, this.currentPackage + "_" + this.currentClass, chatHeadTarget.secondaryWidth, chatHeadTarget.secondaryHeight);
                return;
            case "com.tencent.mm":
                // WeChat's main and chat screens share one stored position.
                if ("com.tencent.mm.ui.LauncherUI".equals(this.currentClass) || "com.tencent.mm.ui.chatting.ChattingUI".equals(this.currentClass)) {
                    setChatHeadPosition(useDefaultPosition, layoutParams, this.currentPackage + KEY_FOR_CROSSAPP, chatHeadTarget.width, chatHeadTarget.height);
                    return;
                } else {
                    setChatHeadPosition(useDefaultPosition, layoutParams, this.currentPackage + "_" + this.currentClass, chatHeadTarget.width, chatHeadTarget.height);
                    return;
                }
            default:
                setChatHeadPosition(useDefaultPosition, layoutParams, this.currentPackage + "_" + this.currentClass, chatHeadTarget.width, chatHeadTarget.height);
                return;
        }
    }

    /**
     * The same per-package selection as placeForApp, but using the alternate offset fields for
     * hardware-menu-key devices.
     */
    private void placeForAppAlt(ChatShareTarget chatShareTarget, ChatHeadTarget chatHeadTarget, boolean useDefaultPosition, WindowManager.LayoutParams layoutParams) {
        switch (chatShareTarget.packageName) {
            case "com.whatsapp":
                setChatHeadPosition(useDefaultPosition, layoutParams, this.currentPackage + "_" + this.currentClass, chatHeadTarget.tertiaryWidth, chatHeadTarget.tertiaryHeight);
                return;
            case "com.tencent.mm":
                if ("com.tencent.mm.ui.LauncherUI".equals(this.currentClass) || "com.tencent.mm.ui.chatting.ChattingUI".equals(this.currentClass)) {
                    // Uses the shared "_forCrossapp" key, matching where the touch listener saves
                    // drops on these two screens.
                    setChatHeadPosition(useDefaultPosition, layoutParams, this.currentPackage + KEY_FOR_CROSSAPP, chatHeadTarget.secondaryX, chatHeadTarget.secondaryY);
                    return;
                } else {
                    setChatHeadPosition(useDefaultPosition, layoutParams, this.currentPackage + "_" + this.currentClass, chatHeadTarget.secondaryX, chatHeadTarget.secondaryY);
                    return;
                }
            default:
                setChatHeadPosition(useDefaultPosition, layoutParams, this.currentPackage + "_" + this.currentClass, chatHeadTarget.secondaryX, chatHeadTarget.secondaryY);
                return;
        }
    }

    /**
     * Sends one "ChatAppName" analytics value per foreground session, mapping the known packages
     * to display names and falling back to the raw package name.
     */
    private void reportAppName() {
        String appName;
        if (!this.appInForeground) {
            this.appInForeground = true;
            this.lastReportedPackage = this.currentPackage;
            String packageName = this.currentPackage;
            switch (packageName) {
                case "com.viber.voip":
                    appName = "Viber";
                    break;
                case "com.tencent.mm":
                    appName = "WeChat";
                    break;
                case "com.whatsapp":
                    appName = "WhatsApp";
                    break;
                case "com.kakao.talk":
                    appName = "Kakao Talk";
                    break;
                case "com.skype.raider":
                    appName = "Skype";
                    break;
                case "jp.naver.line.android":
                    appName = "Line";
                    break;
                case "com.facebook.orca":
                    appName = "FB Messenger";
                    break;
                default:
                    appName = packageName;
                    break;
            }
            AmplitudeUtils.writeData("ChatAppName", appName);
        }
    }
}
