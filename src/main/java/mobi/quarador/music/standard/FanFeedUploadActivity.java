/*
 * Runs the fan feed posting screen: a camera fragment captures media, showPreview swaps in a
 * preview fragment, and the Post button sends the result to the server. Users without a
 * subscription first have their trial quota checked and are sent to SubscribeActivity, whose OK
 * result (request 1001) resumes the upload. startUpload then chains three steps on Bolts tasks:
 * fetching a storage link, uploading the file to it with FileUploadTask, and creating the post
 * from the caption and media metadata. pageState and fullScreen, the latter driven by EventBus
 * messages, decide what back does and which window flags are set.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Task;
import bolts.TaskCompletionSource;

import butterknife.BindView;
import butterknife.ButterKnife;

import quarador.android.a090manika.R;

import io.swagger.client.fanfeed.model.FanFeedContentRequest;
import io.swagger.client.fanfeed.model.FanFeedQuota;
import io.swagger.client.fanfeed.model.FanFeedResourceLink;

import java.io.File;

import mobi.quarador.music.api.FanfeedService;
import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.api.PostCreateHandler;
import mobi.quarador.music.api.PostCreateTask;
import mobi.quarador.music.api.ResourceStorageHandler;
import mobi.quarador.music.api.ResourceStorageTask;
import mobi.quarador.music.api.TaskCallback;
import mobi.quarador.music.api.TrialQuotaHandler;
import mobi.quarador.music.api.TrialQuotaTask;
import mobi.quarador.music.api2.FileUploadListener;
import mobi.quarador.music.api2.FileUploadTask;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.IntBoolHolder;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.util.ConfirmCallback;
import mobi.quarador.music.standard.util.ConfirmDialogs;
import mobi.quarador.music.standard.util.FileUtils;
import mobi.quarador.music.standard.util.TwoButtonCallback;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.extendobject.LoadingDialog;
import mobi.quarador.music.standard.video.VideoPlayerManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FanFeedUploadActivity extends FragmentActivity {
    private final String tag = this.getClass().getSimpleName();
    @BindView(R.id.inHeader)
    View inHeader;
    @BindView(R.id.backpress_pagename)
    TextView backpress_pagename;
    /**
     * Found by id in onCreate rather than bound by ButterKnife. It starts the post flow, is made
     * visible in showPreview and is made invisible again when the user goes back to the camera.
     */
    TextView doneView;

    FanFeedCameraFragment cameraFragment;
    FanFeedPreviewFragment previewFragment;

    /**
     * Starts as NONE, becomes CAMERA once onCreate shows the camera fragment, and becomes PREVIEW
     * after showPreview. handleBackAction switches on it, and NONE falls through to finishing.
     */
    CaptureMode pageState = CaptureMode.NONE;
    /**
     * Set in startUpload from the preview's result path, and read again after the file upload
     * succeeds to pick the media type and extension for the post.
     */
    String localUploadPath;
    /**
     * Stays null until a storage link has arrived and the result file exists, which is why the
     * cancel button checks for null before cancelling.
     */
    FileUploadTask uploadTask;
    /**
     * True from the moment the upload dialog is shown until Cancel is pressed. The storage-link
     * callback returns early once it is false.
     */
    boolean uploading;
    /**
     * Holds the last full-screen state set through onMessageEvent. In PREVIEW it makes back leave
     * full screen instead of asking to discard the post.
     */
    private boolean fullScreen;

    /**
     * Created when Post is pressed. It is dismissed either by the quota callbacks or at the start
     * of startUpload.
     */
    LoadingDialog loadingDialog;
    /**
     * Horizontal progress dialog for one upload run. Each startUpload call creates a fresh one,
     * and later callbacks reach it through this field.
     */
    ProgressDialog uploadDialog;

    @Override
    public void onCreate(Bundle ig) {
        super.onCreate(ig);
        // The camera page runs full screen. showPreview and setFullScreen swap these two flags
        // back and forth, so each change clears one flag before adding the other.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fanfeed_upload);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Binding must come after setContentView so that inHeader and backpress_pagename can be
        // found in the inflated layout.
        ButterKnife.bind(this);

        // The instance is kept so that going back from the preview reuses it, and so that
        // permission and activity results can be forwarded to it.
        cameraFragment = new FanFeedCameraFragment();
        showFragment(cameraFragment);
        pageState = CaptureMode.CAMERA;

        // The header is hidden on the camera page and shown once a preview is displayed.
        inHeader.setVisibility(View.GONE);

        findViewById(R.id.backpress_image_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmplitudeUtils.resetFeedUpload();
                onBackPressed();
            }
        });

        findViewById(R.id.header_layout_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmplitudeUtils.resetFeedUpload();
                onBackPressed();
            }
        });

        TextView heartCounter = (TextView) findViewById(R.id.hearts_counter);
        ImageButton heartImgBtn = (ImageButton) findViewById(R.id.btnHeart);
        heartCounter.setVisibility(View.GONE);
        heartImgBtn.setVisibility(View.GONE);

        LinearLayout mainPlayerLayout = (LinearLayout) findViewById(R.id.main_cover_layout);
        SysApplication.getInstance().setBackgroundBitmap(mainPlayerLayout);
        backpress_pagename.setText(String.format(getString(R.string.CToolPostToFanFeed), getString(R.string.FanFeed)));
        backpress_pagename.setTextSize(16);
        findViewById(R.id.btnHeart).setOnClickListener(null);

        // The back image and the left header area both route through handleBackAction, the same
        // path the hardware back key takes.
        findViewById(R.id.backpress_image_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackAction();
            }
        });

        findViewById(R.id.header_layout_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackAction();
            }
        });

        doneView = (TextView)findViewById(R.id.tvDone);
        doneView.setText(R.string.CToolPost);
        // Pressing Post shows a loading dialog first. Subscribers go straight to startUpload,
        // which dismisses that dialog; everyone else waits on the trial quota request.
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog = LoadingDialog.show(FanFeedUploadActivity.this, "");
                if (SysApplication.getInstance().isSubscribed())
                    startUpload();
                else {

                    MembershipManager membershipManager = MembershipManager.getInstance();
                    TaskCallback callback = new TaskCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            new StringBuilder("onSuccess = ").append(object.toString());

                            loadingDialog.dismiss();

                            FanFeedQuota fanFeedQuota = (FanFeedQuota) object;

                            if (fanFeedQuota != null) {
                                new StringBuilder("fanFeedQuota.getRemainQuota() = ").append(fanFeedQuota.getRemainQuota());
                                new StringBuilder("fanFeedQuota.getIsSuperFan() = ").append(fanFeedQuota.getIsSuperFan());

                                // A remaining quota of zero or less opens SubscribeActivity with
                                // page 2 and quota 0. Any positive count, say 3, opens page 1 and
                                // passes 3 along. Both use request 1001, and onActivityResult
                                // starts the upload only when that screen returns RESULT_OK.
                                if (fanFeedQuota.getRemainQuota().intValue() <= 0) {
                                    Intent intent = new Intent();
                                    intent.setClass(FanFeedUploadActivity.this, SubscribeActivity.class);
                                    intent.putExtra("INTENT_EXTRA_PAGE", 2);
                                    intent.putExtra("INTENT_EXTRA_REMAIN_QUOTA", 0);
                                    startActivityForResult(intent, 1001);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(FanFeedUploadActivity.this, SubscribeActivity.class);
                                    intent.putExtra("INTENT_EXTRA_PAGE", 1);
                                    intent.putExtra("INTENT_EXTRA_REMAIN_QUOTA", fanFeedQuota.getRemainQuota().intValue());
                                    startActivityForResult(intent, 1001);
                                }
                            } else {
                                // A null quota is handled the same way as a failed request.
                                showUploadError();
                            }
                        }

                        @Override
                        public void onFailure() {
                            loadingDialog.dismiss();
                            showUploadError();
                        }
                    };
                    FanfeedService service = membershipManager.getFanfeedService();
                    TaskCompletionSource source = new TaskCompletionSource<>();
                    // The request runs as a Bolts task; the handler passes its result on to the callback
                    Task.callInBackground(new TrialQuotaTask(service, source));
                    // Running the handler on Task.UI_THREAD_EXECUTOR lets the callback dismiss
                    // dialogs and start activities on the main thread.
                    source.getTask().continueWithTask(new TrialQuotaHandler(service, callback), Task.UI_THREAD_EXECUTOR);
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means IntBoolHolder events arrive only
        // while the activity is started. That includes the event handleBackAction posts to this
        // activity itself.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flMain, fragment);
        // commitAllowingStateLoss lets the swap go through even when it runs after the activity's
        // state was saved. The cost is that the transaction is not kept in that saved state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Swaps to the preview for the given file. It can be called from any thread because the work
     * is posted with runOnUiThread.
     */
    final void showPreview(final String path, final boolean isPhoto) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                backpress_pagename.setVisibility(View.INVISIBLE);

                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_PATH", path);
                bundle.putBoolean("BUNDLE_IS_PHOTO", isPhoto);

                previewFragment = new FanFeedPreviewFragment();
                previewFragment.setArguments(bundle);
                showFragment(previewFragment);
                pageState = CaptureMode.PREVIEW;

                // The preview page leaves full screen so that the header holding the Post button
                // can show.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                inHeader.setVisibility(View.VISIBLE);
                doneView.setVisibility(View.VISIBLE);

                if (cameraFragment != null) {
                    cameraFragment.skipResume = false;
                }
            }
        });

    }

    /**
     * Shows a one-button alert. Confirming only closes it, so the user stays on the current page.
     */
    final void showUploadError() {
        ConfirmDialogs.showAlertWithTitle(FanFeedUploadActivity.this, getResources().getString(R.string.CToolPostFailTitle),
                getResources().getString(R.string.CToolPostFail),
                getResources().getString(R.string.ok),
                new ConfirmCallback() {
                    @Override
                    public void onConfirm() {

                    }
                }
        );
    }

    final void handleBackAction() {
        // CAMERA finishes the activity. PREVIEW either leaves video full screen or asks before
        // discarding the post. NONE can only occur before onCreate sets CAMERA, and it also
        // finishes.
        switch (pageState) {
            case CAMERA:
                finish();
                break;
            case PREVIEW: {
                if (fullScreen) {
                    // Posting 101 reaches this activity's own onMessageEvent, which turns full
                    // screen off and clears fullScreen. The player manager's flag is reset
                    // directly.
                    EventBus.getDefault().post(new IntBoolHolder(101, false));
                    VideoPlayerManager.getInstance().fullscreen = false;
                } else {
                    ConfirmDialogs.showConfirmWithTitle(FanFeedUploadActivity.this, "",
                            getResources().getString(R.string.CToolDiscardPostAlert),
                            getResources().getString(R.string.upload_dialog_button_cancel),
                            getResources().getString(R.string.upload_dialog_button_yes),
                            new TwoButtonCallback() {
                                @Override
                                public void onLeft() {

                                }

                                @Override
                                public void onRight() {
                                    // Confirming the discard puts back the same camera fragment.
                                    // It also restores the header, orientation and full-screen
                                    // flags the camera page had in onCreate.
                                    showFragment(cameraFragment);
                                    backpress_pagename.setVisibility(View.VISIBLE);
                                    pageState = CaptureMode.CAMERA;

                                    inHeader.setVisibility(View.GONE);
                                    doneView.setVisibility(View.INVISIBLE);
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                                }
                            }
                    );
                }
                break;
            }
            default:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back takes the same path as the header back controls instead of the default
        // finish.
        handleBackAction();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            // 1001 comes back from SubscribeActivity, so a successful subscription or quota screen
            // continues into startUpload. 1002 carries a trimmed video path under
            // TRIMMER_VIDEO_PATH and opens it as a non-photo preview. Any other code is passed to
            // the camera fragment.
            if (requestCode == 1001) {
                startUpload();
            } else if (requestCode == 1002) {
                new StringBuilder("video path = ").append(data.getStringExtra("TRIMMER_VIDEO_PATH"));

                showPreview(data.getStringExtra("TRIMMER_VIDEO_PATH"), false);

            } else {
                if (cameraFragment != null) {
                    cameraFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results are forwarded to the camera fragment so it can act on them.
        if (cameraFragment != null) {
            cameraFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Hides the header and sets the full-screen window flags when true, and does the reverse when
     * false. It does not touch the fullScreen field; callers update that themselves.
     */
    private void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            inHeader.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            inHeader.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntBoolHolder event) {
        new StringBuilder("[Receive] PlayerOrientationEvent, event.action = ").append(event.intValue);
        // 100 sets full screen to the event's boolean, 102 forces it on and 101 forces it off;
        // other codes are ignored. For example, IntBoolHolder(100, true) hides the header and sets
        // fullScreen to true.
        switch (event.intValue) {
            case 100:
                setFullScreen(event.boolValue);
                fullScreen = event.boolValue;
                break;
            case 102:
                setFullScreen(true);
                fullScreen = true;
                break;
            case 101:
                setFullScreen(false);
                fullScreen = false;
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when no preview has been shown. Otherwise it reads the preview's result path,
     * shows the progress dialog at 3 and asks the server for a storage link for the file's media
     * type and extension. The link's callback uploads the file, and the upload's callback creates
     * the post.
     */
    final void startUpload() {

        if (previewFragment != null) {

            previewFragment.saveOutput2();

            localUploadPath = previewFragment.getResultPath();
            new StringBuilder("mLocalUploadPath = ").append(localUploadPath);
            new StringBuilder("ext = ").append(FileUtils.getExtensionWithDot(localUploadPath));
            String extension = FileUtils.getExtension(localUploadPath);

            // Computed here for the storage request and again from localUploadPath after the
            // upload. Both values come from the same path.
            int type = mediaType(localUploadPath);

            // The loading dialog from the Post press is replaced by a determinate progress dialog
            // that can only be closed through its Cancel button.
            loadingDialog.dismiss();
            uploadDialog = new ProgressDialog(this);
            uploadDialog.setMessage(getResources().getString(R.string.uploading));
            uploadDialog.setIndeterminate(false);
            // A null number format hides the count text, so only the percentage is shown.
            uploadDialog.setProgressNumberFormat(null);
            uploadDialog.setCancelable(false);
            uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            uploadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.upload_dialog_button_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            uploadDialog.setMessage("Cancel...");
                            // Cancels the upload only if it has started. A storage link arriving
                            // afterwards is ignored; a post request already in flight still runs
                            // its callback afterwards.
                            if (uploadTask != null && !uploadTask.isCancelled()) {
                                uploadTask.cancel(true);
                            }
                            uploading = false;
                            dialog.dismiss();
                        }
                    });
            // Set before the dialog is shown so that callbacks arriving later treat the run as
            // active until Cancel clears it.
            uploading = true;
            uploadDialog.show();

            uploadDialog.setProgress(3);

            MembershipManager membershipManager = MembershipManager.getInstance();
            Integer typeValue = type;
            TaskCallback callback = new TaskCallback() {
                @Override
                public void onSuccess(Object object) {
                    if (!uploading) {
                        return;
                    }
                    uploadDialog.setProgress(5);

                    // A null link object closes the dialog and shows the error. An empty URL or a
                    // missing result file shows the error as well.
                    FanFeedResourceLink resourceStorage = (FanFeedResourceLink) object;
                    if (resourceStorage != null) {
                        final String path = resourceStorage.getUrl();
                        if (TextUtils.isEmpty(path)) {
                            showUploadError();
                        } else {

                            // The file to send is the preview's current result path. An empty path
                            // gives a File that does not exist, which leads to the error.
                            String resultPath = "";
                            if (previewFragment != null) {
                                resultPath = previewFragment.getResultPath();
                            }

                            final File output = new File(resultPath);
                            if (!output.exists()) {
                                showUploadError();
                            } else {
                                final ProgressDialog progressDialog = uploadDialog;
                                uploadTask = new FileUploadTask(output, path, new FileUploadListener() {
                                    @Override
                                    public void onProgress(Integer progress) {
                                        // Scales upload progress into 5 to 95 of the bar. A
                                        // progress of 50 gives (int)(5 + 45.0) = 50, and 100 gives
                                        // 95. The last step is left for the post request, which
                                        // sets 100.
                                        progressDialog.setProgress((int) (5 + progress * 0.9));
                                    }

                                    @Override
                                    public void onSuccess() {
                                        // The caption comes from the preview's input field, or is
                                        // an empty string when that field or the fragment is gone.
                                        String articlePara0 = "";
                                        if (previewFragment != null) {
                                            articlePara0 = previewFragment.etInput != null
                                                    ? previewFragment.etInput.getText().toString() : "";
                                        }

                                        String pathOnServer = path;
                                        int mediaType = mediaType(localUploadPath);
                                        String mediaForamt = FileUtils.getExtensionWithDot(localUploadPath);

                                        // Only the part before the first question mark is kept as
                                        // the stored media address, so a link such as a/b.mp4?s=1
                                        // is saved as a/b.mp4.
                                        if (pathOnServer.contains("?")) {
                                            String[] pathSplit = pathOnServer.split("\\?");
                                            pathOnServer = pathSplit[0];
                                        }

                                        FanFeedContentRequest fanFeedContentRequest = new FanFeedContentRequest();
                                        String mediaJson = "";
                                        // Video metadata names the format with its dot, for
                                        // example .mp4, plus the link. Photos store just the link
                                        // under photo. Type 0 leaves the metadata empty.
                                        if (mediaType == 1) {
                                            mediaJson = "{" +
                                                    "\"res_format\": " + "\"" + mediaForamt + "\"" + "," +
                                                    "\"res_link\":" + "\"" + pathOnServer + "\"" +
                                                    "}";
                                        } else if (mediaType == 3) {
                                            mediaJson = "{\"photo\":\"" + pathOnServer + "\"}";
                                        }

                                        // JSONObject.quote escapes and wraps the caption, so the
                                        // text He said "hi" becomes [{"t":0,"w":"He said
                                        // \"hi\""}].
                                        fanFeedContentRequest.setArticle("[{\"t\":0,\"w\":" + JSONObject.quote(articlePara0) + "}]");
                                        fanFeedContentRequest.setDeeplink("string");
                                        fanFeedContentRequest.setType(mediaType);
                                        fanFeedContentRequest.setMetadata(mediaJson);

                                        new StringBuilder("fanFeedContentRequest = ").append(fanFeedContentRequest.toString());

                                        MembershipManager postManager = MembershipManager.getInstance();
                                        // Success fills the bar, closes the dialog and finishes
                                        // the activity. Failure leaves the user on the preview
                                        // with an error.
                                        TaskCallback postCallback = new TaskCallback() {
                                            @Override
                                            public void onSuccess(Object object) {
                                                uploadDialog.setProgress(100);
                                                uploadDialog.dismiss();
                                                finish();
                                            }

                                            @Override
                                            public void onFailure() {
                                                uploadDialog.dismiss();
                                                showUploadError();
                                            }
                                        };
                                        FanfeedService postService = postManager.getFanfeedService();
                                        TaskCompletionSource postSource = new TaskCompletionSource<>();
                                        new StringBuilder("createPost - article: ").append(fanFeedContentRequest.getArticle())
                                                .append(", deepLink: ").append(fanFeedContentRequest.getDeeplink())
                                                .append(", metadata: ").append(fanFeedContentRequest.getMetadata());
                                        Task.callInBackground(new PostCreateTask(postService, fanFeedContentRequest, postSource));
                                        // As with the storage request, the post result is handled
                                        // on the UI thread, so the dialog and finish calls run on
                                        // the main thread.
                                        postSource.getTask().continueWithTask(new PostCreateHandler(postService, postCallback), Task.UI_THREAD_EXECUTOR);
                                    }

                                    @Override
                                    public void onFailure() {
                                        progressDialog.dismiss();
                                        showUploadError();
                                    }
                                });

                                // The field was assigned just before this call, so Cancel can
                                // reach the transfer once it has started.
                                uploadTask.execute();
                            }
                        }
                    } else {
                        uploadDialog.dismiss();
                        showUploadError();
                    }
                }

                @Override
                public void onFailure() {
                    uploadDialog.dismiss();
                    showUploadError();
                }
            };
            FanfeedService service = membershipManager.getFanfeedService();
            TaskCompletionSource source = new TaskCompletionSource<>();
            new StringBuilder("getResourceStorage - type: ").append(typeValue).append(", format: ").append(extension);
            Task.callInBackground(new ResourceStorageTask(service, typeValue, extension, source));
            // The handler runs on Task.UI_THREAD_EXECUTOR, so the callback above can update the
            // dialog and start the upload from the main thread.
            source.getTask().continueWithTask(new ResourceStorageHandler(service, callback), Task.UI_THREAD_EXECUTOR);
        }
    }

    // 1 = video, 3 = photo, 0 = anything else
    private static int mediaType(String filePath) {
        // Matching is case sensitive, so a path ending in .MP4 or .jpeg gives 0.
        if (filePath.endsWith(".mp4")) {
            return 1;
        } else if (filePath.endsWith(".jpg") || filePath.endsWith(".png")) {
            return 3;
        } else {
            return 0;
        }
    }
}
