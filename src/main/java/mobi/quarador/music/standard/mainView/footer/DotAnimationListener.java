/*
 * Animation listener that detaches the finished animation from the view given at construction, so
 * the view stops holding it once it ends.
 */
package mobi.quarador.music.standard.mainView.footer;

import android.view.View;
import android.view.animation.Animation;

final class DotAnimationListener implements Animation.AnimationListener {
    final MainTabs owner;
    final View view;

    DotAnimationListener(MainTabs mainTabs, View view) {
        owner = mainTabs;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Only the end event does any work; start and repeat events are ignored.
        view.clearAnimation();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
