package mobi.quarador.music.standard.service;

import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.util.ActionNames;
import mobi.quarador.music.standard.util.FileUtils;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

/**
 * Touch handling for the chat head. A quick tap opens the share screen, a drag moves and saves the
 * head, and a long press followed by a drag onto the bottom target removes it.
 */
final class ChatHeadService$3 implements View.OnTouchListener {
    final ChatHeadService service;
    long downTime;
    long upTime;
    boolean longPressReady;
    boolean overRemove;
    /**
     * Despite the names, these hold the remove image's original layout size. They let the enlarged
     * target be restored on lift or when the drag leaves it.
     */
    int chatHeadWidth;
    int chatHeadHeight;
    Handler longPressHandler;
    Runnable longPressTask;

    ChatHeadService$3(ChatHeadService chatHeadService) {
        this.service = chatHeadService;
        this.downTime = 0L;
        this.upTime = 0L;
        this.longPressReady = false;
        this.overRemove = false;
        this.chatHeadWidth = 0;
        this.chatHeadHeight = 0;
        this.longPressHandler = new Handler();
        this.longPressTask = new ChatHeadService$3$1(this);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The layout params are mutated in place. Changes take effect only through
        // updateViewLayout, or through a later update after the position is saved.
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) this.service.chatHeadView.getLayoutParams();
        int rawX = (int) motionEvent.getRawX();
        int rawY = (int) motionEvent.getRawY();
        switch (motionEvent.getAction()) {
            case 0:
                this.downTime = System.currentTimeMillis();
                // Arms the long press. Both ACTION_UP and the run itself must happen before
                // removal can be triggered.
                this.longPressHandler.postDelayed(this.longPressTask, 600L);
                // Captures the remove image's size before any enlargement, so the restore code has
                // a baseline.
                this.chatHeadWidth = this.service.removeImageView.getLayoutParams().width;
                this.chatHeadHeight = this.service.removeImageView.getLayoutParams().height;
                this.service.touchDownRawX = rawX;
                this.service.touchDownRawY = rawY;
                this.service.touchDownLayoutX = layoutParams.x;
                this.service.touchDownLayoutY = layoutParams.y;
                if (this.service.hintView != null) {
                    this.service.hintView.setVisibility(View.GONE);
                    this.service.removeHandler.removeCallbacks(this.service.hideTask);
                }
                break;
            case 1: {
                this.longPressReady = false;
                this.service.removeView.setVisibility(View.GONE);
                // Always restores the remove image to its original size, whether or not it was
                // enlarged.
                this.service.removeImageView.getLayoutParams().height = this.chatHeadHeight;
                this.service.removeImageView.getLayoutParams().width = this.chatHeadWidth;
                this.longPressHandler.removeCallbacks(this.longPressTask);
                if (this.overRemove) {
                    // Dropped on the remove target: switch the widget off.
                    FileUtils.saveCrossAppWidgetSetting(false);
                    int removeTimes = this.service.prefs.getInt("SwitchRemoveTimes", 0);
                    this.service.prefsEditor.putInt("SwitchRemoveTimes", removeTimes + 1);
                    this.service.prefsEditor.commit();
                    AmplitudeUtils.writeData("OffFrom", "Widget");
                    this.service.stopSelf();
                    this.overRemove = false;
                    break;
                }
                int deltaX = rawX - this.service.touchDownRawX;
                int deltaY = rawY - this.service.touchDownRawY;
                // A short touch without movement is a tap and opens the share screen.
                if (Math.abs(deltaX) < 5 && Math.abs(deltaY) < 5) {
                    this.upTime = System.currentTimeMillis();
                    if (this.upTime - this.downTime < 300) {
                        new StringBuilder("currentPackageName ==").append(this.service.currentPackage);
                        // 335544320 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP. A service
                        // has no task of its own, so NEW_TASK is needed.
                        Intent intent = new Intent(this.service, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setAction(ActionNames.START_ART_ICON_PAGE);
                        // The target package and app name are committed first, so the started
                        // screen can read them.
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
                // The two shared screens of com.tencent.mm save under the "_forCrossapp" key so
                // they share one position. Every other screen saves under its own class key.
                if (!this.service.currentClass.equals("com.tencent.mm.ui.LauncherUI") && !this.service.currentClass.equals("com.tencent.mm.ui.chatting.ChattingUI")) {
                    this.service.savePosition(this.service.currentPackage + "_" + this.service.currentClass, layoutParams.x, layoutParams.y);
                    break;
                }
                this.service.savePosition(this.service.currentPackage + "_forCrossapp", layoutParams.x, layoutParams.y);
                break;
            }
            case 2: {
                int deltaX = rawX - this.service.touchDownRawX;
                int deltaY = rawY - this.service.touchDownRawY;
                // The new overlay position is the down-time position plus the finger's delta.
                int newX = this.service.touchDownLayoutX + deltaX;
                int newY = deltaY + this.service.touchDownLayoutY;
                if (this.longPressReady) {
                    // The drop zone is the target's horizontal span widened by 10 px on each side,
                    // from 10 px above the target down to the screen bottom.
                    int left = (this.service.screenSize.x - this.service.removeView.getWidth()) / 2 - 10;
                    int right = (this.service.screenSize.x + this.service.removeView.getWidth()) / 2 + 10;
                    int top = this.service.screenSize.y - (this.service.removeView.getHeight() + this.service.getIconOffsetPx()) - 10;
                    if (newX >= left && newX <= right && newY >= top) {
                        // Over the remove target: snap onto it and enlarge the target.
                        this.overRemove = true;
                        // Snaps the head to the horizontal center, 70 px below the target's top
                        // edge.
                        layoutParams.x = (this.service.screenSize.x - this.service.chatHeadView.getWidth()) / 2;
                        layoutParams.y = this.service.screenSize.y - (this.service.removeView.getHeight() + this.service.getIconOffsetPx()) + 70;
                        // The target is enlarged only while it is at its original height, so
                        // repeated move events do not keep growing it.
                        if (this.service.removeImageView.getLayoutParams().height == this.chatHeadHeight) {
                            // Scales the target by 1.5. For example, 100 px becomes 150 px.
                            this.service.removeImageView.getLayoutParams().height = (int) (this.chatHeadHeight * 1.5d);
                            this.service.removeImageView.getLayoutParams().width = (int) (this.chatHeadWidth * 1.5d);
                            WindowManager.LayoutParams removeParams = (WindowManager.LayoutParams) this.service.removeView.getLayoutParams();
                            // Recenters the larger target using its new size. Height and width are
                            // swapped in these terms, which gives the same result for a square
                            // image.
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
                        // While over the target, the snapped position is kept and the finger
                        // position is not applied.
                        break;
                    }
                    // Leaving the zone cancels removal and restores the target's original size and
                    // position.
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
}
