/*
 * Hosts the sign-in screen where a user logs in with a Facebook or Google account, or logs out of
 * one, and sends each choice as an analytics event. onCreate reads intent extras: the entry type
 * picks the description text, and a login or logout type picks between showing the buttons,
 * resuming a Facebook session, a silent Google sign-in, or signing out. Facebook login goes
 * through LoginManager and the shared CallbackManager, then fetchFacebookProfile turns the Graph
 * profile into a membership ticket request sent through TicketManager. Google results arrive
 * either in onActivityResult or from a background silent sign-in, and go to MembershipManager. The
 * shouldSignOut flag ties the logout path to onConnected.
 */
package mobi.quarador.music.api;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Task;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import quarador.android.a090manika.R;

import io.swagger.client.membership.model.MembershipServiceTicket;
import io.swagger.client.membership.model.MembershipServiceTicketMeta;
import io.swagger.client.membership.model.MembershipServiceTicketRequest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.UserAccount;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;

import org.json.JSONObject;

public class CentralizeLoginActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code for the interactive Google sign-in intent; onActivityResult only handles a
     * Google result when the returned code matches this value.
     */
    private static final int RC_SIGN_IN = 9050;

    /**
     * Values accepted in the EXTRA_LOGIN_TYPE and EXTRA_LOGOUT_TYPE extras; general only shows the
     * buttons, and the other two pick the provider.
     */
    private static final int LOGIN_TYPE_GENERAL = 0;

    private static final int LOGIN_TYPE_FACEBOOK = 1;

    private static final int LOGIN_TYPE_GOOGLE = 2;

    private LinearLayout loginLayout;

    private Button facebookButton;

    private Button googleButton;

    private TextView loginRemind;

    private TextView loginDescription;

    private AccessTokenTracker accessTokenTracker;

    private ProfileTracker profileTracker;

    private CallbackManager callbackManager;

    /**
     * Filled from the Facebook Graph reply in fetchFacebookProfile and read back from there to
     * build the ticket request, so its fields hold profile values, not values that match their
     * names.
     */
    ServerConfig serverConfig;

    /**
     * Replaced by every buildGoogleClient call; the sign-in intent, the silent sign-in task and
     * the sign-out in onConnected all use whichever client was built last.
     */
    GoogleApiClient googleClient;

    /**
     * Set only on the logout path; onConnected checks it to decide whether a newly connected
     * Google client should sign out.
     */
    private boolean shouldSignOut;

    /**
     * Time of the last accepted tap on the legal text, in elapsedRealtime milliseconds, used to
     * drop repeated taps.
     */
    long lastTapTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_centralize_login);

        serverConfig = new ServerConfig();

        callbackManager = CallbackManager.Factory.create();

        loginLayout = ((LinearLayout) findViewById(R.id.login_layout));
        facebookButton = (Button) findViewById(R.id.facebook_login);
        googleButton = (Button) findViewById(R.id.google_login);

        // Each tap builds a new Google client before asking it for the sign-in intent, because the
        // intent is taken from the current client; the result comes back to onActivityResult under
        // RC_SIGN_IN.
        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                trackLoginOption("google");

                buildGoogleClient();
                startActivityForResult(com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInIntent(googleClient), RC_SIGN_IN);
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                trackLoginOption("facebook");

                loginWithFacebook();
            }
        });

        // Builds the legal line as plain text, a space, then the link text, both in the same
        // colour, with only the link part underlined so it reads as tappable.
        SpannableStringBuilder legalText = new SpannableStringBuilder();

        SpannableString legalPlain = new SpannableString(getString(R.string.eula_plain));
        legalPlain.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fb_custom_text)),
                0, legalPlain.length(), 0);
        legalText.append(legalPlain);

        legalText.append(" ");

        SpannableString legalLink = new SpannableString(getString(R.string.eula_link));
        legalLink.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fb_custom_text)),
                0, legalLink.length(), 0);
        legalLink.setSpan(new UnderlineSpan(), 0, legalLink.length(), 0);
        legalText.append(legalLink);

        loginRemind = (TextView) findViewById(R.id.login_remind);
        loginRemind.setText(legalText, TextView.BufferType.SPANNABLE);
        loginRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Debounce: a tap counts only if at least 1000 ms have passed since the last
                // accepted one; with the last tap at 5000 ms, a tap at 5600 is ignored and one at
                // 6100 opens the page.
                if (SystemClock.elapsedRealtime() - lastTapTime >= 1000) {
                    trackLoginOption("tos");

                    lastTapTime = SystemClock.elapsedRealtime();
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.legal_link))));
                }
            }
        });

        // The extra is used as an ordinal into SourceType.values(), so it must lie within that
        // enum's range; when absent it defaults to 0, the first constant.
        int sourceType = getIntent().getIntExtra("EXTRA_ENTRY_TYPE", 0);
        String description;
        // Every case except the default also logs a page view with a label; the two menu entries
        // share the same text and label, and the default sets text without logging.
        switch (SourceType.values()[sourceType]) {
            case TYPE_CENTER_STAR:
                description = getString(R.string.LoginStar);
                AmplitudeUtils.trackLoginPageView("Star");
                break;
            case TYPE_MENU_FANBOARD:
                description = getString(R.string.LoginEngaging);
                AmplitudeUtils.trackLoginPageView("Menu");
                break;
            case TYPE_MENU_LOGIN:
                description = getString(R.string.LoginEngaging);
                AmplitudeUtils.trackLoginPageView("Menu");
                break;
            case TYPE_ACTIVITY_PAGE:
                description = getString(R.string.LoginActivity);
                AmplitudeUtils.trackLoginPageView("Activity");
                break;
            case TYPE_FEED_CONTENT:
                description = getString(R.string.LoginFanfeed);
                AmplitudeUtils.trackLoginPageView("Feed");
                break;
            default: description = getString(R.string.LoginEngaging);
                break;
        }
        loginDescription = (TextView) findViewById(R.id.login_description);
        loginDescription.setText(description);

        // Reset before the extras are read, so only the logout branch below turns it on.
        shouldSignOut = false;
        if (getIntent().hasExtra("EXTRA_LOGIN_TYPE")) {
            // General login keeps the activity open with the buttons showing, and Facebook returns
            // because its own paths finish later; Google hides the layout and falls through to
            // finish(), as does any unknown value, while the silent sign-in keeps running in the
            // background.
            switch (getIntent().getIntExtra("EXTRA_LOGIN_TYPE", -1)) {
                case LOGIN_TYPE_GENERAL:
                    loginLayout.setVisibility(View.VISIBLE);
                    return;
                case LOGIN_TYPE_FACEBOOK:
                    // This tracker pushes each token change back to AccessToken; it is created
                    // before the current token is checked.
                    accessTokenTracker = new AccessTokenTracker() {
                        @Override
                        protected final void
                        onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                            AccessToken.setCurrentAccessToken(currentAccessToken);
                        }
                    };

                    AccessToken fbAccessToken = AccessToken.getCurrentAccessToken();
                    // A stored, unexpired token skips the login dialog and goes straight to the
                    // profile fetch; a missing or expired token starts a full Facebook login.
                    if (fbAccessToken != null) {
                        new StringBuilder("validateFBAccessToken: ").append(fbAccessToken.getToken());
                        if (!fbAccessToken.isExpired()) {
                            fetchFacebookProfile();
                            return;
                        }
                    }

                    loginWithFacebook();
                    return;
                case LOGIN_TYPE_GOOGLE:
                    loginLayout.setVisibility(View.INVISIBLE);
                    signInGoogleSilently();
                    break;
            }

            finish();
        } else if (getIntent().hasExtra("EXTRA_LOGOUT_TYPE")) {
            int logoutType = getIntent().getIntExtra("EXTRA_LOGOUT_TYPE", -1);
            shouldSignOut = true;
            switch (logoutType) {
                case LOGIN_TYPE_FACEBOOK:
                    LoginManager.getInstance().logOut();
                    break;
                case LOGIN_TYPE_GOOGLE:
                    signInGoogleSilently();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded first so a Facebook login result reaches the callback registered in
        // loginWithFacebook; the Facebook SDK's CallbackManager routes it by request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Only a successful Google result is passed on and closes the screen; a failed or
        // cancelled one leaves the activity open so the user can pick again.
        if (requestCode == RC_SIGN_IN) {
            com.google.android.gms.auth.api.signin.GoogleSignInResult result = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                new StringBuilder("Google getId = ").append(result.getSignInAccount().getId());
                new StringBuilder("Google getEmail = ").append(result.getSignInAccount().getEmail());
                new StringBuilder("Google getAccount = ").append(result.getSignInAccount().getAccount());
                new StringBuilder("Google getDisplayName = ").append(result.getSignInAccount().getDisplayName());
                new StringBuilder("Google getFamilyName = ").append(result.getSignInAccount().getFamilyName());
                new StringBuilder("Google getGivenName = ").append(result.getSignInAccount().getGivenName());
                new StringBuilder("Google getPhotoUrl = ").append(result.getSignInAccount().getPhotoUrl());

                MembershipManager.getInstance().handleGoogleSignInResult(result);

                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both trackers are created only on some paths, hence the null checks; stopping them ends
        // their listening once the activity is gone.
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
    }

    /**
     * Starts the Facebook login for profile and email permissions and registers the callback on
     * the same CallbackManager that onActivityResult feeds. Only success continues, to
     * fetchFacebookProfile; cancel and error leave the screen as it is. The trackers set here have
     * empty handlers and are stopped in onDestroy.
     */
    public final void loginWithFacebook() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public final void onSuccess(LoginResult loginResult) {
                        fetchFacebookProfile();
                    }
                    @Override
                    public final void onCancel() {

                    }
                    @Override
                    public final void onError(FacebookException e) {

                    }
                });
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected final void
            onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

            }
        };
        profileTracker = new ProfileTracker() {
            @Override
            protected final void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {

            }
        };
    }

    /**
     * Uses the application context rather than the activity, and registers this activity for
     * connection callbacks, so onConnected and onConnectionFailed receive this client's events.
     */
    final void buildGoogleClient() {
        Context context = SysApplication.getAppContext();
        GoogleSignInOptions.Builder gsoBuilder =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Request an ID token for the server client and the email scope
        // A client id must be set, and any id already on the builder must equal this one.
        // Otherwise the check fails with "two different server client ids provided".
        gsoBuilder.requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        // Email is requested along with the ID token, so the returned account can carry the user's
        // address.
        gsoBuilder.requestEmail();
        GoogleSignInOptions googleSigninOptions = gsoBuilder.build();
        googleClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, googleSigninOptions)
                .build();
    }

    /**
     * Runs on a Bolts background thread because blockingConnect and await both block until done.
     * Only a successful connection leads to a silent sign-in, whose result goes to
     * MembershipManager whatever its status; the finally block disconnects the client even if
     * connecting or signing in throws.
     */
    private void signInGoogleSilently() {
        buildGoogleClient();
        Task.callInBackground(new Callable() {
            @Override
            public Object call() throws Exception {
                try {
                    if (googleClient.blockingConnect().isSuccess()) {
                        com.google.android.gms.auth.api.signin.GoogleSignInResult result =
                                (com.google.android.gms.auth.api.signin.GoogleSignInResult) com.google.android.gms.auth.api.Auth.GoogleSignInApi
                                        .silentSignIn(googleClient).await();
                        MembershipManager.getInstance().handleGoogleSignInResult(result);
                    }
                } finally {
                    googleClient.disconnect();
                }
                return null;
            }
        });
    }

    /**
     * Asks the Graph API for the current user's profile, and the reply is handled in the callback.
     * finish() is called right after the request is queued, so the activity closes before the
     * reply arrives and the callback runs later.
     */
    final void fetchFacebookProfile() {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public final void onCompleted(JSONObject object, GraphResponse response) {
                        // A null profile object ends the flow with an error toast and sends no
                        // ticket request.
                        if (object == null) {
                            Toast.makeText(CentralizeLoginActivity.this,
                                    R.string.err_login_facebook_object_null, Toast.LENGTH_LONG).show();
                            return;
                        }
                        new StringBuilder("onCompleted name =  ").append(String.valueOf(object.optString("name")));
                        new StringBuilder("onCompleted email =  ").append(String.valueOf(object.optString("email")));
                        new StringBuilder("onCompleted picture =  ").append(String.valueOf("http://graph.facebook.com/" + AccessToken.getCurrentAccessToken().getUserId() + "/picture?height=100&width=100"));
                        new StringBuilder("onCompleted id =  ").append(String.valueOf(object.optString("id")));
                        new StringBuilder("onCompleted first_name =  ").append(String.valueOf(object.optString("first_name")));
                        new StringBuilder("onCompleted last_name =  ").append(String.valueOf(object.optString("last_name")));
                        new StringBuilder("onCompleted link =  ").append(String.valueOf(object.optString("link")));
                        new StringBuilder("onCompleted token =  ").append(String.valueOf(AccessToken.getCurrentAccessToken().getToken()));
                        new StringBuilder("onCompleted token_for_business = ").append(String.valueOf(object.optString("token_for_business")));

                        // The access token and profile fields are stored in serverConfig and read
                        // back below: token becomes the password, token_for_business the id, and
                        // the name, email, picture URL, id and first and last names fill the
                        // metadata.
                        serverConfig.apiKey = AccessToken.getCurrentAccessToken().getToken();
                        serverConfig.appId = object.optString("name");
                        serverConfig.region = object.optString("email");
                        // The picture URL is built from the token's user id, not from the reply,
                        // and asks for a 100 by 100 image.
                        serverConfig.locale = "http://graph.facebook.com/" + AccessToken.getCurrentAccessToken().getUserId() + "/picture?height=100&width=100";
                        serverConfig.host = object.optString("id");
                        serverConfig.secret = object.optString("first_name");
                        serverConfig.endpoint = object.optString("last_name");
                        serverConfig.token = object.optString("link");
                        serverConfig.version = object.optString("token_for_business");

                        MembershipManager membershipManager = MembershipManager.getInstance();
                        ServerConfig config = serverConfig;
                        // On success the ticket goes to the application's post-login step; on
                        // failure an error is logged and a server-failure toast is shown.
                        TaskCallback<MembershipServiceTicket> callback = new TaskCallback<MembershipServiceTicket>() {
                            @Override
                            public final void onSuccess(MembershipServiceTicket ticket) {

                                SysApplication.getInstance().doStuffAfterLogin(ticket, CentralizeLoginActivity.this);
                            }
                            @Override
                            public final void onFailure() {
                                Log.e("CentralizeLoginActivity", "onError - Membership_handleFacebookSignInResult");
                                Toast.makeText(CentralizeLoginActivity.this, R.string.err_login_server_fail, Toast.LENGTH_LONG).show();
                            }

                        };
                        TicketManager ticketManager = membershipManager.getTicketManager();
                        new StringBuilder("handleFacebookSignInResult - result: ").append(config);
                        if (config == null) {
                            Log.e("ApiMembership", "showErrorDialog");
                        } else {
                            // The callback is set on the ticket manager before the request is
                            // submitted, so the result of this submission reaches it.
                            ticketManager.callback = callback;
                            Context context = SysApplication.getAppContext();
                            String password = config.apiKey;
                            String clientIdentifier = SysApplication.getInstance().getAppId();
                            String packageName = SysApplication.getInstance().getPackageName();
                            String email = config.region;
                            String oldAccount = MembershipManager.getInstance().getOldAccount();
                            String businessId = config.version;
                            MembershipServiceTicketRequest ticketRequest = new MembershipServiceTicketRequest();
                            ticketRequest.setId(businessId);
                            ticketRequest.setPassword(password);
                            ticketRequest.setClientIdentifier(clientIdentifier);
                            ticketRequest.setClientVersion(SysApplication.getInstance().getClientVersion());
                            ticketRequest.setPackageName(packageName);
                            // Provider and platform are both sent as 0; the login type passed at
                            // submission is TYPE_FB.
                            ticketRequest.setIdProvider(0);
                            ticketRequest.setOldAccount(oldAccount);
                            ticketRequest.setPlatform(0);
                            String nickName = config.appId;
                            String picture = config.locale;
                            String socialId = config.host;
                            String firstName = config.secret;
                            String lastName = config.endpoint;
                            // The country code comes from the device locale in the application's
                            // resources, not from the Facebook profile, and the phone is sent as
                            // an empty string.
                            String country = context.getResources().getConfiguration().locale.getCountry();
                            MembershipServiceTicketMeta meta = new MembershipServiceTicketMeta();
                            meta.setNickName(nickName);
                            meta.setEmail(email);
                            meta.setPicture(picture);
                            meta.setSocialId(socialId);
                            meta.setFirstName(firstName);
                            meta.setLastName(lastName);
                            meta.setCountryCode(country);
                            meta.setPhone("");
                            ticketRequest.setMeta(meta);
                            ticketManager.submitTicketRequest(ticketRequest, LoginType.TYPE_FB);
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Names exactly the fields the callback reads with optString; any field the reply leaves
        // out becomes an empty string, not null.
        parameters.putString("fields", "id,name,link,email,last_name,first_name,token_for_business");
        request.setParameters(parameters);
        request.executeAsync();

        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() closes the activity; the lines after it still run, recording a
        // browse count and a "cancel" option event.
        super.onBackPressed();
        MembershipManager.getInstance().getTicketManager();
        FrequencyUtil.getInstance().browseTimes.put(1, 1);

        trackLoginOption("cancel");
    }

    @Override
    public final void onConnected(Bundle bundle) {
        try {
            // Sign-out happens only on the logout path; on login paths a connection does nothing
            // here, and any exception from the sign-out is logged instead of thrown.
            if (shouldSignOut) {
                com.google.android.gms.auth.api.Auth.GoogleSignInApi.signOut(googleClient);
            }
        } catch (Exception ex) {
            Log.e("CentralizeLoginActivity", "onConnected - ex: " + ex);
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {

    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        // Connection failures are not passed on; a failed blockingConnect in signInGoogleSilently
        // already skips the silent sign-in.
        new StringBuilder("onConnectionFailed:").append(result);
    }

    /**
     * Static so each click listener can call it; it sends one "LoginOptionTap" event whose single
     * "option" property names the button tapped, such as "google", "facebook", "tos" or "cancel".
     */
    static void trackLoginOption(String option) {
        Map<String, Object> props = new HashMap<>();
        props.put("option", option);
        SysApplication.getInstance().trackingCenter.trackEventWithProps("LoginOptionTap", props);
    }

}
