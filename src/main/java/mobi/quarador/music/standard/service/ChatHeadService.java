/*
 * Runs a background service that puts a floating chat head over certain messaging apps, polls once
 * a second for the foreground app, and lets the user drag the icon, tap it or long-press it to
 * remove it. The IconCheckTask polling loop calls updateForegroundState, which fills
 * currentPackage and currentClass and decides visibility; showIcon and hideIcon then add or remove
 * the overlay windows. Icon positions are loaded from ChatHeadStore into positionMap, keyed by
 * package plus "_" plus class or by package plus "_forCrossapp", and drags write them back through
 * savePosition. StateReceiver pauses and resumes polling on screen off and on, and stops this
 * instance when another package's instance starts.
 */
package mobi.quarador.music.standard.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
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
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amplitude.api.Amplitude;

import quarador.android.a090manika.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.database.ChatHeadStore;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.ActionNames;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.FileUtils;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

/**
 * Shared state between the polling loop and the touch listener lives in package-private fields, so
 * the nested classes read and write them directly rather than through getters.
 */
public class ChatHeadService extends Service {
    /**
     * Suffix for the single position key shared by several screens of one app; the touch listener
     * also writes the same literal when saving.
     */
    private static final String KEY_FOR_CROSSAPP = "_forCrossapp";
    private static final String TAG = "ChatHeadService";
    /**
     * Static screen size read from preferences in onCreate and copied into screenSize; both
     * default to 0 when the preference is absent.
     */
    static int appWidth;
    static int appHeight;
    /**
     * Raw finger and layout coordinates captured on ACTION_DOWN; every later move is computed as
     * the start layout position plus the raw delta since that down event.
     */
    int touchDownRawX;
    int touchDownRawY;
    int touchDownLayoutX;
    int touchDownLayoutY;
    /**
     * Position store; its database, helper and columns fields are used directly by savePosition.
     */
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
     * True while the chat head windows are added to the WindowManager; IconCheckTask checks it so
     * showIcon runs only once per attach.
     */
    boolean iconAttached;
    private SysApplication app;
    private AppConfig appPrefsHolder;
    SharedPreferences prefs = null;
    SharedPreferences.Editor prefsEditor = null;
    /**
     * Private and never reassigned in this class, so scheduleIconCheck always takes the polling
     * branch.
     */
    private boolean delayedMode = true;
    /**
     * Set once hideIcon has removed the views; drag and long-press code skip updateViewLayout
     * while it is true, because the views are no longer attached.
     */
    boolean iconRemoved = false;
    /**
     * Package reported by the last foreground check; empty until a check finds one, and kept from
     * the previous check when no foreground process is found.
     */
    String currentPackage = "";
    String currentAppName = "";
    private String lastPackage = "";
    /**
     * Either a real activity class name, or the marker "lollipop_level" when only the foreground
     * process name is known.
     */
    String currentClass = "";
    private String lastClass = "";
    /**
     * Number of consecutive checks a matching screen has been seen; compared with the target's
     * reserved value to delay showing the icon.
     */
    private long foregroundCount = 0;
    /**
     * Chooses the alternate placement tables for targets marked multiWindow.
     */
    private boolean hasPermanentMenu = false;
    /**
     * Snapshot of every stored position, reloaded before each placement; the list holds x at index
     * 0 and y at index 1.
     */
    private Map<String, List<Integer>> positionMap = new HashMap<>();
    private int lifeCount = 0;
    /**
     * Width and height used for every clamp and centering calculation in the touch code.
     */
    Point screenSize = new Point();
    private boolean enabled = true;
    /**
     * Set when an app name has been reported; together with lastReportedPackage it drives the
     * foreground and background analytics events.
     */
    boolean appInForeground = false;
    String lastReportedPackage = "";
    /**
     * The polling task reposts itself, so this single instance is the handle that cancelIconCheck
     * removes.
     */
    Runnable iconCheckTask = new IconCheckTask(this);
    BroadcastReceiver stateReceiver = new StateReceiver(this);
    /**
     * Runs hideTask for the hint view; ACTION_DOWN removes pending runs of it.
     */
    Handler removeHandler = new Handler();
    Runnable hideTask = new HideHintTask(this);

    // Stores the chat head position under the given key, inserting a row when none exists yet.
    final void savePosition(String key, int x, int y) {
        ChatHeadStore chatHeadStore = this.chatHeadDao;
        // Counts existing rows for the key first, to choose between insert and update.
        Cursor cursor = chatHeadStore.database.query("chatheadTable", chatHeadStore.columns, "packagename= ?", new String[]{key}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        if (count <= 0) {
            // The insert path reopens the database as writable before writing, while the update
            // path uses the existing handle.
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
            // If several rows share the key, the update overwrites all of them.
            chatHeadStore.database.update("chatheadTable", contentValues, "packagename= ?", new String[]{key});
        }
    }

    /**
     * Starts or restarts the once-a-second polling loop, and is used both on start and on
     * screen-on.
     */
    final void scheduleIconCheck() {
        if (this.delayedMode) {
            // Clearing these makes the next detected chat app count as newly opened, so
            // reportAppName sends its name again.
            this.appInForeground = false;
            this.lastReportedPackage = "";
            if (this.handler != null) {
                // Removing the pending run first keeps a single polling chain; without it each
                // call would add another self-reposting loop.
                this.handler.removeCallbacks(this.iconCheckTask);
                this.handler.postDelayed(this.iconCheckTask, 1000L);
                return;
            }
            return;
        }
        cancelIconCheck();
    }

    /**
     * Removes the overlay windows and marks the icon detached; it does nothing if the icon is not
     * attached.
     */
    final void hideIcon() {
        if (this.iconAttached) {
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

    /**
     * Stops polling by removing the pending task; a task that is already running still reposts
     * itself.
     */
    final void cancelIconCheck() {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.iconCheckTask);
        }
    }

    // Detects the foreground app and returns whether the chat head should be shown for it.
    final boolean updateForegroundState() {
        boolean result;
        if (this.activityManager != null) {
            List<ActivityManager.RunningTaskInfo> list = null;
            try {
                // Asks for only the top task; an empty or null list means nothing can be decided,
                // and the method then falls through to return false.
                list = this.activityManager.getRunningTasks(1);
                result = (list == null || list.isEmpty()) ? false : true;
            } catch (Exception e) {
                Log.e(TAG, "localException==" + e);
                // If getRunningTasks throws, list stays null, so the method still returns false.
                result = true;
            }
            if (list != null) {
                if (list.size() != 0) {
                    ComponentName componentName = list.get(0).topActivity;
                    // On API levels above 20 the package comes from the process marked
                    // IMPORTANCE_FOREGROUND, which is importance 100, and the class is set to the
                    // "lollipop_level" marker.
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
                    // Both names must be known before any target is matched; otherwise the method
                    // returns false without touching foregroundCount.
                    if (!TextUtils.isEmpty(this.currentPackage) && !TextUtils.isEmpty(this.currentClass)) {
                        this.positionMap.clear();
                        this.positionMap.putAll(this.chatHeadDao.loadPositions());
                        // The default position is used only when neither the per-screen key nor
                        // the shared "_forCrossapp" key has a stored position.
                        boolean useDefaultPosition = (this.positionMap.containsKey(this.currentPackage + "_" + this.currentClass) || this.positionMap.containsKey(new StringBuilder().append(this.currentPackage).append(KEY_FOR_CROSSAPP).toString())) ? false : true;
                        // A target matches when its package is current and either the class is one
                        // of its activities or the marker "lollipop_level" is set; the first match
                        // decides the result.
                        for (ChatShareTarget chatShareTarget : ChatShareTarget.values()) {
                            if ((this.currentPackage.equals(chatShareTarget.packageName) && Arrays.asList(chatShareTarget.activityNames).contains(this.currentClass)) || (this.currentPackage.equals(chatShareTarget.packageName) && this.currentClass.equals("lollipop_level"))) {
                                this.currentAppName = chatShareTarget.activityName;
                                // The icon is re-placed only when a previous screen exists and
                                // differs from the current one, for example moving between two
                                // chat screens of the same app while the icon stays attached.
                                if ((!this.lastPackage.equals(this.currentPackage) && !TextUtils.isEmpty(this.lastPackage)) || (!this.lastClass.equals(this.currentClass) && !TextUtils.isEmpty(this.lastClass))) {
                                    new StringBuilder("lastPackageName==").append(this.lastPackage).append(" ,currentPackageName==").append(this.currentPackage);
                                    this.lastPackage = this.currentPackage;
                                    this.lastClass = this.currentClass;
                                    if (this.iconAttached) {
                                        // Width and height -2 are WRAP_CONTENT, type 2002 is
                                        // TYPE_PHONE, format -3 is TRANSLUCENT, and gravity 51 is
                                        // TOP|LEFT, so x and y are offsets from the top-left
                                        // corner.
                                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-2, -2, 2002, 262664, -3);
                                        layoutParams.gravity = 51;
                                        if (this.currentClass.equals("lollipop_level")) {
                                            setChatHeadPosition(useDefaultPosition, layoutParams, this.currentPackage + "_" + this.currentClass, chatShareTarget.x, chatShareTarget.y);
                                        } else {
                                            for (ChatHeadTarget chatHeadTarget : ChatHeadTarget.values()) {
                                                if (chatHeadTarget.packageName.equals(this.currentClass)) {
                                                    // The alternate tables apply only to targets flagged
                                                    // multiWindow on devices with a permanent menu key.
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
                                // Shows the icon only after the screen has been seen on enough
                                // consecutive checks. With reserved 2, the first check moves the
                                // count to 1 and returns false, the second moves it to 2 and
                                // returns false, and the third returns true.
                                if (this.foregroundCount >= chatShareTarget.reserved) {
                                    return true;
                                }
                                this.foregroundCount++;
                                return false;
                            }
                            // Every target that does not match sets result to false, so after a
                            // full loop with no match the method resets the count and returns
                            // false.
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
        // Re-shows the image first, because an earlier call may have hidden it.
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
     * Adds the hidden remove window first and then the chat head window, so both must be detached
     * beforehand; IconCheckTask calls this only when iconAttached is false.
     */
    final void showIcon() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-2, -2, 2002, 262664, -3);
        layoutParams.gravity = 51;
        this.removeView.setVisibility(View.GONE);
        // The touch listener reads this image's size on every ACTION_DOWN, so it has to be set
        // before the chat head can be touched.
        this.removeImageView = (ImageView) this.removeView.findViewById(R.id.remove_img);
        this.windowManager.addView(this.removeView, layoutParams);
        WindowManager.LayoutParams layoutParams2 = new WindowManager.LayoutParams(-2, -2, 2002, 262664, -3);
        layoutParams2.gravity = 51;
        this.positionMap.clear();
        this.positionMap.putAll(this.chatHeadDao.loadPositions());
        // Same default rule as updateForegroundState: the default position is used only when no
        // position is stored under either key.
        boolean useDefaultPosition = (this.positionMap.containsKey(new StringBuilder().append(this.currentPackage).append("_").append(this.currentClass).toString()) || this.positionMap.containsKey(new StringBuilder().append(this.currentPackage).append(KEY_FOR_CROSSAPP).toString())) ? false : true;
        for (ChatShareTarget chatShareTarget : ChatShareTarget.values()) {
            if (chatShareTarget.packageName.equals(this.currentPackage)) {
                // With the "lollipop_level" marker there is no class to look up in ChatHeadTarget,
                // so the ChatShareTarget's own x and y are the defaults.
                if (this.currentClass.equals("lollipop_level")) {
                    setChatHeadPosition(useDefaultPosition, layoutParams2, this.currentPackage + "_" + this.currentClass, chatShareTarget.x, chatShareTarget.y);
                    this.chatHeadImage.setImageResource(chatShareTarget.iconRes);
                    AppConfig.setViewSize(this.chatHeadImage, chatShareTarget.width, chatShareTarget.height);
                    reportAppName();
                } else {
                    // If no ChatHeadTarget matches the current class, layoutParams2 keeps x and y
                    // at 0 and the previous image is kept.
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
        // Records the placed screen so the next poll can detect a screen change and re-place the
        // icon.
        this.windowManager.addView(this.chatHeadView, layoutParams2);
        this.lastPackage = this.currentPackage;
        this.lastClass = this.currentClass;
    }

    /**
     * Converts 25 dp to pixels and rounds up: density 2.0 gives 50, and density 1.5 gives 37.5,
     * which becomes 38. Every bottom-edge calculation subtracts it.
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
        // Screen size comes only from these preferences; with no stored value screenSize is 0 by
        // 0, and all clamps and centering use that.
        appWidth = this.prefs.getInt("appWidth", 0);
        appHeight = this.prefs.getInt("appHeight", 0);
        // ViewConfiguration.hasPermanentMenuKey exists from API 14, so older versions count as
        // having no key.
        this.hasPermanentMenu = Build.VERSION.SDK_INT >= 14 && ViewConfiguration.get(getApplicationContext()).hasPermanentMenuKey();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionNames.SCREEN_ON);
        intentFilter.addAction(ActionNames.SCREEN_OFF);
        intentFilter.addAction(ActionNames.STOP_STICKER_SERVICE);
        // The receiver is registered before the stop broadcast below is sent, so this instance
        // receives its own broadcast, and StateReceiver ignores it by comparing package names.
        registerReceiver(this.stateReceiver, intentFilter);
        // Flag set here and cleared in onDestroy; it is committed synchronously.
        this.prefsEditor.putBoolean("startWidgetAfterReboot", true).commit();
        // Asks instances running in other packages to stop.
        Intent intent = new Intent(ActionNames.STOP_STICKER_SERVICE);
        intent.putExtra("packageName", getPackageName());
        sendBroadcast(intent);
        this.handler = new Handler();
        this.windowManager = (WindowManager) getSystemService("window");
        this.activityManager = (ActivityManager) getSystemService("activity");
        // Copies the static size into the Point used by the touch code.
        this.screenSize.set(appWidth, appHeight);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService("layout_inflater");
        // Both views are inflated once per service and are reused across every attach and detach.
        this.removeView = (RelativeLayout) layoutInflater.inflate(R.layout.remove, null);
        this.chatHeadView = (RelativeLayout) layoutInflater.inflate(R.layout.chathead, null);
        this.chatHeadImage = (ImageView) this.chatHeadView.findViewById(R.id.chathead_img);
        // Touch handling for drag, tap and long-press-to-remove is done by ChatHeadTouchListener.
        this.chatHeadView.setOnTouchListener(new ChatHeadTouchListener(this));
        // Nothing is shown until the first poll, which scheduleIconCheck queues from
        // onStartCommand.
        this.iconAttached = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new StringBuilder("ChatHeadService.onStartCommand() -> iLife=").append(this.lifeCount);
        // scheduleIconCheck already removes the pending task, so this call has the same effect a
        // second time.
        cancelIconCheck();
        scheduleIconCheck();
        // Returns 1, which is START_STICKY, so the system may recreate the service after killing
        // it.
        return 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the reboot flag and the application's started flag before the windows are removed
        // and polling stops.
        this.prefsEditor.putBoolean("startWidgetAfterReboot", false).commit();
        this.app.chatHeadStarted = false;
        hideIcon();
        cancelIconCheck();
        unregisterReceiver(this.stateReceiver);
        // Runs after cancelIconCheck, so no new task is queued through the handler once it is
        // null.
        this.handler = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Picks the default coordinates for a screen: WhatsApp uses secondaryWidth and
     * secondaryHeight, WeChat's two main screens use the shared key, and every other app uses
     * width and height.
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
     * Same key rules as placeForApp, but with the alternate coordinates: tertiaryWidth and
     * tertiaryHeight for WhatsApp, and secondaryX and secondaryY for all others.
     */
    private void placeForAppAlt(ChatShareTarget chatShareTarget, ChatHeadTarget chatHeadTarget, boolean useDefaultPosition, WindowManager.LayoutParams layoutParams) {
        switch (chatShareTarget.packageName) {
            case "com.whatsapp":
                setChatHeadPosition(useDefaultPosition, layoutParams, this.currentPackage + "_" + this.currentClass, chatHeadTarget.tertiaryWidth, chatHeadTarget.tertiaryHeight);
                return;
            case "com.tencent.mm":
                if ("com.tencent.mm.ui.LauncherUI".equals(this.currentClass) || "com.tencent.mm.ui.chatting.ChattingUI".equals(this.currentClass)) {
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
     * Sends the chat app's display name once per foreground session; packages not listed are sent
     * as the raw package name.
     */
    private void reportAppName() {
        String appName;
        // The guard stops repeated sends on later polls until IconCheckTask or scheduleIconCheck
        // clears appInForeground.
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

    /**
     * Holds a reference to the service and runs one poll on the handler's thread, then always
     * reposts itself, including after an exception.
     */
    static final class IconCheckTask implements Runnable {
        final ChatHeadService service;

        IconCheckTask(ChatHeadService chatHeadService) {
            this.service = chatHeadService;
        }

        @Override
        public final void run() {
            try {
                // A true result attaches the icon once; a false result updates the analytics state
                // and detaches the icon.
                if (this.service.updateForegroundState()) {
                    new StringBuilder("mIsIconAttached==").append(this.service.iconAttached);
                    if (!this.service.iconAttached) {
                        this.service.showIcon();
                        this.service.iconRemoved = false;
                        this.service.iconAttached = true;
                    }
                } else {
                    // With no known package there is nothing to compare, so only the foreground
                    // flag is cleared.
                    if (TextUtils.isEmpty(this.service.currentPackage)) {
                        this.service.appInForeground = false;
                    } else {
                        // The user switched away from the chat app that was reported as in use.
                        if (!this.service.lastReportedPackage.equals(this.service.currentPackage)) {
                            this.service.lastReportedPackage = this.service.currentPackage;
                            if (this.service.appInForeground) {
                                Amplitude.getInstance().logEvent("AppInForeground", null);
                                AmplitudeUtils.resetWidgetAndFeedEvents();
                                Amplitude.getInstance().logEvent("AppInBackground", null);
                                this.service.appInForeground = false;
                            }
                        }
                        // Clears the flag when the current package is none of the seven chat apps,
                        // so reopening one of them reports its name again.
                        if (!this.service.currentPackage.equals(ChatShareTarget.FACEBOOK.packageName) && !this.service.currentPackage.equals(ChatShareTarget.LINE.packageName) && !this.service.currentPackage.equals(ChatShareTarget.KAKA.packageName) && !this.service.currentPackage.equals(ChatShareTarget.SKYPE.packageName) && !this.service.currentPackage.equals(ChatShareTarget.VIBER.packageName) && !this.service.currentPackage.equals(ChatShareTarget.WECHAT.packageName) && !this.service.currentPackage.equals(ChatShareTarget.WHATSAPP.packageName)) {
                            this.service.appInForeground = false;
                        }
                    }
                    // Runs on every false poll, even while the user is still in a matching app
                    // during the reserved delay.
                    this.service.hideIcon();
                }
                // The next check is queued 1 s ahead, the same delay scheduleIconCheck uses on start
                // and on screen-on.
                this.service.handler.postDelayed(this.service.iconCheckTask, 1000L);
            } catch (Exception e) {
                Log.e("ChatHeadService", "handleIconVisibility - Exception: " + e);
                // Reposts after an exception too, so one failed poll does not end the loop.
                this.service.handler.postDelayed(this.service.iconCheckTask, 1000L);
            }
        }
    }

    /**
     * Reacts to three actions: screen off stops polling, screen on restarts it, and a stop request
     * from a different package stops this service.
     */
    static final class StateReceiver extends BroadcastReceiver {
        final ChatHeadService service;

        StateReceiver(ChatHeadService chatHeadService) {
            this.service = chatHeadService;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(ActionNames.SCREEN_OFF)) {
                    this.service.cancelIconCheck();
                } else if (action.equals(ActionNames.SCREEN_ON)) {
                    this.service.scheduleIconCheck();
                } else if (action.equals(ActionNames.STOP_STICKER_SERVICE)) {
                    // The extra holds the sender's package; a broadcast from this same package,
                    // such as the one sent in onCreate, is ignored.
                    if (!intent.getStringExtra("packageName").equals(this.service.getPackageName())) {
                        this.service.stopSelf();
                    }
                }
            }
        }
    }

    /**
     * Handles drag, tap and long-press-to-remove for the chat head through one state machine
     * driven by action codes 0, 1 and 2, which are DOWN, UP and MOVE.
     */
    static final class ChatHeadTouchListener implements View.OnTouchListener {
        final ChatHeadService service;
        long downTime;
        long upTime;
        /**
         * Set by LongPressTask after 600 ms of holding; only then does a move check for the remove
         * target.
         */
        boolean longPressReady;
        /**
         * True while the icon is snapped onto the remove target; a release in that state turns the
         * widget off.
         */
        boolean overRemove;
        /**
         * Despite the names, these hold the remove image's size at touch down and are used to
         * restore it after it is enlarged.
         */
        int chatHeadWidth;
        int chatHeadHeight;
        Handler longPressHandler;
        Runnable longPressTask;

        ChatHeadTouchListener(ChatHeadService chatHeadService) {
            this.service = chatHeadService;
            this.downTime = 0L;
            this.upTime = 0L;
            this.longPressReady = false;
            this.overRemove = false;
            this.chatHeadWidth = 0;
            this.chatHeadHeight = 0;
            this.longPressHandler = new Handler();
            this.longPressTask = new LongPressTask(this);
        }

        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            // The chat head window's own params are changed in place and then pushed back with
            // updateViewLayout.
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) this.service.chatHeadView.getLayoutParams();
            int rawX = (int) motionEvent.getRawX();
            int rawY = (int) motionEvent.getRawY();
            switch (motionEvent.getAction()) {
                case 0:
                    this.downTime = System.currentTimeMillis();
                    // Queues the long press; ACTION_UP cancels it, but movement does not, so
                    // holding still or dragging for 600 ms both arm removal.
                    this.longPressHandler.postDelayed(this.longPressTask, 600L);
                    this.chatHeadWidth = this.service.removeImageView.getLayoutParams().width;
                    this.chatHeadHeight = this.service.removeImageView.getLayoutParams().height;
                    this.service.touchDownRawX = rawX;
                    this.service.touchDownRawY = rawY;
                    this.service.touchDownLayoutX = layoutParams.x;
                    this.service.touchDownLayoutY = layoutParams.y;
                    // A touch hides any hint at once and drops its pending hide task.
                    if (this.service.hintView != null) {
                        this.service.hintView.setVisibility(View.GONE);
                        this.service.removeHandler.removeCallbacks(this.service.hideTask);
                    }
                    break;
                case 1: {
                    // Resets removal state and restores the remove image's size on every release,
                    // whatever the outcome.
                    this.longPressReady = false;
                    this.service.removeView.setVisibility(View.GONE);
                    this.service.removeImageView.getLayoutParams().height = this.chatHeadHeight;
                    this.service.removeImageView.getLayoutParams().width = this.chatHeadWidth;
                    this.longPressHandler.removeCallbacks(this.longPressTask);
                    if (this.overRemove) {
                        // Dropped on the remove target: switch the widget off.
                        FileUtils.saveCrossAppWidgetSetting(false);
                        // Counts how many times the widget was removed by dragging, stored in
                        // preferences.
                        int removeTimes = this.service.prefs.getInt("SwitchRemoveTimes", 0);
                        this.service.prefsEditor.putInt("SwitchRemoveTimes", removeTimes + 1);
                        this.service.prefsEditor.commit();
                        AmplitudeUtils.writeData("OffFrom", "Widget");
                        this.service.stopSelf();
                        this.overRemove = false;
                        break;
                    }
                    // The delta is measured from the down event, not from the previous move.
                    int deltaX = rawX - this.service.touchDownRawX;
                    int deltaY = rawY - this.service.touchDownRawY;
                    // A short touch without movement is a tap and opens the share screen.
                    if (Math.abs(deltaX) < 5 && Math.abs(deltaY) < 5) {
                        this.upTime = System.currentTimeMillis();
                        // Counts as a tap only when the touch also lasted under 300 ms. The
                        // package and app name are saved to preferences before MainActivity
                        // starts, so it can read them.
                        if (this.upTime - this.downTime < 300) {
                            new StringBuilder("currentPackageName ==").append(this.service.currentPackage);
                            Intent intent = new Intent(this.service, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setAction(ActionNames.START_ART_ICON_PAGE);
                            this.service.prefsEditor.putString("directShare", this.service.currentPackage);
                            this.service.prefsEditor.putString("directShareActiveName", this.service.currentAppName);
                            this.service.prefsEditor.commit();
                            this.service.startActivity(intent);
                        }
                    }
                    // Keep the chat head vertically inside the screen.
                    int newY = this.service.touchDownLayoutY + deltaY;
                    int iconOffsetPx = this.service.getIconOffsetPx();
                    if (newY < 0) {
                        newY = 0;
                    } else if (this.service.chatHeadView.getHeight() + iconOffsetPx + newY > this.service.screenSize.y) {
                        newY = this.service.screenSize.y - (iconOffsetPx + this.service.chatHeadView.getHeight());
                    }
                    layoutParams.y = newY;
                    this.overRemove = false;
                    new StringBuilder("layoutParams.x ==").append(layoutParams.x).append(" ,layoutParams.y ==").append(layoutParams.y).append(" ,w ==").append(ChatHeadService.appWidth).append(", h==").append(ChatHeadService.appHeight);
                    // A tap also reaches this point, so the position is saved after every release
                    // that was not a removal.
                    if (!this.service.currentClass.equals("com.tencent.mm.ui.LauncherUI") && !this.service.currentClass.equals("com.tencent.mm.ui.chatting.ChattingUI")) {
                        this.service.savePosition(this.service.currentPackage + "_" + this.service.currentClass, layoutParams.x, layoutParams.y);
                        break;
                    }
                    this.service.savePosition(this.service.currentPackage + "_forCrossapp", layoutParams.x, layoutParams.y);
                    break;
                }
                // Moves the icon with the finger; after a long press it also checks whether the
                // icon is over the remove target.
                case 2: {
                    int deltaX = rawX - this.service.touchDownRawX;
                    int deltaY = rawY - this.service.touchDownRawY;
                    int newX = this.service.touchDownLayoutX + deltaX;
                    int newY = deltaY + this.service.touchDownLayoutY;
                    if (this.longPressReady) {
                        // The remove zone is the remove window's width centered horizontally, with
                        // a 10 px margin. With a screen width of 1080 and a window width of 200,
                        // left is 430 and right is 650; top is the window's resting y minus 10.
                        int left = (this.service.screenSize.x - this.service.removeView.getWidth()) / 2 - 10;
                        int right = (this.service.screenSize.x + this.service.removeView.getWidth()) / 2 + 10;
                        int top = this.service.screenSize.y - (this.service.removeView.getHeight() + this.service.getIconOffsetPx()) - 10;
                        if (newX >= left && newX <= right && newY >= top) {
                            // Over the remove target: snap onto it and enlarge the target.
                            this.overRemove = true;
                            layoutParams.x = (this.service.screenSize.x - this.service.chatHeadView.getWidth()) / 2;
                            layoutParams.y = this.service.screenSize.y - (this.service.removeView.getHeight() + this.service.getIconOffsetPx()) + 70;
                            // Enlarges the remove image to 1.5 times its size only once, while it
                            // is still at its baseline size; for example, 100 becomes 150, and
                            // later moves in the zone leave it unchanged.
                            if (this.service.removeImageView.getLayoutParams().height == this.chatHeadHeight) {
                                this.service.removeImageView.getLayoutParams().height = (int) (this.chatHeadHeight * 1.5d);
                                this.service.removeImageView.getLayoutParams().width = (int) (this.chatHeadWidth * 1.5d);
                                WindowManager.LayoutParams removeParams = (WindowManager.LayoutParams) this.service.removeView.getLayoutParams();
                                int removeX = (int) ((this.service.screenSize.x - this.chatHeadHeight * 1.5d) / 2.0d);
                                int removeY = (int) (this.service.screenSize.y - (this.chatHeadWidth * 1.5d + this.service.getIconOffsetPx()));
                                removeParams.x = removeX;
                                removeParams.y = removeY;
                                if (!this.service.iconRemoved) {
                                    this.service.windowManager.updateViewLayout(this.service.removeView, removeParams);
                                }
                            }
                            if (!this.service.iconRemoved) {
                                this.service.windowManager.updateViewLayout(this.service.chatHeadView, layoutParams);
                            }
                            // Breaks before the finger position below is applied, so the icon
                            // stays snapped while the finger stays in the zone.
                            break;
                        }
                        // Outside the zone the remove image goes back to its baseline size and its
                        // window returns to its resting spot at the bottom center.
                        this.overRemove = false;
                        this.service.removeImageView.getLayoutParams().height = this.chatHeadHeight;
                        this.service.removeImageView.getLayoutParams().width = this.chatHeadWidth;
                        WindowManager.LayoutParams removeParams = (WindowManager.LayoutParams) this.service.removeView.getLayoutParams();
                        int removeX = (this.service.screenSize.x - this.service.removeView.getWidth()) / 2;
                        int removeY = this.service.screenSize.y - (this.service.removeView.getHeight() + this.service.getIconOffsetPx());
                        removeParams.x = removeX;
                        removeParams.y = removeY;
                        if (!this.service.iconRemoved) {
                            this.service.windowManager.updateViewLayout(this.service.removeView, removeParams);
                        }
                    }
                    // The finger position is applied without bounds; only the release clamps y.
                    layoutParams.x = newX;
                    layoutParams.y = newY;
                    if (!this.service.iconRemoved) {
                        this.service.windowManager.updateViewLayout(this.service.chatHeadView, layoutParams);
                    }
                    break;
                }
                default:
                    break;
            }
            return true;
        }

        /**
         * Runs once 600 ms after touch down, unless the finger lifts first.
         */
        static final class LongPressTask implements Runnable {
            final ChatHeadTouchListener listener;

            LongPressTask(ChatHeadTouchListener chatHeadTouchListener) {
                this.listener = chatHeadTouchListener;
            }

            // Long press: show the remove target centered at the bottom of the screen.
            @Override
            public final void run() {
                // Set before the window is shown, so the next move already checks the remove zone.
                this.listener.longPressReady = true;
                ChatHeadService chatHeadService = this.listener.service;
                chatHeadService.removeView.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) chatHeadService.removeView.getLayoutParams();
                int removeX = (chatHeadService.screenSize.x - chatHeadService.removeView.getWidth()) / 2;
                int removeY = chatHeadService.screenSize.y - (chatHeadService.removeView.getHeight() + chatHeadService.getIconOffsetPx());
                layoutParams.x = removeX;
                layoutParams.y = removeY;
                if (!chatHeadService.iconRemoved) {
                    chatHeadService.windowManager.updateViewLayout(chatHeadService.removeView, layoutParams);
                }
            }
        }
    }

    /**
     * Hides the hint view if one exists; it is posted through removeHandler and cancelled on touch
     * down.
     */
    static final class HideHintTask implements Runnable {
        final ChatHeadService service;

        HideHintTask(ChatHeadService chatHeadService) {
            this.service = chatHeadService;
        }

        @Override
        public final void run() {
            if (this.service.hintView != null) {
                this.service.hintView.setVisibility(View.GONE);
            }
        }
    }
}
