/*
 * Once the subscription query finishes, re-syncs real-time messages for SysApplication.userId as
 * read at that moment, not for the id that started the sync.
 */
package mobi.quarador.music.standard.application;

import mobi.quarador.music.c.callback.DoneCallback;
import mobi.quarador.music.realtime.RealTimeMessageUtil;

final class SyncDoneCallback implements DoneCallback {
  final PlaySyncCallback outer;

  SyncDoneCallback(PlaySyncCallback outer) {
    this.outer = outer;
  }

  @Override public final void onDone() {
    long userId = SysApplication.userId;
    RealTimeMessageUtil.syncUser(userId);
  }
}
