/*
 * Picks one of two paths from where the view's vertical centre falls on the screen: inside the
 * middle band it subscribes the shared VideoPlayerManager channel and calls c(), outside it calls
 * d() and unsubscribes. Screen size is read once, when the a(Context, AttributeSet) hook runs.
 * Container size and window position are read again on every checkAutoplay call. setControls
 * attaches a controls view and pairs it with a VideoTouchListener. The two updateLoadingVisibility
 * overloads switch the same loading views, taken either from a VideoViewSet or passed in directly.
 */
package mobi.quarador.music.standard.video;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.devbrackets.android.exomedia.ui.widget.d;
import com.google.android.exoplayer.AspectRatioFrameLayout;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Video view that starts or pauses playback depending on where it sits on the screen.
 */
public final class AutoplayVideoView extends com.devbrackets.android.exomedia.ui.widget.a_2  {

    /**
     * Reused buffer that getLocationInWindow fills with x at index 0 and y at index 1, so no array
     * is allocated per check.
     */
    private int[] windowLocation = new int[2];

    /**
     * Refreshed from d_3 at the start of each checkAutoplay; only the height is used, to find the
     * view's vertical centre.
     */
    private int containerWidth;
    private int containerHeight;

    /**
     * Filled once by getScreenSize; checkAutoplay uses only screenHeight, to place its thirds.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Set in a(Context, AttributeSet) rather than in the constructor; both getScreenSize and the
     * touch listener built in setControls read it.
     */
    private Context context;

    public AutoplayVideoView(Context context) {
        super(context);
    }

    @Override
    protected void a(Context context, AttributeSet attrs) {
        super.a(context, attrs);
        // Must come before getScreenSize, which gets the WindowManager through this field.
        this.context = context;
        getScreenSize();
    }

    private void getScreenSize() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        new StringBuilder("getScreenSize - width: ").append(screenWidth).append(", height: ").append(screenHeight);
    }

    private void getContainerSize() {
        containerWidth = d_3.getWidth();
        containerHeight = d_3.getHeight();

        new StringBuilder("getContainerSize - width: ").append(containerWidth).append(", height: ").append(containerHeight);
    }

    private int getLocationY() {
        // These are window coordinates, so the result is the view's top edge relative to the
        // window, not to its parent.
        getLocationInWindow(windowLocation);
        return windowLocation[1];
    }

    /**
     * Starts playback while the middle of the view lies in the middle third of the screen,
     * pauses it otherwise.
     */
    public void checkAutoplay() {
        // When this global switch is false, checkAutoplay returns before measuring anything and
        // neither branch runs.
        if (!SysApplication.switchVideoPlayOnStart)
            return;

        getContainerSize();

        VideoPlayerManager videoManager = VideoPlayerManager.getInstance();

        int locationY = getLocationY();
        // startY is the view's vertical centre: a top of 500 and a height of 400 give 500 + 200 =
        // 700.
        int startY = locationY + containerHeight / 2;

        // The band is the open interval between one and two thirds of the screen: a 1920-pixel
        // height gives top 640 and bottom 1280, so a centre of 700 takes the first branch and a
        // centre of 1400 takes the else branch.
        int top = screenHeight / 3;
        int bottom = top * 2;

        // locationY equals startY only when containerHeight / 2 is 0, that is for a height of 0 or
        // 1, so such a container takes the first branch wherever it sits. A centre lying exactly
        // on top or bottom goes to the else branch.
        if (locationY == startY || (startY > top && startY < bottom)) {
            // Guarded by b(), so repeated calls while b() stays true do not resubscribe or restart
            // the timeout.
            if (!b()) {
                new StringBuilder("checkAutoplay - start - startY: ").append(startY).append(", top: ").append(top)
                        .append(", bottom: ").append(bottom);

                // The order here is subscribe, c(), mute, start the timeout; the else branch
                // undoes it as d(), cancel the timeout, unsubscribe.
                videoManager.subscribeChannel();

                c();
                videoManager.setMuted(true);
                videoManager.runTimeout();
            }
        } else {
            if (b()) {
                new StringBuilder("checkAutoplay - pause - startY: ").append(startY).append(", top: ").append(top)
                        .append(", bottom: ").append(bottom);

                d();
                videoManager.cancelTimeout();
                videoManager.unsubscribeChannel();
            }
        }
    }

    @Override
    public void setControls(d controls) {
        if (controls != null) {
            // A View can have only one parent, and addView throws IllegalStateException for a
            // child that still has one, so the controls are detached first.
            final ViewGroup parent = (ViewGroup)controls.getParent();
            if (parent != null) {
                parent.removeView(controls);
            }

            a = controls;
            a.setVideoView(this);
            addView(controls);
        } else if (a != null) {
            final ViewGroup parent = (ViewGroup)a.getParent();
            if (parent != null) {
                parent.removeView(a);
            }
        }

        //Don't add the listener if they have removed the controls
        setOnTouchListener(controls != null ? new VideoTouchListener(this, context) : null);
    }

    /**
     * Both overloads synchronize on this, so they do not interleave for the same view. Showing
     * turns on the image and the progress bar. Hiding turns them off and makes the aspect-ratio
     * layout visible; showing leaves that layout untouched. Null views are skipped.
     */
    public void updateLoadingVisibility(boolean visible, VideoViewSet viewSet) {
        synchronized (this) {
            if (visible) {
                if (viewSet.getImageView() != null) {
                    viewSet.getImageView().setVisibility(VISIBLE);
                }

                if (viewSet.getProgressBar() != null) {
                    viewSet.getProgressBar().setVisibility(VISIBLE);
                }
            } else {
                if (viewSet.getImageView() != null) {
                    viewSet.getImageView().setVisibility(GONE);
                }

                if (viewSet.getProgressBar() != null) {
                    viewSet.getProgressBar().setVisibility(GONE);
                }

                if (viewSet.getAspectRatioLayout() != null) {
                    viewSet.getAspectRatioLayout().setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Follows the same rules as the VideoViewSet overload, for callers that hold the three views
     * directly; any of them may be null.
     */
    public void updateLoadingVisibility(boolean visible, ImageView imageView, ProgressBar progressBar, AspectRatioFrameLayout aspectRatioFrameLayout) {
        synchronized (this) {
            if (visible) {
                if (imageView != null) {
                    imageView.setVisibility(VISIBLE);
                }

                if (progressBar != null) {
                    progressBar.setVisibility(VISIBLE);
                }
            } else {
                if (imageView != null) {
                    imageView.setVisibility(GONE);
                }

                if (progressBar != null) {
                    progressBar.setVisibility(GONE);
                }

                if (aspectRatioFrameLayout != null) {
                    aspectRatioFrameLayout.setVisibility(VISIBLE);
                }
            }
        }
    }
}
