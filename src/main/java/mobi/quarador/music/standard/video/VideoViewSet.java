/*
 * Groups the three views that AutoplayVideoView.updateLoadingVisibility toggles; that method
 * tolerates null from any of the getters.
 */
package mobi.quarador.music.standard.video;

import android.widget.ProgressBar;

import com.google.android.exoplayer.AspectRatioFrameLayout;

import mobi.quarador.music.standard.util.amplitude.utilities.EscapeImageView;

public interface VideoViewSet {
    public EscapeImageView getImageView();
    public ProgressBar getProgressBar();
    public AspectRatioFrameLayout getAspectRatioLayout();
}
