/*
 * Completion callback that closes the main activity and then ends the whole process with exit
 * status 0.
 */
package mobi.quarador.music.standard.env;

import mobi.quarador.music.realtime.Completion;
import mobi.quarador.music.standard.MainActivity;

public final class DebugEnvCallback implements Completion {

    @Override
    public final void onComplete() {
        MainActivity.getInstance().finish();

        System.exit(0);
    }
}
