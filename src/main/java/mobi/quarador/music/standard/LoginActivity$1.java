package mobi.quarador.music.standard;

import mobi.quarador.music.api.TaskCallback;
import mobi.quarador.music.realtime.RealTimeMessageUtil;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.NotzzFragment;

/**
 * Callback for a completed logout. It resets local login state and starts the server-side logout.
 */
final class LoginActivity$1 implements TaskCallback {
    final LoginActivity activity;

    LoginActivity$1(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void onSuccess(Object returnValue) {
        SysApplication.getInstance().setLogin(false);
        if (activity.drawerHelper != null) {
            activity.drawerHelper.updateLoginItem();
        }

        if (SysApplication.getInstance().isRealTimeEnabled()) {
            RealTimeMessageUtil.sync(SysApplication.userId, false);
        }
        SysApplication.getInstance().setRegistered(false);
        // Flags read by those fragments so they reload for a signed-out user.
        NotzzFragment.isDetailOpen = true;
        ActionFragment.needsRefresh = true;

        new LoginActivity$3(activity).execute();

        // Finishes the activity right after starting the task, without waiting for the server
        // logout result.
        activity.finish();
    }

    @Override
    public final void onFailure() {
    }
}
