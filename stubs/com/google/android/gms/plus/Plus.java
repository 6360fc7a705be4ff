/*
 * Stand-in for the Google+ {@code Plus} entry point (play-services-plus, served at no version),
 * with the obfuscated field names the code uses: {@code c}=API, {@code d_3}=SCOPE_PLUS_LOGIN,
 * {@code f}=PeopleApi, {@code g}=AccountApi. The API's client needs Google Play services, which
 * cannot be had here, so the served GoogleApiClient reports the connection as failed.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public class Plus {
    private static final Api.ClientKey<PlusClient> KEY = new Api.ClientKey<PlusClient>();
    public static final Api<Api.ApiOptions.NoOptions> c = new Api<Api.ApiOptions.NoOptions>("Plus.API",
            new Api.AbstractClientBuilder<PlusClient, Api.ApiOptions.NoOptions>() {
                @Override
                public PlusClient buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    // Settings, callbacks and listener are ignored; the real builder hands them to
                    // the client it makes.
                    return new PlusClient();
                }
            }, KEY);
    public static final Scope d_3 = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final People f = new People();
    public static final Account g = new Account();

    Plus() {
    }

    /** A client that never connects. */
    static final class PlusClient implements Api.Client {
        /**
         * Ignores callbacks and never reports progress or failure through them, as a real client
         * does.
         */
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) { }
        public void disconnect() { }
        public boolean isConnected() { return false; }
        public boolean isConnecting() { return false; }
        public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) { }
        public boolean requiresSignIn() { return false; }
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) { }
        public boolean requiresGooglePlayServices() { return true; }
        public boolean providesSignIn() { return false; }
        public Intent getSignInIntent() { return null; }
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
        public IBinder getServiceBrokerBinder() { return null; }
        public String getEndpointPackageName() { return "com.google.android.gms"; }
        public int getMinApkVersion() { return 0; }
        public Feature[] getAvailableFeatures() { return new Feature[0]; }
    }
}
