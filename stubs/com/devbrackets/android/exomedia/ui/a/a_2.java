package com.devbrackets.android.exomedia.ui.a;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Stand-in for ExoMedia 3's BottomViewHideShowAnimation under its obfuscated name: fades a view at
 * the bottom in while sliding it up, or out while sliding it down, and sets its visibility.
 */
public class a_2 extends AnimationSet {

    public a_2(final View view, final boolean toVisible) {
        super(false);
        float height = view.getHeight();
        addAnimation(new AlphaAnimation(toVisible ? 0f : 1f, toVisible ? 1f : 0f));
        addAnimation(new TranslateAnimation(0, 0, toVisible ? height : 0, toVisible ? 0 : height));
        setDuration(300);
        setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(toVisible ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
