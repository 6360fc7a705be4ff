/*
 * Shows a progress screen while an account migration request is sent. onCreate parses a migration
 * request from the "MigrationInput" extra, posts it on a background thread through the static
 * ticket API, and a UI-thread continuation records the outcome in migrationStatus and
 * migrationDone. A separate worker thread polls those flags once a second and steps the progress
 * bar. When the migration finishes it shows 100% and, half a second later, either a retry/cancel
 * dialog or a return to LoginActivity. onStop sets stopped so the worker thread leaves its loop.
 */
package mobi.quarador.music.api;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import quarador.android.a090manika.R;

import io.swagger.client.ApiException;
import io.swagger.client.membership.model.MembershipMigrationRequest;

import java.util.concurrent.Callable;

import mobi.quarador.music.standard.LoginActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class LoginProgressActivity extends AppCompatActivity {
    private static final String TAG = "LoginProgressActivity";

    private TextView descriptionView;
    ProgressBar progressBar;
    TextView progressText;
    private TextView tipsView;
    /**
     * Raised by the worker thread in steps of 20 and held at 80 until the migration ends.
     */
    int progressValue = 0;
    /**
     * Created while the activity is constructed, on the main thread, so runnables the worker
     * thread posts through it run where views may be changed.
     */
    Handler handler = new Handler();

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private DisplayImageOptions userIconOptions;
    private ImageView userIconView;

    /**
     * Set only by the migration callback; once it is true the worker loop ends and the final 100%
     * step runs.
     */
    boolean migrationDone;
    /**
     * 0 after a successful migration call and 1 after a failed one; it is read only after
     * migrationDone is true.
     */
    int migrationStatus;

    /**
     * Lets the worker thread leave its loop without showing 100%, the dialog or the next screen.
     */
    boolean stopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_progress);

        descriptionView = (TextView)findViewById(R.id.login_progress_description);
        progressBar = (ProgressBar)findViewById(R.id.login_progress_bar);
        progressText = (TextView)findViewById(R.id.login_progress_text);

        tipsView = (TextView)findViewById(R.id.login_progress_tips);
        tipsView.setText(Html.fromHtml(getString(R.string.MigratingTips)));

        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder displayBuilder = new DisplayImageOptions.Builder();
        displayBuilder.cacheInMemory(false);
        displayBuilder.cacheOnDisk(true);
        displayBuilder.resetViewBeforeLoading(true);
        displayBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        displayBuilder.considerExifParams(true);
        displayOptions = displayBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();

        DisplayImageOptions.Builder userIconBuilder = new DisplayImageOptions.Builder();
        userIconBuilder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
        userIconBuilder.cacheInMemory(false);
        userIconBuilder.cacheOnDisk(true);
        userIconBuilder.resetViewBeforeLoading(true);
        userIconBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        userIconBuilder.considerExifParams(true);
        userIconOptions = userIconBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
        userIconView = (ImageView)findViewById(R.id.login_progress_user_icon);
        imageLoader.displayImage("drawable://2130837815", userIconView, userIconOptions);

        stopped = false;
        migrationDone = false;

        // TicketManager fills this extra with the body of a 417 reply. If it is empty or parses to
        // null, no request is sent and migrationDone never becomes true, so the bar stays at 80%
        // until onStop.
        String input = getIntent().getStringExtra("MigrationInput");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(input)) {
            final MembershipMigrationRequest request = gson.fromJson(input, MembershipMigrationRequest.class);
            if (request != null) {
                MembershipManager membershipManager = MembershipManager.getInstance();
                // Called on the UI thread from the continuation below; it only records the outcome
                // for the worker thread to pick up.
                final TaskCallback taskCallback = new TaskCallback() {
                    public final void onSuccess(Object obj) {
                        migrationStatus = 0;
                        migrationDone = true;
                    }

                    public final void onFailure() {
                        migrationStatus = 1;
                        migrationDone = true;
                    }
                };

                // Getting the TicketManager constructs it if needed, and its constructor is what
                // sets the static TicketManager.ticketApi that the callable below uses.
                TicketManager ticketManager = membershipManager.getTicketManager();
                final TaskCompletionSource tcs = new TaskCompletionSource();
                Callable<Void> callableStTMigration = new Callable<Void>() {
                    public final Void call() {
                        try {
                            // A blocking network call, so it runs through callInBackground. Only
                            // ApiException is passed to tcs as an error, which is why the
                            // continuation can cast getError() to ApiException.
                            TicketManager.ticketApi.membershipStV1StMigrationPost(request);
                            tcs.setResult((Object) null);
                        } catch (ApiException e) {
                            Log.e("ApiMembership", "queryMigrationStatusAsync - ApiException");
                            tcs.setError(e);
                        }
                        return null;
                    }
                };
                Task.callInBackground(callableStTMigration);
                // Runs on the UI thread; the failure branch logs the error code before both
                // branches hand off to taskCallback.
                tcs.getTask().continueWith(new Continuation() {
                    public final Object then(Task task) {
                        if (task.isFaulted()) {
                            ApiException e = (ApiException) task.getError();
                            Log.e("ApiMembership", "doMigration - error code: " + e.getCode() + ", msg: " + e.getMessage());
                            if (taskCallback != null) {
                                taskCallback.onFailure();
                            }
                        } else {
                            if (taskCallback != null) {
                                taskCallback.onSuccess(null);
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        }

        // advances the progress bar until the migration finishes or the activity stops
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps one second. Progress shows 20, 40, 60 and 80 in the first four
                // passes and then holds at 80, so a migration that takes ten seconds shows 80%
                // from about the fourth second until it ends.
                while (!migrationDone && !stopped) {
                    if (progressValue < 80) {
                        progressValue += 20;
                        final int progress = progressValue;
                        // The worker thread must not touch views, so the value is copied into a
                        // final local and the update is posted through the handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(progress);

                                String text = progress + "%";
                                progressText.setText(text);
                            }
                        });
                    }

                    SystemClock.sleep(1000);
                }

                // False here means the loop ended because the activity stopped, and then nothing
                // more is shown.
                if (migrationDone) {
                    final int progress = 100;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);

                            String text = progress + "%";
                            progressText.setText(text);
                        }
                    });

                    // Runs 500 ms after the 100% update. A failed migration (status 1) shows a
                    // dialog that cannot be cancelled; a successful one moves on to LoginActivity.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (migrationStatus == 1) {
                                // Any exception from building or showing the dialog is only
                                // logged, and the screen stays as it is.
                                try {
                                    new AlertDialog.Builder(LoginProgressActivity.this)
                                            .setCancelable(false)
                                            .setMessage(getString(R.string.MigrationTimeout))
                                            .setNegativeButton(getString(R.string.MigrationTimeoutRetry), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Restarts this activity with the same intent, so
                                                    // the same MigrationInput is parsed and sent again.
                                                    Intent intent = getIntent();
                                                    finish();
                                                    startActivity(intent);
                                                }
                                            })
                                            .setPositiveButton(getString(R.string.MigrationTimeoutCancel), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Cancel only closes this screen; the application's
                                                    // migrating flag is left as it was.
                                                    finish();
                                                }
                                            })
                                            .create()
                                            .show();

                                } catch (Exception e) {
                                    Log.e(TAG, "showDialog Exception e: " + e);
                                }
                            } else {
                                // Only this success branch clears the application's migrating flag
                                // before LoginActivity is opened with action "finish".
                                SysApplication.getInstance().setMigrating(false);
                                Intent intent = new Intent(LoginProgressActivity.this, LoginActivity.class);
                                intent.putExtra("action", "finish");
                                startActivity(intent);
                                finish();
                            }
                        }
                    }, 500);
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // The worker loop exits within about one second. A migration request already in flight
        // keeps running and still sets migrationDone.
        stopped = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
}
