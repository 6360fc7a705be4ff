/*
 * Connects a profile refresh back to a subscription request: when UserProfileResponseCallback
 * reports a user id, the owning SubsResponseCallback's DoneCallback gets onDone. The start and end
 * signals, which carry error replies, do nothing.
 */
package mobi.quarador.music.api2;

import mobi.quarador.music.c.callback.IdCallback;

final class SubsProfileCallback implements IdCallback {

    final SubsResponseCallback owner;

    SubsProfileCallback(SubsResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onEnd() {

    }

    @Override
    public final void onItemSelected(long id) {
        if (owner.callback != null) {
            owner.callback.onDone();
        }
    }
}
