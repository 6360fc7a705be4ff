/*
 * Handles the result of loading one notzz item for an activity: on success it publishes the item
 * and opens the single-page screen, and on error it shows a post-not-exist toast; both paths
 * finish the activity.
 */
package mobi.quarador.music.standard.application;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import quarador.android.a090manika.R;

import mobi.quarador.music.download.task.DownloadNotzzListener;
import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

final class NotzzOpenCallback implements DownloadNotzzListener {
  final SysApplication application;
  final Activity activity;

  NotzzOpenCallback(SysApplication application, Activity activity) {
    this.application = application;
    this.activity = activity;
  }

  @Override public final void onSuccess(NotzzBean notzzBean) {
    // The bean is stored in a static field, even when null, before the page starts.
    NotzzFragment.notzzBean = notzzBean;
    new StringBuilder("Already set NotzzFragment.notzzBean: ")
        .append(notzzBean == null ? "null" : "notzzId:" + notzzBean.notzzId);

    Intent intent = new Intent( activity, NotzzSinglePageActivity.class );
    // The page is started from the application context, which is not an activity, so Android
    // requires FLAG_ACTIVITY_NEW_TASK.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    application.startActivity(intent);
    activity.finish();
  }

  @Override public final void onError() {
    ToastHelper.makeToastFromResource(activity, R.string.post_not_exist, Toast.LENGTH_SHORT).show();
    activity.finish();
  }
}
