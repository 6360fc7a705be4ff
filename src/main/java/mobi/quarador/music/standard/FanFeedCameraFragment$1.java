package mobi.quarador.music.standard;

import android.view.View;
import android.view.animation.AnimationUtils;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.util.ConfirmDialogs;

/**
 * A tap takes a photo in camera mode; in any other mode it offers to open settings to grant camera
 * or microphone.
 */
final class FanFeedCameraFragment$1 implements View.OnClickListener {
    final FanFeedCameraFragment fragment;

    FanFeedCameraFragment$1(FanFeedCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.currentMode == ImageSourceOption.camera) {
            fragment.rlCamera.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.alpha_effect));
            fragment.camera.setCameraListener(new FanFeedCameraFragment$1$1(this));
            // Only one capture or recording may run at a time; a tap during either is ignored.
            if (!fragment.capturing && !fragment.recording) {
                fragment.capturing = true;
                fragment.camera.c.c();
                return;
            }
            return;
        }
        ConfirmDialogs.showConfirmWithTitle(fragment.getActivity(), "", fragment.getResources().getString(R.string.CToolPermissionCameraOrMicrophoneNotEnabled), fragment.getResources().getString(R.string.cancel), fragment.getResources().getString(R.string.CToolPermissionSettings), new FanFeedCameraFragment$1$2(this));
    }
}
