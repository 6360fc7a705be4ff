package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for {@code AVLoadingIndicatorView} (com.wang.avi:library 2.1.3, from jcenter, not
 * served): the framework's spinning indicator, shown and hidden with its visibility.
 */
public class AVLoadingIndicatorView extends ProgressBar {
    /**
     * The real view extends View and draws its own animated indicators instead of the framework
     * spinner.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
