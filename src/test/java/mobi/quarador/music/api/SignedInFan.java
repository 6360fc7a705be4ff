/*
 * Test application that writes a signed-in state into the default preferences: isLogin true,
 * userId 2001 and the ticket. Because the write happens before super.onCreate, startup code reads
 * it as an earlier login.
 */
package mobi.quarador.music.api;

import android.preference.PreferenceManager;

import mobi.quarador.music.standard.application.TestSysApplication;

/**
 * The fan's device (TestSysApplication.Fan) after an earlier sign-in: the app holds the login, the
 * fan's user id and the service ticket that the stand-in's data gives the fan, so the fan-feed calls
 * of its start (the hide list) and of the test are the fan's.
 */
public class SignedInFan extends TestSysApplication.Fan {
    /** The fan's ticket in the stand-in's data (fanfeed.tickets). */
    public static final String TICKET = "seeded-ticket-2001";
    public static final long USER_ID = 2001;

    @Override
    public void onCreate() {
        // commit writes synchronously, so everything started by super.onCreate sees these values.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isLogin", true)
                .putLong("userId", USER_ID).putString("Pref_Ticket", TICKET).commit();
        super.onCreate();
    }
}
