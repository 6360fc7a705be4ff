package mobi.quarador.music.standard;

import android.os.AsyncTask;

import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ServerClient;

/**
 * Background server logout. It returns true only if the reply marked success within the wait.
 */
final class LoginActivity$3
        extends AsyncTask<String, String, Boolean> {
    final LoginActivity activity;

    LoginActivity$3(LoginActivity loginActivity) {
        super();
        activity = loginActivity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // A one-element array so the callback can set a value that this method then reads.
        final boolean[] loggedOut = new boolean[1];

        AppConfig appSettings = activity.appSettings;
        ServerClient.logout(new LoginActivity$3$1(this, loggedOut));

        try {
            // give the logout callback time to run
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return loggedOut[0];
    }
}
