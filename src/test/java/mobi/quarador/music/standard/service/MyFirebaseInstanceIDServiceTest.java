/*
 * Checks that the token refresh queued at app start, once it is run through
 * MyFirebaseInstanceIDService, leaves exactly one device entry in the server state. That entry
 * must hold the app id and the current instance-id token. The registration finishes off the test
 * thread, so the state is polled with await.
 */
package mobi.quarador.music.standard.service;

import static mobi.quarador.music.standard.application.TestSysApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.quarador.music.standard.application.SysApplication;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @Test
    public void pushTokenIssuedAtTheAppsFirstStartIsRegisteredWithTheServer() {
        // the instance-id library issued the install's token at the start and handed its refresh to the app's service
        Intent refresh = shadowOf(SysApplication.getInstance()).getNextStartedService();
        assertEquals(MyFirebaseInstanceIDService.class.getName(), refresh.getComponent().getClassName());
        // The queued intent is run through a fresh service's start command, as the system would
        // run it.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, refresh).create().startCommand(0, 1);

        String token = FirebaseInstanceId.getInstance().getToken();
        String device = SysApplication.getInstance().getAppId();
        // The condition requires exactly one device, so a duplicate registration also fails it, as
        // does a mismatch in either the device id or the token.
        assertTrue(await(() -> {
            JSONArray devices = StandIn.state().optJSONArray("devices");
            return devices != null && devices.length() == 1 && device.equals(devices.optJSONObject(0).optString("deviceid"))
                    && token.equals(devices.optJSONObject(0).optString("registrationid"));
        }));
    }
}
