/*
 * Posted to the main thread when the superstar feed request fails on the network, it reports
 * onEmpty to the owner's callback, which is non-null whenever this is posted.
 */
package mobi.quarador.music.api2;

final class FeedFailureNotifier implements Runnable {
    final FeedResponseCallback owner;

    FeedFailureNotifier(FeedResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.callback.onEmpty();
    }
}
