/*
 * Shows a sticker picker in a PopupWindow sized like the soft keyboard and placed at the bottom of
 * the anchor's window. init builds a tab strip and a ViewPager of pages: the recent page first,
 * then one page per two-digit tab folder for this app, the generic set and the apps of songs in
 * the current playlist. The layout listener from addLayoutListener measures the keyboard, resizes
 * the panel and tracks isOpened. While the keyboard is not known to be open, showOrDefer only sets
 * pendingOpen, and the listener carries that out later. Picked stickers return through
 * onStickerPicked to update the history and reach stickerListener.
 */
package mobi.quarador.music.standard.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TabWidget;

import quarador.android.a090manika.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.quarador.music.aggregate.playlist.PlaylistManager;
import mobi.quarador.music.aggregate.playlist.Song;
import mobi.quarador.music.api2.CommentType;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.StickerUnpacker;

public class StickerPanel extends PopupWindow implements ViewPager.OnPageChangeListener, StickerSendListener
{
    public StickerSelectListener fileListener;

    ViewPager viewPager;
    TabWidget tabWidget;
    View anchorView;
    Context context;

    final static String TAG = StickerPanel.class.getSimpleName();

    /**
     * Last measured keyboard height in pixels; it stays 0 until the layout listener sees the
     * keyboard open.
     */
    public int keyboardHeight = 0;
    /**
     * Set when a show is asked for while the keyboard is not known to be open; the layout listener
     * shows the panel and clears it.
     */
    Boolean pendingOpen = false;
    public Boolean isOpened = false;
    /**
     * Read by StickerPage.loadStickers to pick the file name pattern for the app and generic
     * folders.
     */
    boolean attached = false;

    /**
     * Relative to external storage. Each subfolder below it is named for a sticker source and
     * holds two-digit tab folders.
     */
    private final String stickersPath = "/.interchan/stickers";

    public KeyboardListener pagerListener;

    /**
     * Told of every sticker that is picked to be sent.
     */
    public OnStickerListener stickerListener;
    public OnTimelineMenuListener timelineMenuListener;
    public OnRewardClickListener rewardListener;
    public PanelListener customListener;

    /**
     * Tab scrollview
     */
    private View tabScrollView;

    /**
     * Height of the panel
     */
    private int tabHeight;

    /**
     * 存放Tab图片的数组
     */
    private ImageButton[] tabButtons;

    /** 前一个页面的编号 */
    private int previousTab = -1;

    /** 当前页面的编号 */
    private int currentTab = -1;

    /**
     * The preview popup opened by StickerAdapter, kept so that dismiss can close it together with
     * the panel.
     */
    PopupWindow popup;

    /**
     * Constructor of StickerPanel
     * @param anchorView The anchor view
     * @param context The context
     */
    public StickerPanel(View anchorView, Context context, boolean attached)
    {
        super(context);
        this.context = context;
        this.anchorView = anchorView;
        this.attached = attached;

        // init runs first and builds all pages. The size set after it comes from resources and
        // holds until addLayoutListener measures the keyboard.
        init();
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e1e1e1")));
        setSize(WindowManager.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(
            R.dimen.keyboard_height));
    }

    public void init()
    {
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflator.inflate(R.layout.articons, null, false);
        viewPager = (ViewPager) view.findViewById(R.id.articons_pager);
        viewPager.setOnPageChangeListener(this);

        tabScrollView = view.findViewById(R.id.articon_tab_scrollview);
        tabWidget = (TabWidget) view.findViewById(R.id.tabWidget1);
        tabWidget.setStripEnabled(false);
        tabWidget.setDividerDrawable(null);

        /* 创建Tab标签按钮 */
        List<String> applicationStickersPath = listStickerTabs(new File(Environment.getExternalStorageDirectory()
                    + stickersPath + "/" + SysApplication.shortPackageName));
        List<String> internalStickersPath = listStickerTabs(new File(Environment.getExternalStorageDirectory()
                    + stickersPath + "/" + "generic"));
        // Tab order is this app's folders, then generic, then the folders of playlist apps.
        applicationStickersPath.addAll(internalStickersPath);

        List<String> launchedStickers = new ArrayList<String>();

        // Each distinct playlist package, other than this app and "MyMusic", adds tabs from the
        // folder named after the last segment of its package name: "com.example.player" gives
        // "player".
        List<Song> playingList = PlaylistManager.getExistingInstance().playlist;
        if (playingList != null)
        {
            for (Song song : playingList)
            {
                String packageName = song.packageName;
                if (!launchedStickers.contains(packageName) && !packageName.equalsIgnoreCase(context.getPackageName())
                    && !packageName.equalsIgnoreCase("MyMusic"))
                {
                    String shortName = packageName.substring(packageName.lastIndexOf(".") + 1);
                    List<String> stickerPaths = listStickerTabs(new File(Environment.getExternalStorageDirectory()
                                + stickersPath + "/" + shortName));
                    applicationStickersPath.addAll(stickerPaths);
                    launchedStickers.add(packageName);
                }
            }
        }

        // One extra slot holds the recent tab at index 0, so button i and page i refer to the same
        // tab.
        tabButtons = new ImageButton[applicationStickersPath.size() + 1];

        List<StickerPage> pages = new ArrayList<StickerPage>();

        pages.add(new RecentStickerPage(context, this, this));
        setTabIcon(0, createTabIcon("recentTab"));
        //获取Tab的图标列表
        for (int i = 1; i <= applicationStickersPath.size(); i++)
        {
            pages.add(new StickerPage(context, applicationStickersPath.get(i - 1), this, this));

            setTabIcon(i, createTabIcon(applicationStickersPath.get(i - 1)));
        }

        StickerPagerAdapter pagerAdapter = new StickerPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        /* 默认显示第二个页面 */
        viewPager.setCurrentItem(1, false);

        super.setContentView(view);
    }

    /**
     * Placed at the bottom of the anchor's window, where the keyboard sits.
     */
    public final void show()
    {
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Brings the panel up on the given tab.
     */
    public final void switchTab(int index)
    {
        // Goes through showOrDefer, so while the keyboard is not known to be open the tab changes
        // but the panel waits.
        viewPager.setCurrentItem(index);
        if (!isShowing())
        {
            showOrDefer();
        }
    }

    /**
     * true gives the input back to the soft keyboard; false puts the panel in its place.
     */
    public final void toggleKeyboard(boolean keyboard)
    {
        if (keyboard)
        {
            dismiss();
        }
        else
        {
            showOrDefer();
        }
    }

    /**
     * Closes the panel and brings up the soft keyboard if it is not open yet.
     */
    public final void openKeyboard()
    {
        // Closing first keeps the panel and the keyboard from showing at once. The keyboard is
        // forced up only when the layout listener has not already seen it open.
        dismiss();
        if (!isOpened)
        {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Shows the panel now if the keyboard is open, so the panel takes its place; otherwise leaves
     * the request in pendingOpen for the layout listener.
     */
    public final void showOrDefer()
    {
        if (isOpened)
        {
            show();
        }
        else
        {
            pendingOpen = true;
        }
    }

    @Override
    public void dismiss()
    {
        // The preview popup is closed first so it does not stay on screen without the panel.
        if (popup != null && popup.isShowing())
        {
            popup.dismiss();
        }
        super.dismiss();
    }

    /**
     * Within these classes, only this listener sets keyboardHeight and isOpened and carries out a
     * deferred show.
     */
    public final void addLayoutListener()
    {
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            public final void onGlobalLayout()
            {
                // The listener takes itself off for the length of the callback, using the API 16
                // method name where available. It adds itself back at the end so it keeps running
                // on later layouts.
                if (Build.VERSION.SDK_INT >= 16)
                {
                    anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                else
                {
                    anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                final Rect r = new Rect(); //r will be populated with the coordinates of your view that area still visible.
                anchorView.getWindowVisibleDisplayFrame(r);

                final int screenHeight;
                // From API 21 the display size gives the screen height; before that the root
                // view's height is used.
                if (Build.VERSION.SDK_INT >= 21)
                {
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();

                    Point point = new Point();
                    display.getSize(point);
                    screenHeight = point.y;
                }
                else
                {
                    screenHeight = anchorView.getRootView().getHeight();

                }
                // The part of the screen outside the visible frame, minus the status bar height
                // when the system exposes it. Example: screen 1920, frame 72 to 1172 and status
                // bar 72 give 1920 - 1100 - 72 = 748. That is above 200, so the keyboard counts as
                // open and the panel becomes 748 high.
                final int heightDifference = screenHeight - (r.bottom - r.top);

                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int realHeightDifference = heightDifference;
                if (resourceId > 0)
                {
                    realHeightDifference -= context.getResources().getDimensionPixelSize(resourceId);
                }
                if (realHeightDifference > 200)
                {
                    keyboardHeight = realHeightDifference;
                    setSize(WindowManager.LayoutParams.MATCH_PARENT, keyboardHeight);
                    if (!isOpened)
                    {
                        isOpened = true;
                    }
                    if (pendingOpen)
                    {
                        show();
                        pendingOpen = false;
                    }
                }
                else
                {
                    // 200 pixels or less counts as the keyboard being closed. The pager listener
                    // is told on every such layout, not only when the state changes.
                    isOpened = false;
                    if (pagerListener != null)
                    {
                        pagerListener.onKeyboardClosed();
                    }
                }
                anchorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Sets the width and height of the panel
     */
    public final void setSize(int width, int height)
    {
        // tabHeight mirrors the panel height set here.
        tabHeight = height;
        setWidth(width);
        setHeight(height);
    }

    /**
     * Method for set Tab view image
     */
    private void setTabIcon(final int index, final StateListDrawable killer)
    {
        // Buttons are added to the tab widget in call order, so init must call this with indexes
        // 0, 1, 2 and so on for buttons to line up with pages.
        tabButtons[index] = new ImageButton(context);
        tabButtons[index].setImageDrawable(killer);
        tabButtons[index].setFocusable(true);
        tabButtons[index].setBackgroundResource(R.drawable.articon_tabs_background);
        tabButtons[index].setAdjustViewBounds(true);
        tabButtons[index].setPadding(9, 9, 9, 9);

        tabWidget.addView(tabButtons[index]);

        tabButtons[index].setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                viewPager.setCurrentItem(index);

                tabWidget.setCurrentTab(index);
                view.setSelected(true);
            }
        });
    }

    /**
     * Method for create tab view
     */
    private StateListDrawable createTabIcon(String tabPath)
    {
        // StateListDrawable uses the first entry whose states match, and the empty state set
        // matches anything, so the default image has to be added after the pressed, focused and
        // selected ones.
        StateListDrawable killer = new StateListDrawable();

        BitmapFactory.Options opts = new BitmapFactory.Options();

        //缩小2倍
        opts.inSampleSize = 2;

        if (tabPath.equalsIgnoreCase("recentTab"))//History tab
        {
            //历史贴图tab : 红色
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_history_red, opts);
            BitmapDrawable tabImage = new BitmapDrawable(context.getResources(), bitmap);
            killer.addState(new int[] { android.R.attr.state_pressed }, tabImage);
            killer.addState(new int[] { android.R.attr.state_focused }, tabImage);
            killer.addState(new int[] { android.R.attr.state_selected }, tabImage);

            //历史贴图tab : 默认
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.sticker_history, opts);
            tabImage = new BitmapDrawable(context.getResources(), bitmap);
            killer.addState(new int[] {}, tabImage);
        }
        else
        {
            File tabDir = new File(tabPath);

            /** Array including all tab files */
            File[] tabArray = tabDir.listFiles(new FileFilter()
            {
                @Override
                public boolean accept(File file)
                {
                    // Keeps files with "tab_" in the name. The text after the last underscore
                    // marks the state: containing "1" means pressed, focused or selected, and
                    // containing "0" means default. A name that contains both is taken as "1".
                    return file.getName().contains("tab_");
                }
            });
            Arrays.sort(tabArray);

            // Walking the sorted names backwards handles "tab_1.png" before "tab_0.png", so the
            // state entries come before the catch-all default.
            for (int i = tabArray.length - 1; i >= 0; i--)
            {
                /* 遍历图标文件，并根据名称获得状态值 */
                File f = tabArray[i];
                Bitmap bitmap = BitmapFactory.decodeFile(f.getPath(), opts);
                BitmapDrawable tabImage = new BitmapDrawable(context.getResources(), bitmap);
                if (f.getName().substring(f.getName().lastIndexOf("_") + 1).contains("1"))
                {
                    killer.addState(new int[] { android.R.attr.state_pressed }, tabImage);
                    killer.addState(new int[] { android.R.attr.state_focused }, tabImage);
                    killer.addState(new int[] { android.R.attr.state_selected }, tabImage);
                }
                else if (f.getName().substring(f.getName().lastIndexOf("_") + 1).contains("0"))
                {
                    killer.addState(new int[] {}, tabImage);
                }
            }
        }
        return killer;
    }

    @Override
    public void onStickerPicked(Context context, File stickerFile)
    {
        // The first RecentStickerPage among the pager's pages gets the file, so the history is
        // updated before stickerListener is told.
        List<StickerPage> pages = ((StickerPagerAdapter) viewPager.getAdapter()).pages;

        RecentStickerPage recentStickerPage = null;
        for (StickerPage page : pages)
        {
            if (page instanceof RecentStickerPage)
            {
                recentStickerPage = (RecentStickerPage) page;
                break;
            }
        }

        if (recentStickerPage != null)
        {
            recentStickerPage.onStickerPicked(context, stickerFile);
        }
        if (stickerListener != null)
        {
            // Only the file name is passed on, not its path.
            stickerListener.onSticker(stickerFile.getName(), CommentType.Articon);
        }

    }

    /**
     * Lists the tab folders inside a sticker folder.
     */
    private List<String> listStickerTabs(File stickerFolder)
    {
        String folderName = stickerFolder.getName();
        List<String> tabFiles = new ArrayList<String>();//用于存放Tab路径列表

        // Bundled stickers for this app and the generic set are unpacked before the folder is
        // listed.
        if (folderName.equalsIgnoreCase(SysApplication.shortPackageName))
        {
            StickerUnpacker.unpackStickerFiles(context);
        }
        else if (folderName.equalsIgnoreCase("generic"))
        {
            StickerUnpacker.unpackDefaultArticons(context);
        }

        /* Array including all tab folders */
        File[] tabFolders = stickerFolder.listFiles();

        if ((tabFolders != null) && (tabFolders.length > 0))
        {
            // Reverse order puts higher tab numbers first, as in "02", "01", "00". Only
            // directories named by exactly two digits count as tabs.
            Arrays.sort(tabFolders, Collections.reverseOrder());
            //遍历00,01,02等Tab目录
            for (File stickerFile : tabFolders)
            {
                if (stickerFile.isDirectory() && stickerFile.getName().matches("\\d{2}"))
                {
                    tabFiles.add(stickerFile.getPath());
                }
            }
        }
        else
        {
            //带前缀的apk标识也要考虑进去
            if (folderName.matches("^[a-z]\\d{3}\\w+$"))
            {
                // When no tab folders are found, a name of one lowercase letter, three digits and
                // more word characters is retried without its first four characters: "a123player"
                // becomes "player".
                String stickerFolderPath = stickerFolder.getPath().replace(folderName, folderName.substring(4));
                File stickerDir = new File(stickerFolderPath);

                /* Array including all tab folders */
                File[] stickerDirList = stickerDir.listFiles();

                if ((stickerDirList != null) && (stickerDirList.length > 0))
                {
                    Arrays.sort(stickerDirList, Collections.reverseOrder());
                    //遍历00,01,02等Tab目录
                    for (File folder : stickerDirList)
                    {
                        if (folder.isDirectory() && folder.getName().matches("\\d{2}"))
                        {
                            tabFiles.add(folder.getPath());
                        }
                    }
                }
            }
        }
        return tabFiles;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        /* 调整tab标签条的位置 */
        View tabView = tabWidget.getChildAt(position);
        if (tabView != null)
        {
            final int scrollScreenWidth = tabScrollView.getWidth();
            // Centers the current tab button in the strip. Example: button left 300, width 100 and
            // strip width 500 give 300 - (500 - 100) / 2 = 100.
            int scrollX = tabView.getLeft() - (scrollScreenWidth - tabView.getWidth()) / 2;
            tabScrollView.scrollTo(scrollX, 0);
        }
        else
        {
            // With no button at that position, the strip moves by the page's pixel offset instead.
            tabScrollView.scrollBy(positionOffsetPixels, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageSelected(int index)
    {
        // currentTab starts at -1, so the first selection has no button to clear. currentTab is
        // updated before the pager and tab widget are synced, so a callback that returns with the
        // same index stops here.
        if (currentTab != index)
        {
            if (currentTab >= 0 && currentTab < tabButtons.length)
            {
                tabButtons[currentTab].setSelected(false);
            }
            tabButtons[index].setSelected(true);
            currentTab = index;
            viewPager.setCurrentItem(index);
            tabWidget.setCurrentTab(index);
            // Only listeners built from PageSelectListener hear about page changes.
            if (pagerListener instanceof PageSelectListener)
            {
                ((PageSelectListener) pagerListener).onPageSelected(index);
            }
        }
    }

    /**
     * Adds nothing to PopupWindow.OnDismissListener.
     */
    public interface MyDismissListener extends OnDismissListener
    {
    }

    public interface OnStickerListener
    {
        void onSticker(String fileName, CommentType type);
    }

    public interface OnTimelineMenuListener
    {
        void onAction();
    }

    public interface OnRewardClickListener
    {
        void onRewardClick();
    }

    public interface PanelListener
    {
        void showPanel();

        void hidePanel();
    }

    /**
     * Told of every page the panel switches to; the keyboard closing is of no interest to it.
     */
    public static abstract class PageSelectListener implements KeyboardListener
    {
        @Override
        public void onKeyboardClosed()
        {
        }

        /**
         * Called from onPageSelected with the new page index, where 0 is the recent tab.
         */
        public abstract void onPageSelected(int position);
    }

    /**
     * Receives a picked sticker by its path.
     */
    public static abstract class StickerFileListener implements StickerSelectListener
    {
        @Override
        public void onFileSelected(File stickerFile)
        {
            onFileClicked(stickerFile.getPath());
        }

        public abstract void onFileClicked(String filePath);
    }

    /**
     * Receives a picked sticker by its path, once it is ready to be shown.
     */
    public static abstract class onFileListener implements StickerSelectListener
    {
        @Override
        public void onFileSelected(File stickerFile)
        {
            onFileReady(stickerFile.getPath());
        }

        public abstract void onFileReady(String path);
    }
}
