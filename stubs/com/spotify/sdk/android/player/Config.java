package com.spotify.sdk.android.player;

import android.content.Context;

/** Stand-in for the Spotify Android SDK's Config: the context, access token and client id a player is set up with. */
public class Config {
    public final Context context;
    public final String oauthToken;
    public final String clientId;

    public Config(Context context, String oauthToken, String clientId) {
        this.context = context;
        this.oauthToken = oauthToken;
        this.clientId = clientId;
    }
}
