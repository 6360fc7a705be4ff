/*
 * On the main thread, tells the owning CheckHeartCallback's callback whether the heart count was
 * saved: onStart when the save succeeded, onStop when it did not. It is only posted when that
 * callback is non-null.
 */
package mobi.quarador.music.api2;

final class CheckHeartNotifier implements Runnable {

    final CheckHeartCallback owner;
    final boolean success;

    CheckHeartNotifier(CheckHeartCallback owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public final void run() {
        if (this.success) {
            this.owner.callback.onStart();
        } else {
            this.owner.callback.onStop();
        }
    }
}
