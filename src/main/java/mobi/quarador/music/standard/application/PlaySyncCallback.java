/*
 * Keeps real-time messaging in step with the user: a selected user id is synced and a
 * UserSyncEvent is posted on the default EventBus. onStart queries the subscription, and once that
 * is done SyncDoneCallback syncs again with SysApplication.userId.
 */
package mobi.quarador.music.standard.application;

import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.c.callback.IdCallback;
import mobi.quarador.music.realtime.RealTimeMessageUtil;
import mobi.quarador.music.standard.event.UserSyncEvent;

import org.greenrobot.eventbus.EventBus;

final class PlaySyncCallback implements IdCallback {
  final SysApplication application;

  PlaySyncCallback(SysApplication application) {
    this.application = application;
  }

  @Override public final void onItemSelected(long userId) {
    RealTimeMessageUtil.syncUser(userId);
    EventBus.getDefault().post(new UserSyncEvent());
  }

  @Override public final void onStart() { ServerApi.querySubscription(true, new SyncDoneCallback(this)); }

  @Override public final void onEnd() { }
}
