/*
 * Runs a login screen that offers Facebook and Google sign-in and a tappable terms text. In logout
 * mode it logs out of Facebook, resets the Google client and clears the server session. onCreate
 * registers the Facebook callback. If a Facebook token already exists, it fetches the profile at
 * once. The Google client is built in onCreate, connected in onStart and disconnected in onStop.
 * Profile data from either provider is stored in prefs as nickname and icon, then passed to
 * FanBoardLoginHandler through postMessage with what 200 (Facebook) or 300 (Google). The shared
 * flags checkFacebookLogin, isFacebookLogin, googleConnectionFailed and googleFlagPending decide
 * when setLoginProgress swaps the spinner for the buttons.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmetec.model.DemographicsUpdater;
import com.talmetec.model.UserProfile;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;

import quarador.android.a090manika.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.aggregate.SongListListener;
import mobi.quarador.music.realtime.RealTimeMessageUtil;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ResultCallback;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.UserAccount;
import mobi.quarador.music.standard.util.UserPrefs;
import mobi.quarador.music.standard.util.frequency.FrequencyUtil;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the Google client's connection and failure listener, so onConnected,
 * onConnectionSuspended and onConnectionFailed run on this object; its View.OnClickListener only
 * serves the Google button, as the Facebook button and the terms text have their own listeners.
 */
public class FanBoardLoginActivity extends BaseDrawerActivity implements
        View.OnClickListener, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, SongListListener {

    /**
     * Log tag for the Google profile errors and the logout JSON errors below.
     */
    static final String TAG4 = FanBoardLoginActivity.class.getSimpleName();

    private SignInButton signInButton;
    private Button facebookButton;

    /**
     * A flag indicating that a PendingIntent is in progress and prevents us
     * from starting further intents.
     */
    private boolean isResolving;
    /**
     * Set by a tap on the Google button and cleared in onConnected or when a resolution returns a
     * result other than RESULT_OK; while it is true, onConnectionFailed launches the resolution at
     * once instead of waiting for a tap.
     */
    private boolean googleSignInRequested;

    private LinearLayout loginButtonLayout;
    private ProgressBar progressBar;
    /**
     * Built once in onCreate, connected in every onStart and disconnected in onStop when
     * connected; onActivityResult, onConnectionSuspended and the logout branch of onConnected
     * connect it again.
     */
    private com.google.android.gms.common.api.GoogleApiClient googleApiClient;
    /**
     * Last failed Google result that had a resolution, stored by onConnectionFailed and used by
     * resolveConnectionError; it is null until such a failure arrives, so a tap before then only
     * shows the spinner.
     */
    private ConnectionResult connectionResult;
    /**
     * True after onConnectionFailed and reset to false by onCreate and by each Google button tap.
     */
    boolean googleConnectionFailed;
    /**
     * True only while a Facebook session is active (token found without logout, or a login success
     * without logout); an active session keeps the spinner up while its profile request runs.
     */
    boolean isFacebookLogin;
    /**
     * True once the Facebook state is known, whether from an existing token, a login success, a
     * cancel or an error; the spinner is hidden only when this is true and isFacebookLogin is
     * false.
     */
    boolean checkFacebookLogin;
    CallbackManager callbackManager;
    AccessToken accessToken;

    /**
     * Static reference to the most recently created activity, set in onCreate and returned by
     * getInstance.
     */
    private static FanBoardLoginActivity instance = null;

    /**
     * Set in onCreate only when the app is already logged in and the launching intent carries
     * loginEvent equal to "logout" ignoring case; setLoginProgress(false) clears it as it runs the
     * background logout, so the logout runs once.
     */
    boolean needLogout;
    /**
     * Guards the Facebook profile handling so only the first Graph response with a non-null object
     * is saved and posted, since the existing-token request and the login-callback request use the
     * same code.
     */
    boolean fbProfileHandled;
    /**
     * Cleared in onConnectionFailed and tested together with googleConnectionFailed before the
     * Facebook paths hide the spinner.
     */
    boolean googleFlagPending;

    /**
     * Receives the messages built by postMessage; it is final and created in the constructor, so
     * it exists before any callback can post.
     */
    private final FanBoardLoginHandler handler;
    /**
     * Static context set in onCreate; the Facebook profile callback and the logout callback pass
     * it to UserPrefs and DemographicsUpdater.
     */
    static Context context;

    private TextView eulaText;
    /**
     * Elapsed-realtime time of the last accepted tap on the terms text, used to debounce it.
     */
    long lastClickTime = 0;

    public FanBoardLoginActivity() {
        handler = new FanBoardLoginHandler(this);
    }

    /**
     * Wraps the code and bundle in a fresh Message and queues it on handler; the callers use 200
     * for a Facebook profile and 300 for a Google profile.
     */
    public final void postMessage(int what, Bundle data) {
        Message msg = new Message();
        msg.what = what;
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * Returns null until the first onCreate has run, and afterwards the last created activity.
     */
    public static FanBoardLoginActivity getInstance() {
        return instance;
    }

    /**
     * Marks browseTimes key 1 as 1 on leaving (onResume sets it back to 0) and records the
     * "cancel" login option.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FrequencyUtil.getInstance().browseTimes.put(1, 1);

        Map<String, Object> analyticsParams = new HashMap<String, Object>();
        analyticsParams.put("option", "cancel");
        SysApplication.getInstance().trackingCenter.trackEventWithProps("LoginOptionTap",
                analyticsParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both fields are static, so these assignments replace whatever an earlier instance had
        // stored.
        this.context = this;
        this.instance = this;

        // The layout is inflated into contentFrame, which comes from BaseDrawerActivity, so the
        // drawer frame wraps this screen.
        getLayoutInflater().inflate(R.layout.fanboard_login, contentFrame);
        setupHeader(false, "#10ececec", R.drawable.menu_back);

        LinearLayout main_cover = (LinearLayout) findViewById(R.id.main_cover_layout);
        SysApplication.getInstance().setBackgroundBitmap(main_cover);

        TextView inboxView = (TextView) findViewById(R.id.backpress_pagename);
        inboxView.setText(getResources().getText(R.string.menu_login));

        // Logout mode needs three things at once: a current login, an intent with the loginEvent
        // extra, and that extra equal to "logout".
        if (SysApplication.isLogin && getIntent() != null
                && getIntent().hasExtra("loginEvent")
                && "logout".equalsIgnoreCase(getIntent().getExtras().getString("loginEvent"))) {
            needLogout = true;
        }

        // Must exist before registerCallback below and before onActivityResult forwards results to
        // it, or the Facebook login result would be lost.
        callbackManager = CallbackManager.Factory.create();

        loginButtonLayout = (LinearLayout) findViewById(R.id.login_button_layout);
        progressBar = (ProgressBar) findViewById(R.id.login_progress_bar);
        facebookButton = (Button) findViewById(R.id.fb_login);
        signInButton = (SignInButton) findViewById(R.id.btn_sign_in);

        signInButton.setOnClickListener(this);
        signInButton.setSize(SignInButton.SIZE_WIDE);

        // Starts with the spinner shown; it stays until the Facebook state is known and Google has
        // failed to connect, or until logout mode finishes.
        setLoginProgress(true);

        // Both flags start false, so the spinner cannot be hidden before the Facebook and Google
        // checks report back.
        checkFacebookLogin = false;
        googleConnectionFailed = false;

        facebookButton
                .setText(R.string.com_facebook_loginview_log_in_button_long);
        // The login result comes back through onActivityResult, which hands it to callbackManager,
        // which calls the callback registered further down.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            //method called when user click on the facebook login button.
            public final void onClick(View v) {
                Map<String, Object> analyticsParams = new HashMap<String, Object>();
                analyticsParams.put("option", "facebook");
                SysApplication.getInstance().trackingCenter.trackEventWithProps("LoginOptionTap",
                        analyticsParams);

                LoginManager.getInstance().logInWithReadPermissions(
                        FanBoardLoginActivity.this,
                        Arrays.asList("public_profile", "email"));
            }
        });

        // Resetting to 0 lets the first tap on the terms text through at once.
        lastClickTime = 0;

        eulaText = (TextView) findViewById(R.id.eula);
        // Builds the terms text as a plain part in the secondary color, one space, then a link
        // part in bold blue, all in a single TextView.
        SpannableStringBuilder eulaBuilder = new SpannableStringBuilder();
        SpannableString eulaPlain = new SpannableString(getString(R.string.eula_plain));
        eulaPlain.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.secondary_color)), 0, eulaPlain.length(), 0);
        eulaBuilder.append(eulaPlain);
        eulaBuilder.append(" ");
        SpannableString eulaLnk = new SpannableString(getString(R.string.eula_link));
        eulaLnk.setSpan(new ForegroundColorSpan(Color.BLUE), 0, eulaLnk.length(), 0);
        eulaLnk.setSpan(new StyleSpan(Typeface.BOLD), 0, eulaLnk.length(), 0);
        eulaBuilder.append(eulaLnk);
        eulaText.setText(eulaBuilder, TextView.BufferType.SPANNABLE);

        eulaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps less than 1000 ms after the last accepted one; e.g. a tap accepted at
                // 5000 ms blocks a tap at 5600 ms (600 < 1000) but lets one at 6000 ms through.
                if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                    Map<String, Object> analyticsParams = new HashMap<String, Object>();
                    analyticsParams.put("option", "tos");
                    SysApplication.getInstance().trackingCenter.trackEventWithProps("LoginOptionTap",
                            analyticsParams);

                    lastClickTime = SystemClock.elapsedRealtime();
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.legal_link))));
                }
            }
        });

        // An existing Facebook token means a session survived from before, so its profile is
        // fetched without showing the login dialog.
        if (AccessToken.getCurrentAccessToken() != null) {

            accessToken = AccessToken.getCurrentAccessToken();
            // In logout mode the token is dropped and the spinner hidden, and hiding it with
            // needLogout set runs the server logout inside setLoginProgress.
            if (needLogout) {
                LoginManager.getInstance().logOut();
                checkFacebookLogin = true;
                isFacebookLogin = false;
                setLoginProgress(false);
            } else {

                // Marking Facebook as logged in keeps a later Google failure from hiding the
                // spinner while the profile request runs.
                checkFacebookLogin = true;
                isFacebookLogin = true;
                // FB user has logged in, fetch the profile directly
                GraphRequest request = GraphRequest.newMeRequest(
                        accessToken,
                        new GraphRequest.GraphJSONObjectCallback() {

                            @Override
                            public void onCompleted(JSONObject object,
                                                    GraphResponse response) {
                                setLoginProgress(true);

                                // Skips everything once fbProfileHandled is set, so a second
                                // response to arrive does nothing.
                                boolean alreadyComplete = false;
                                if (fbProfileHandled) {
                                    alreadyComplete = true;
                                }
                                if (!alreadyComplete) {
                                    // A null profile object shows an error dialog whose OK button
                                    // finishes the activity, and nothing is posted.
                                    if (object == null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                FanBoardLoginActivity.this);
                                        builder.setMessage(
                                                getResources()
                                                        .getString(
                                                                R.string.err_login_facebook_object_null))
                                                .setNeutralButton(
                                                        "OK",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int id) {
                                                                FanBoardLoginActivity.this.finish();
                                                            }
                                                        });
                                        builder.create().show();
                                    } else {

                                        // Set before posting, so the other Facebook request path
                                        // sees the profile as handled.
                                        fbProfileHandled = true;

                                        String name2 = object.optString("name");
                                        String facebookId = object
                                                .optString("id");
                                        // optString returns an empty string for a missing key, so
                                        // with no id the picture URL has no id in it.
                                        String facebookProfile = "http://graph.facebook.com/"
                                                + facebookId
                                                + "/picture?height=100&width=100";

                                        // Replacing "+" with "%2B" before decoding keeps literal
                                        // plus signs, which URLDecoder would turn into spaces;
                                        // e.g. "A+B" becomes "A%2BB" and decodes back to "A+B". On
                                        // a malformed escape the caught IllegalArgumentException
                                        // leaves the raw name in nickName.
                                        String nickName = name2;
                                        try {
                                            nickName = URLDecoder.decode(name2.replace("+", "%2B"), "UTF-8");
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        } catch (IllegalArgumentException e) {
                                            e.printStackTrace();
                                        }

                                        // commit writes the nickname and icon at once and returns
                                        // only after the write.
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("myNickName", nickName);
                                        editor.putString("myIcon", facebookProfile);
                                        editor.commit();

                                        // The bundle carries the raw name2, not the decoded
                                        // nickName stored in prefs.
                                        Bundle HandlerParam = new Bundle();
                                        HandlerParam.putString("account", UserAccount.instance.getUserAccount());
                                        HandlerParam.putString("packageName", getPackageName());
                                        HandlerParam.putString("nickName", name2);
                                        HandlerParam.putString("facebookId", facebookId);
                                        HandlerParam.putString("facebookMail", object.optString("email"));
                                        postMessage(200, HandlerParam);
                                    }
                                }
                            }
                        });
                // This request asks only for id, name, link and email; the login-callback request
                // below also asks for gender and age_range.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,link,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

        } else {
            // No token means Facebook is known and logged out; Google has not reported back yet in
            // onCreate, so the spinner normally stays until onConnectionFailed hides it.
            checkFacebookLogin = true;
            isFacebookLogin = false;

            if (googleConnectionFailed && !googleFlagPending) {
                setLoginProgress(false);
            }
        }

        // Handles the outcome of the login started by the Facebook button; results reach it
        // through callbackManager in onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public final void onSuccess(LoginResult result) {

                        // A login that completes in logout mode is undone at once, and hiding the
                        // spinner starts the server logout.
                        if (needLogout) {
                            LoginManager.getInstance().logOut();
                            checkFacebookLogin = true;
                            isFacebookLogin = false;
                            setLoginProgress(false);
                        } else {

                            accessToken = result.getAccessToken();

                            checkFacebookLogin = true;
                            isFacebookLogin = true;
                            // Keeps the spinner up while the profile request runs.
                            setLoginProgress(true);

                            GraphRequest request = GraphRequest
                                    .newMeRequest(
                                            accessToken,
                                            new GraphRequest.GraphJSONObjectCallback() {

                                                @Override
                                                public void onCompleted(JSONObject object, GraphResponse response) {
                                                    // These stay null when the response has no JSON
                                                    // body, and optString gives empty strings for
                                                    // missing keys.
                                                    String email = null;
                                                    String gender = null;
                                                    String ageRange = null;
                                                    // These reads are skipped when response.getJSONObject()
                                                    // is null; the demographic
                                                    // updates after the block run even when the profile
                                                    // was already handled.
                                                    if (response.getJSONObject() != null) {
                                                        email = response.getJSONObject().optString("email");
                                                        gender = response.getJSONObject().optString("gender");
                                                        ageRange = response.getJSONObject().optString("age_range");
                                                    }

                                                    boolean alreadyComplete = false;
                                                    if (fbProfileHandled) {
                                                        alreadyComplete = true;
                                                    }
                                                    // Same guard, null check, prefs write and post as in
                                                    // the existing-token path above.
                                                    if (!alreadyComplete) {
                                                        if (object == null) {
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                                                    FanBoardLoginActivity.this);
                                                            builder.setMessage(
                                                                    getResources()
                                                                            .getString(
                                                                                    R.string.err_login_facebook_object_null))
                                                                    .setNeutralButton(
                                                                            "OK",
                                                                            new DialogInterface.OnClickListener() {
                                                                                public void onClick(
                                                                                        DialogInterface dialog,
                                                                                        int id) {
                                                                                    FanBoardLoginActivity.this.finish();
                                                                                }
                                                                            });

                                                            builder.create().show();
                                                        } else {
                                                            fbProfileHandled = true;

                                                            String name2 = object.optString("name");
                                                            String facebookId = object.optString("id");
                                                            String facebookProfile = "http://graph.facebook.com/" + facebookId + "/picture?height=100&width=100";

                                                            String nickName = name2;
                                                            try {
                                                                nickName = URLDecoder.decode(name2.replace("+", "%2B"), "UTF-8");
                                                            } catch (UnsupportedEncodingException e) {
                                                                e.printStackTrace();
                                                            } catch (IllegalArgumentException e) {
                                                                e.printStackTrace();
                                                            }

                                                            SharedPreferences.Editor editor = prefs.edit();
                                                            editor.putString("myNickName", nickName);
                                                            editor.putString("myIcon", facebookProfile);
                                                            editor.commit();

                                                            Bundle HandlerParam = new Bundle();
                                                            HandlerParam.putString("account", UserAccount.instance.getUserAccount());
                                                            HandlerParam.putString("packageName", getPackageName());
                                                            HandlerParam.putString("nickName", name2);
                                                            HandlerParam.putString("facebookId", facebookId);
                                                            HandlerParam.putString("facebookMail",object.optString("email"));

                                                            postMessage(200, HandlerParam);
                                                        }
                                                    }

                                                    // The gender, age and auth-source updates run on
                                                    // every response, even a null or already-handled
                                                    // one; gender may be null here.
                                                    UserProfile.getInstance().setGender(gender);
                                                    UserPrefs.setGender(context, gender);

                                                    // The whole Graph response is passed on, so age
                                                    // parsing happens inside DemographicsUpdater.
                                                    DemographicsUpdater.updateAgeFromFacebook(context, response);

                                                    UserProfile.getInstance().userAccount = UserAccount.instance.getUserAccount();
                                                    UserProfile.getInstance().authSource = "Facebook";
                                                    SysApplication.getInstance().trackingCenter.updateUserProperties();
                                                    UserPrefs.setAuthSrc(context, "Facebook");

                                                }
                                            });
                            Bundle parameters = new Bundle();
                            // Asks for gender and age_range as well, which feed the demographic
                            // updates after the profile block.
                            parameters.putString("fields", "id,name,link,email,gender,age_range");
                            request.setParameters(parameters);
                            request.executeAsync();
                        }
                    }

                    @Override
                    public final void onCancel() {
                        checkFacebookLogin = true;
                        isFacebookLogin = false;

                        if (googleConnectionFailed && !googleFlagPending) {
                            setLoginProgress(false);
                        }
                    }

                    @Override
                    public final void onError(FacebookException e) {
                        checkFacebookLogin = true;
                        isFacebookLogin = false;

                        if (googleConnectionFailed && !googleFlagPending) {
                            setLoginProgress(false);
                        }
                    }
                });

        // The activity serves as both listener and failure listener; the client is only built
        // here, and the first connect() call happens in onStart.
        googleApiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(this)
                .addConnectionCallbacks((com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener) this)
                .addApi(com.google.android.gms.plus.c_2.c)
                .addScope(com.google.android.gms.plus.c_2.d_3)
                .build();

        AmplitudeUtils.writeData("SUBSCRIBE_PAGE_PV", "Social_Login");
    }

    /*****
     * Forwards activity results to the Facebook login and handles the
     * Google connection resolution result.
     *****/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // callbackManager gets every result first; only request code 0, the one used in
        // resolveConnectionError, is treated as a Google resolution.
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent to resolve connection
        // errors. If the error is not resolvable, the result code will not
        // be RESULT_OK.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // A cancelled or failed resolution drops the pending sign-in request, so the next
            // connection failure waits for a new tap instead of relaunching the resolution.
            if (resultCode != RESULT_OK) {
                googleSignInRequested = false;
            }

            // Clearing this lets onConnectionFailed store a fresh result again.
            isResolving = false;

            // connect() is only called again when isConnecting() returns false.
            if (!googleApiClient.isConnecting()) {
                googleApiClient.connect();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting on every start pairs with the disconnect in onStop.
        googleApiClient.connect();
    }

    @Override
    protected void onResume() {

        // Resets browseTimes key 1 to 0 each time the screen comes back; onBackPressed sets it to
        // 1.
        FrequencyUtil.getInstance().browseTimes.put(1, 0);

        // Shows the spinner unless the Facebook state is known and Google has failed; e.g. on the
        // first resume after onCreate googleConnectionFailed is false, so the spinner shows, while
        // once both checks have reported it is left alone.
        if (!checkFacebookLogin || !googleConnectionFailed) {
            setLoginProgress(true);
        }

        // The page view is recorded on every resume, before super.onResume.
        SysApplication.getInstance().trackingCenter.trackEvent("LoginPV");
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // disconnect() is called only when isConnected() returns true; onStart calls connect() again on the next start.
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the Google button is routed here; any other view id falls through the switch and
        // does nothing.
        switch (v.getId()) {
            case R.id.btn_sign_in:
                Map<String, Object> analyticsParams = new HashMap<String, Object>();
                analyticsParams.put("option", "google");
                SysApplication.getInstance().trackingCenter.trackEventWithProps("LoginOptionTap", analyticsParams);

                setLoginProgress(true);

                // Reset so a failure after this tap is seen as new.
                googleConnectionFailed = false;

                // The request is only marked, and resolution only tried, when isConnecting() returns false;
                // otherwise the tap just shows the spinner.
                if (!googleApiClient.isConnecting()) {
                    // Remember that the user asked to sign in, so a failed
                    // connection gets resolved.
                    googleSignInRequested = true;
                    resolveConnectionError();
                }
                break;
        }
    }

    // Google API client: connection failed
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        // Clearing googleFlagPending here lets the Facebook cancel and error paths hide the
        // spinner from now on.
        googleConnectionFailed = true;
        googleFlagPending = false;

        // Only hides the spinner when Facebook is known and logged out; e.g. with a live Facebook
        // token isFacebookLogin is true and the spinner stays for the profile request.
        if (checkFacebookLogin && !isFacebookLogin) {
            setLoginProgress(false);
        }

        // Only a result whose hasResolution() is true is kept, and only when no resolution is running. It is
        // started at once only if the user already tapped the Google button; otherwise it waits in
        // connectionResult for the next tap.
        if (connectionResult.hasResolution()) {
            if (!isResolving) {
                this.connectionResult = connectionResult;

                if (googleSignInRequested) {
                    resolveConnectionError();
                }
            }
        }
    }

    // Google API client: connected
    @Override
    public final void onConnected(Bundle connectionHint) {

        // Reaching this callback means we consider the user signed in.
        googleSignInRequested = false;

        // In logout mode this callback does not read the profile; it calls the sign-out and
        // disconnect methods, blocks the calling thread for 1000 ms, then calls connect() again. The
        // profile branch and updateUI2 are skipped.
        if (needLogout) {
            // The logout steps run only while connected; if the client is not connected, this
            // callback does nothing more.
            if (googleApiClient.isConnected()) {
                com.google.android.gms.plus.c_2.g
                        .a(googleApiClient);
                googleApiClient.disconnect();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                googleApiClient.connect();
            }
        } else {
            // Stays false unless the whole profile branch finishes without an exception, and it is
            // handed to updateUI2 at the end.
            boolean signedIn = false;
            try {
                // A null person sends control to the else branch, which may show the sign-in
                // button again.
                if (com.google.android.gms.plus.c_2.f.a(googleApiClient) != null) {
                    signInButton.setVisibility(View.GONE);

                    com.google.android.gms.plus.a.a.a_2 currentUser = com.google.android.gms.plus.c_2.f.a(googleApiClient);
                    String personName = currentUser.e();
                    String image_url = currentUser.h().d();
                    String plusProfile = currentUser.i();
                    int gender = currentUser.f();
                    // Email stays empty unless the GET_ACCOUNTS permission is granted.
                    String email = "";
                    if (android.support.v4.app.ActivityCompat.checkSelfPermission((Context) this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {

                        email = com.google.android.gms.plus.c_2.g.b(googleApiClient);
                    }
                    // With no id, the id is taken from the profile link after its last slash; e.g.
                    // "x/y/12345" gives "12345", and a link with no slash gives the whole string,
                    // since lastIndexOf returns -1.
                    String googlePlusId = currentUser.g();
                    if (googlePlusId == null && plusProfile != null) {
                        int slashIdx = plusProfile.lastIndexOf("/");
                        googlePlusId = plusProfile.substring(slashIdx + 1);
                    }

                    DemographicsUpdater.updateAgeFromPlus(this, currentUser.d());

                    DemographicsUpdater.updateGender(this, gender);
                    SysApplication.getInstance().trackingCenter.updateUserProperties();

                    // Stores the Google name and image as the nickname and icon, the same keys the
                    // Facebook paths use.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("myNickName", personName);
                    editor.putString("myIcon", image_url);
                    editor.commit();

                    // When already logged in, no message is posted; FanBoardActivity is opened and
                    // the last created instance is finished.
                    if (SysApplication.isLogin) { // already loggedIn
                        this.startActivity(new Intent(this,
								FanBoardActivity.class));
                        instance.finish();
                    } else {
                        // Unlike the Facebook paths, the Google name is sent URL-encoded; a null
                        // name or an encoding error is caught below, leaving signedIn false.
                        String nickName = URLEncoder.encode(personName, "UTF-8");

                        Bundle disPatchHandlerParam = new Bundle();
                        disPatchHandlerParam.putString("account", UserAccount.instance.getUserAccount());
                        disPatchHandlerParam.putString("packageName", this.getPackageName());
                        disPatchHandlerParam.putString("nickName", nickName);
                        disPatchHandlerParam.putString("googlePlusId", googlePlusId);
                        disPatchHandlerParam.putString("userIcon", image_url);
                        disPatchHandlerParam.putString("email", email);
                        postMessage(300, disPatchHandlerParam);
                    }
                    // Reached only when every step above ran without an exception.
                    signedIn = true;
                } else {
                    // In a restricted region the Google button stays hidden here as well as in
                    // setLoginProgress.
                    if (!SysApplication.getInstance().isRestrictedRegion()) {
                        // Show sign-in button for GooglePlus
                        signInButton.setVisibility(View.VISIBLE);
                    }

                    Log.e(TAG4, "Google: ===> Error: Person information is null");
                }

            } catch (Exception e) {
                // Any exception in the profile branch is only logged, and updateUI2 then gets
                // false.
                Log.e(TAG4, "Exception: " + e);
            }

            // A successful sign-in keeps the spinner shown; a failure hides it only when Facebook
            // is known and logged out.
            updateUI2(signedIn);

        }

    }

    // Google API client: connection suspended
    @Override
    public final void onConnectionSuspended(int cause) {
        // The connection has been interrupted, try to reconnect.
        googleApiClient.connect();
        // Treats the interrupted session as not signed in until onConnected runs again.
        updateUI2(false);
    }

    /**
     * Swaps the spinner and the login buttons; a restricted region hides the Google button even
     * when the buttons are shown. Hiding the spinner while needLogout is set also runs the
     * one-time logout.
     */
    private void setLoginProgress(boolean inProgress) {
        progressBar.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        loginButtonLayout.setVisibility(inProgress ? View.GONE : View.VISIBLE);
        signInButton.setVisibility(inProgress ? View.GONE : View.VISIBLE);
        if (SysApplication.getInstance().isRestrictedRegion()) {
            signInButton.setVisibility(View.GONE);
        }
        facebookButton.setVisibility(inProgress ? View.GONE : View.VISIBLE);

        // Logout at background
        if (!inProgress && needLogout) {
            // Cleared first, so a later call with false does not run the logout again.
            needLogout = false;
            SysApplication.isLogin = false;
            // Saves the logged-out state to prefs and refreshes the drawer's login item when the
            // drawer helper exists.
            prefsEditor.putBoolean("isLogin", false).commit();
            if (drawerHelper != null) {
                drawerHelper.updateLoginItem();
            }

            // The real-time sync call is made only for a registered app.
            if (SysApplication.getInstance().isRegistered()) RealTimeMessageUtil
                    .sync(SysApplication.userId, false);
            SysApplication.getInstance().setLogin(false);
            // Static flags read elsewhere to open details and refresh the action view.
            NotzzFragment.isDetailOpen = true;
            ActionFragment.needsRefresh = true;

            // The server logout and its fixed wait run in an AsyncTask's background thread, not on
            // the main thread.
            new AsyncTask<String, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(String... strings) {
                    return loadSettings();
                }

                @Override
                protected void onPostExecute(Boolean loaded) {
                    super.onPostExecute(loaded);
                }

                private Boolean loadSettings() {
                    // A one-element array lets the inner callback set the result, since a captured
                    // local must be effectively final.
                    final boolean loaded[] = new boolean[1];
                    AppConfig appSettings = FanBoardLoginActivity.this.appSettings;
                    ServerClient.logout(new ResultCallback() {
                        public void onResult(String data) {
                            final String Response = "Response";
                            // Profile and prefs are reset only when the reply is non-empty JSON
                            // whose "Response" value equals OK ignoring case; anything else,
                            // including invalid JSON, leaves them as they were.
                            if (!TextUtils.isEmpty(data)) {
                                try {
                                    JSONObject respo = new JSONObject(data);
                                    if (!respo.isNull(Response)) {
                                        String estatus = respo.getString(Response);
                                        if ("OK".equalsIgnoreCase(estatus)) {
                                            loaded[0] = true;
                                            SysApplication.getInstance().userProfile.reset();
                                            SysApplication.getInstance().userProfile.needsSync = true;

                                            SysApplication.getInstance().trackingCenter.updateUserProperties();
                                            UserPrefs.setGender(context, "UNKNOWN");
                                            UserPrefs.setAdmin(context, false);
                                            UserPrefs.setAuthSrc(context, "UNKNOWN");
                                            UserPrefs.setAgeStr(context, "UNKNOWN");
                                        }
                                    }
                                } catch (JSONException e) {
                                    Log.e(TAG4, "JSONException = " + e);
                                }
                            }
                        }
                    });
                    // Give the logout request time to answer
                    try {
                        // After a fixed 3000 ms wait, the flag is read as it stands, so a reply
                        // that has not arrived by then counts as false.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return loaded[0];
                }
            }.execute();
        }
    }

    /**
     * Signed in keeps the spinner shown; not signed in hides it only when Facebook is known and
     * logged out, so the other provider's result is not cut off.
     */
    private void updateUI2(boolean isSignedIn) {
        if (isSignedIn) {
            FanBoardLoginActivity.this.setLoginProgress(true);
        } else if (checkFacebookLogin && !isFacebookLogin) {
            FanBoardLoginActivity.this.setLoginProgress(false);
        }
    }

    /**
     * Does nothing until onConnectionFailed has stored a result with a resolution; otherwise it
     * launches that resolution with request code 0, which onActivityResult checks.
     */
    private void resolveConnectionError() {
        if (connectionResult != null && connectionResult.hasResolution()) {
            try {
                // Set before launching, so onConnectionFailed ignores new results while the
                // resolution screen is open.
                isResolving = true;
                ConnectionResult result = connectionResult;
                if (result.hasResolution()) {
                    startIntentSenderForResult(result.getResolution().getIntentSender(), 0, null, 0, 0, 0);
                }
            } catch (IntentSender.SendIntentException e) {
                Log.e(TAG4, "Exception: " + e);
                // If the intent cannot be sent, the flag is cleared and connect() is called again so the
                // failure callback can run once more.
                isResolving = false;
                googleApiClient.connect();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After the base class, the result goes to PermissionHelper with this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onSongsAdded(int addedType, List<String> songsAddedId) {
    }

    @Override
    public void onSongsRemoved(int removedType, List<String> songsRemovedId) {
    }
}
