/*
 * Builds and sends a feed post from one piece of media: a cropped photo, a sticker image held in
 * emojiPath, or a trimmed video, plus a caption, an optional link and, with a sticker only, an
 * audio track. The photo grid, audio list and sticker panel share one area, switched by
 * switchView2, while the preview square above shows the chosen media and mediaType records which
 * kind it is. The Done button either saves the open cropper's result or, through uploadContent,
 * starts an upload. Videos take three network steps: a storage request, a file upload, then a form
 * post. Photos and stickers go through s3Helper and FeedUploadTask, and every path ends in
 * finishUpload.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import quarador.android.a090manika.R;
import mobi.quarador.music.api.MembershipManager;
import mobi.quarador.music.api2.FeedType;
import mobi.quarador.music.api2.FeedUploadTask;
import mobi.quarador.music.api2.FileUploadTask;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.cropper.cropoverlay.edge.CropEdge;
import mobi.quarador.music.standard.cropper.cropoverlay.util.CropOverlayHelper;
import mobi.quarador.music.standard.cropper.photoview.PhotoView;
import mobi.quarador.music.standard.cropper.photoview.PhotoViewAttacher;
import mobi.quarador.music.standard.domain.FeedAudioBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.PageType;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.net.ParamCodec;
import mobi.quarador.music.standard.popup.StickerPanel;
import mobi.quarador.music.standard.env.EnvSelector;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.FileUtils;
import mobi.quarador.music.download.DynamoDbManager;
import mobi.quarador.music.standard.util.S3Uploader;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.fan2fan.F2FUtil;
import mobi.quarador.music.standard.util.UserAccount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotzzUploadActivity extends BaseDrawerActivity implements
		OnPreparedListener {
	static final String TAG = NotzzUploadActivity.class.getSimpleName();
	
	// The maximum photo size when uploading.
	static final int PHOTO_MAX_WIDTH = 1024;
	EditText uploadEditText;
	EditText deepLinkEditText;
	TextView doneText;
	TextView postToText;
	/**
	 * Sticker panel shown only while switchView2 is on position 2; onCreate sizes it to fill the
	 * space below the square preview.
	 */
	StickerPanel optionsPopup;
	/**
	 * Stays null unless the screen was opened with a deep link plus a user id or name; it is
	 * passed unchanged to FeedUploadTask, so only photo and sticker posts carry it.
	 */
	private JSONArray tagsArray;
	
	/**
	 * The cropState value saved when the cropper opens, so that back can return to it instead of
	 * always falling to MODE_NONE.
	 */
	private int previousMode;
	private final int MODE_NONE = 0;
	private final int MODE_AUDIO = 1;
	private final int MODE_CROP = 2;
	
	/**
	 * Tracks only the preview MediaPlayer; the app-wide player is tracked separately through
	 * app.isPlaying and app.pausedByVideo.
	 */
	boolean isAudioPlaying;
	/**
	 * Set once togglePlayback has loaded the file and started the progress timer, so later taps
	 * only resume the player.
	 */
	boolean isAudioPrepared;
	boolean isSeeking;
	/**
	 * At most one timer exists at a time; togglePlayback cancels the old one before creating
	 * another, and onDestroy cancels the last.
	 */
	Timer progressTimer;
	private View headerLayout;
	ImageView photoPreview;
	VideoView videoPreview;
	ImageView photoRemoveButton;

	LinearLayout audioPreviewLayout;
	ImageView audioPlayButton;
	TextView audioStartTime;
	SeekBar audioSeekBar;
	/**
	 * The three media paths are kept apart, but mediaType decides which one is sent; audioPath is
	 * used only for sticker posts.
	 */
	String audioPath;
	String photoPath;
	String emojiPath;
	String videoPath;
	private View deepLinkView;
	private TextView repostPrefixText;
	
	//upload type
	FeedType mediaType;
	
	/**
	 * Normalized copy of the link field, taken when an upload starts and read again by
	 * postVideoFeed after the network round trips.
	 */
	String deepLink;
	/**
	 * Sent with every post as the feed_permission value; it stays "0" unless the post-to chooser's
	 * item listener changes it.
	 */
	String feedPermission = "0";
	private RelativeLayout previewLayout;
	private LinearLayout choosePhotoButton;
	private LinearLayout chooseAudioButton;
	private LinearLayout chooseStickerButton;

	/**
	 * One player serves the whole screen: created in onCreate, reset for every track change and
	 * released only in onDestroy.
	 */
	MediaPlayer audioPlayer;
	private GridView photoGridView;
	private ContentResolver contentResolver;
	RelativeLayout cropperLayout;
	PhotoView cropPhoto;
	/**
	 * The same file receives camera shots and gallery copies, and saveCroppedImage writes the
	 * cropped result back over it.
	 */
	File tempPhotoFile;
	String cropPhotoPath;
	private Uri cropOutputUri;
	private Uri sourceUri;
	ListView audioListView;
	List<FeedAudioBean> audioTracks;
	/**
	 * Index into audioTracks of the last selected track; 0 is also the starting value, which the
	 * audio preview tap treats as no selection.
	 */
	int audioIndex = 0;
	/**
	 * Scale at which the image just fills the crop box, used as the minimum zoom and as the base
	 * for the medium and maximum zoom levels.
	 */
	private float cropScale = 1.0F;
	/**
	 * MODE_CROP means the cropper is open and Done saves the crop; any other value makes Done
	 * start the upload.
	 */
	int cropState = MODE_NONE;
	ProgressDialog uploadDialog;
	/**
	 * Progress value of a finished upload, matching ProgressDialog's default maximum of 100.
	 */
	static final int DIALOG_PROCESS_COUNT = 100;
	InputMethodManager inputMethodManager;
	PopupWindow postToPopup;
	ListView postToList;
	private ArrayAdapter<String> postToAdapter;
	ImageView postToButton;
	/**
	 * Kept in a field so the video upload dialog's cancel listener can reach the running task.
	 */
	FileUploadTask uploadTask;
	S3Uploader s3Helper;
	/**
	 * mediaType starts as NONE, so uploadContent refuses to post until some media is chosen.
	 */
	public NotzzUploadActivity() {
		audioTracks = new ArrayList<FeedAudioBean>();
		mediaType = FeedType.NONE;
	}

	/**
	 * Formats the preview position as minutes and zero-padded seconds, e.g. 125400 ms gives 125 s,
	 * seconds 5, minutes (125 - 5) / 60 = 2, shown as 2:05.
	 */
	void updateCurrentTime() {
		if (audioPlayer != null) {
			int totalSeconds = audioPlayer.getCurrentPosition() / 1000;
			int seconds = totalSeconds % 60;
			int minutes = (totalSeconds - seconds) / 60;
			audioStartTime.setText(String.format("%s", minutes + (seconds < 10 ? ":0" : ":") + seconds));
		}
	}

	/**
	 * Does nothing unless a track path is set, the file exists and the player exists, so taps on a
	 * missing file are ignored.
	 */
	private void togglePlayback() {
		if (audioPath != null) {
			File file = new File(audioPath);
			if (file.exists() && audioPlayer != null) {
				if (isAudioPlaying) {
					audioPlayButton
					.setImageResource(R.drawable.notzz_upload_music_play);

					audioPlayer.pause();

					isAudioPlaying = false;
					// Pausing the preview gives playback back to the main player, but only when
					// this screen was the one that paused it, as pausedByVideo records.
					if (app.pausedByVideo) {
						app.pausedByVideo = false;
						if (!app.isPlaying) {
							PlayPanelLayout
							.performAction(PageType.None);
							app.setMusicPlaying(true);
						}
					}
				} else {
					audioPlayButton
					.setImageResource(R.drawable.notzz_upload_music_pause);
					// The first play loads the file; the seek bar maximum is the duration in
					// milliseconds, the same unit as getCurrentPosition, so the two line up.
					if (!isAudioPrepared) {
						audioPlayer.reset();
						try {
							audioPlayer.setDataSource(file.getAbsolutePath());
							audioPlayer.prepare();
						} catch (IOException e) {
							Log.e(TAG, "myPlayer().error: " + e);
						}
						audioSeekBar.setMax(audioPlayer.getDuration());
						// Any earlier progress timer is cancelled first, so there is never more
						// than one ticking. The task moves the seek bar once per second unless
						// the user is dragging it, and the time label is updated on the UI thread.
						if (progressTimer != null) {
							progressTimer.cancel();
						}
						progressTimer = new Timer();
						TimerTask progressTask = new ProgressTimerTask(this);
						progressTimer.schedule(progressTask, 0L, 1000L);
						isAudioPrepared = true;
					}
					// On completion the preview rewinds, its play state and icon reset, and a main
					// player that this screen paused is resumed.
					audioPlayer.setOnCompletionListener(new AudioCompletionListener(this));
					// Pause the main player panel while the preview plays.
					if (app.isPlaying) {
						PlayPanelLayout.performAction(PageType.None);
						app.setMusicPlaying(false);
						app.pausedByVideo = true;
					}
					// start runs after the main player has been paused, so the two never play
					// together from this screen.
					audioPlayer.start();
					isAudioPlaying = true;
				}
			}
		}
	}

	// Position 0 of the photo grid opens the camera; the others are gallery images.
	private void selectPhoto(int position) {
		// Any grid tap restores the preview and the Done label. Position 0 opens the camera;
		// position n maps to photoPaths[n - 1], e.g. position 3 shows photoPaths[2], and
		// out-of-range positions do nothing beyond that.
		doneText.setText(getResources().getText(R.string.done));
		setPreviewHidden(false);
		if (position == 0) {
			openCamera();
		} else if (position > 0 && position - 1 < photoPaths.size()) {
			try {
				// The gallery image is copied into the temp file so the cropper loads, and later
				// overwrites, only the copy; if the copy fails, the cropper still opens on
				// whatever the temp file holds.
				FileUtils.copyFileUsingFileStreams(new File(photoPaths.get(position - 1)), tempPhotoFile);
			} catch (IOException e) {
				Log.e(TAG, "copyFileUsingFileStreams.IOException = " + e);
			}
			showCropper();
		}
	}

	/**
	 * Second step of a video post: sends the trimmed file to the URL the storage request returned,
	 * then hands the resource id to postVideoFeed.
	 */
	void uploadVideo(final ProgressDialog dialog, String uploadUrl, final String resId, final String permission) {
		// An empty URL from the storage response ends the upload as failed with an empty message.
		if (TextUtils.isEmpty(uploadUrl)) {
			finishUpload(dialog, false, "");
		} else {
			File file = new File(videoPath);
			if (!file.exists()) {
				finishUpload(dialog, false, getResources().getString(R.string.err_feed_upload_file_not_exist));
			} else {
				// The listener runs when the task reports; success moves on to the form post, and
				// failure closes the dialog with the generic error.
				uploadTask = new FileUploadTask(file, uploadUrl, new FileUploadTask.Listener() {
					@Override
					public void onResult(boolean success) {
						if (success) {
							postVideoFeed(dialog, resId, permission);
						} else {
							finishUploadAfterDelay(dialog, false);
						}
					}
				});
				uploadTask.execute();
			}
		}
	}

	/**
	 * Used after a crop, and given a type so the same preview can show photos and stickers;
	 * resetting cropState makes the next Done tap upload.
	 */
	void showPreviewImage(String path, FeedType type) {
		mediaType = type;
		photoRemoveButton.setVisibility(ImageView.VISIBLE);
		photoPreview.setImageBitmap(BitmapFactory.decodeFile(path));
		doneText.setText(getResources().getText(R.string.post));
		cropState = MODE_NONE;
	}

	/**
	 * Shows the chosen track's name and length and loads it into the player. The play state is
	 * kept, so a track picked during playback starts at once.
	 */
	void selectAudio(int position) {
		audioIndex = position;
		FeedAudioBean track = audioTracks.get(position);
		audioPreviewLayout.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.notzz_audio_end_time)).setText(track.songDuration);
		((TextView) findViewById(R.id.notzz_audio_name)).setText(track.title);
		findViewById(R.id.notzz_audio_name).setSelected(true);
		audioPath = track.path;
		// reset is required before setDataSource, since the player may already hold an earlier
		// track.
		audioPlayer.reset();
		File file = new File(audioPath);
		try {
			audioPlayer.setDataSource(file.getAbsolutePath());
			audioPlayer.prepare();
			audioSeekBar.setMax(audioPlayer.getDuration());
			// isAudioPlaying survives a track change, so playback carries on with the new file
			// instead of stopping.
			if (isAudioPlaying) {
				audioPlayer.start();
			}
		} catch (IOException e) {
			Log.e(TAG, "resetMyPlayer().error: " + e);
		}
	}

	/**
	 * stopPlayback comes before the view is hidden so the removed video stops sounding; the photo
	 * preview is shown again to host later picks.
	 */
	void removeVideo() {
		videoPreview.stopPlayback();
		videoPreview.setVisibility(View.GONE);
		photoPreview.setVisibility(ImageView.VISIBLE);
		photoRemoveButton.setVisibility(ImageView.GONE);
		mediaType = FeedType.NONE;
		doneText.setText(getResources().getText(R.string.done));
		videoPath = null;
	}

	/**
	 * Clears both photoPath and emojiPath, because this preview slot holds either kind.
	 */
	void removePhoto() {
		photoRemoveButton.setVisibility(ImageView.GONE);
		photoPreview.setImageDrawable(null);
		mediaType = FeedType.NONE;
		doneText.setText(getResources().getText(R.string.done));
		photoPath = null;
		emojiPath = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts each time the screen comes to the foreground, not only first creation.
		SysApplication.getInstance().trackingCenter.trackEvent("CreationPV");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets up storage access, then binds views, then reads the launch intent, and finally
		// wires the pickers, the Done button and the optional post-to chooser.
		super.onCreate(savedInstanceState);
		// finish only schedules closing, so the rest of onCreate still runs for a user who is not
		// logged in.
		if (!SysApplication.getInstance().isLogin) {
			finish();
		}

		setContentView(R.layout.notzz_upload);
		contentResolver = getContentResolver();
		// The shared uploader gets this activity as its context and a new S3 client built from
		// Cognito credentials for the current user, in region US_WEST_2.
		s3Helper = S3Uploader.getInstance();
		s3Helper.appContext = this;
		CognitoCachingCredentialsProvider credentialsProvider = DynamoDbManager.credentials(this, S3Uploader.getCurrentUserId());
		s3Helper.s3Client = new AmazonS3Client(credentialsProvider);
		s3Helper.s3Client.setRegion(Region.getRegion(Regions.US_WEST_2));
		// A configured endpoint replaces the regional default, e.g. when the app points at a
		// non-production environment.
		if (DynamoDbManager.awsEndpoint != null) {
			s3Helper.s3Client.setEndpoint(DynamoDbManager.awsEndpoint);
		}

		// The colour string is ARGB, so its leading alpha byte makes the header background mostly
		// transparent.
		setupHeader(false, "#10ececec", R.drawable.menu_back);

		LinearLayout mcoverlayout = (LinearLayout) findViewById(R.id.main_cover_layout);
		SysApplication.getInstance().setBackgroundBitmap(mcoverlayout);
		TextView t = (TextView) findViewById(R.id.backpress_pagename);
		t.setText(getResources().getText(R.string.menu_upload));

		// Clears any listener the shared header layout may carry on its heart button.
		findViewById(R.id.btnHeart).setOnClickListener(null);
		// The header's back area acts like the back key, so an open cropper is closed first.
		findViewById(R.id.header_layout_left).setOnClickListener(new BackClickListener(this));
		
		headerLayout = findViewById(R.id.header_layout);

		doneText = (TextView) findViewById(R.id.tvDone);
		doneText.setVisibility(View.VISIBLE);
		doneText.setText(getResources().getText(R.string.done));
		repostPrefixText = (TextView) findViewById(R.id.tvFanFeedRepostPrefix);
		uploadEditText = (EditText) findViewById(R.id.upload_edittext);
		uploadEditText.setTypeface(SysApplication.typeface);
		F2FUtil.getInstance().addMentionWatcher(uploadEditText, this);
		
		deepLinkView = findViewById(R.id.view_deeplink);
		deepLinkEditText = (EditText) findViewById(R.id.deep_link_editText);
		deepLinkEditText.setTypeface(SysApplication.typeface);
		
		previewLayout = (RelativeLayout) findViewById(R.id.notzz_preview_layout);
		// Making the preview as tall as the screen is wide keeps it square; setPreviewHidden
		// toggles between this height and 0.
		previewLayout.getLayoutParams().height = screenWidth;
		photoPreview = (ImageView) findViewById(R.id.notzz_photo_preview);
		photoRemoveButton = (ImageView) findViewById(R.id.notzz_photo_remove);
		cropperLayout = (RelativeLayout) findViewById(R.id.notzz_cropper_layout);
		cropPhoto = (PhotoView) findViewById(R.id.notzz_crop_photo);
		photoGridView = (GridView) findViewById(R.id.photo_gridView);
		choosePhotoButton = (LinearLayout) findViewById(R.id.notzz_choose_photo_button);
		choosePhotoButton.setSelected(true);
		
		chooseAudioButton = (LinearLayout) findViewById(R.id.notzz_choose_audio_button);
		chooseStickerButton = (LinearLayout) findViewById(R.id.notzz_choose_articon_button);
		audioPreviewLayout = (LinearLayout) findViewById(R.id.notzz_audio_preview_layout);
		audioStartTime = (TextView) findViewById(R.id.notzz_audio_start_time);
		audioListView = (ListView) findViewById(R.id.audio_listView);
		audioSeekBar = (SeekBar) findViewById(R.id.notzz_audio_seek_bar);
		audioSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
		audioPlayButton = (ImageView) findViewById(R.id.notzz_audio_play_button);
		audioPlayButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				togglePlayback();
			}
		});
		
	    Intent intent = getIntent();
	    if(intent!=null){
	    	// A supplied link is fixed: the field is filled, disabled and its row hidden, so the
	    	// user cannot change it.
	    	String deeplink = intent.getStringExtra("deeplink");
	    	if(!TextUtils.isEmpty(deeplink)){
	    		deepLinkEditText.setText(deeplink);
	    		deepLinkEditText.setEnabled(false);
	    		deepLinkView.setVisibility(View.GONE);
	    		
	    		long userId = intent.getLongExtra("userId", 0L);
				String userName = intent.getStringExtra("userName");
				// A repost prefix is built when either a positive user id or a non-empty name is
				// given.
				if(userId > 0 || !TextUtils.isEmpty(userName)){
					// Spaces are stripped so the mention stays one token, e.g. "Jo Ann " becomes
					// "JoAnn"; a missing name becomes empty.
					userName = userName == null ? "" : userName.replace(" ", "").trim();
					// Three tags in order: a leading emoji text, a mention of the user, and a
					// separating space, matching the bold prefix shown above the caption.
					tagsArray = new JSONArray();
					tagsArray.put(F2FUtil.getInstance().textJson("\ud83d\udcab "));
					tagsArray.put(F2FUtil.getInstance().mentionJson(userName, userId));
					tagsArray.put(F2FUtil.getInstance().textJson(" "));
					repostPrefixText.setText(FeedUtil.boldHtml("\ud83d\udcab @"+userName));
					repostPrefixText.setVisibility(View.VISIBLE);
				}
	    	}
	    }
		
		// The preview video starts on its own once prepared, because onPrepared in this class
		// calls start.
		videoPreview = (VideoView) findViewById(R.id.video_preview);
		MediaController mediaController = new MediaController(this, false);
		videoPreview.setMediaController(mediaController);
		videoPreview.setOnPreparedListener(this);
		
		// "input_method" is the value of Context.INPUT_METHOD_SERVICE.
		inputMethodManager = (InputMethodManager) getSystemService("input_method");
		// Focusing the link field collapses the preview and header to make room for the keyboard.
		deepLinkEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					setPreviewHidden(true);
				}
			}
		});
		
		// 从android中获取的图片路径
		tempPhotoFile = FileUtils.getStorageFile(this, ".interchan/tmp_notzzUploadPhoto.jpg");

		// The grid adapter gets photoPaths, whose first cell is the camera entry, which is why
		// selectPhoto shifts positions by one.
		photoPaths.addAll(FileUtils.listImagePaths(this));
		photoGridView.setAdapter(new PhotoGridAdapter(this, this, photoPaths));
		
		// While the grid scrolls it asks its parents not to intercept touches, so an enclosing
		// scroller does not take the gesture; at rest they may intercept again.
		photoGridView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					photoGridView.requestDisallowInterceptTouchEvent(false);// 停止滑动
					break;
				default:
					photoGridView.requestDisallowInterceptTouchEvent(true); // 滑动
					break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		photoGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectPhoto(position);
			}
		});
		// The crop photo view is given a bounds provider instance from NotzzUploadActivity$29,
		// bound to this activity.
		cropPhoto.setImageBoundsProvider(new NotzzUploadActivity$29(this));
		
		// Tracks are scanned once here; audioTracks then backs both the audio list adapter and
		// selectAudio.
		audioTracks.addAll(FileUtils.scanAudioList2(this));
		audioPlayer = new MediaPlayer();
		
		// Single-choice mode keeps one track highlighted in the list.
		audioListView.setAdapter(new NotzzAudioAdapter(this, this));
		audioListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		audioListView.setOnItemClickListener(new NotzzUploadActivity$30(this));
		// Scrolling down the track list folds the preview away; back at the top it returns.
		audioListView.setOnScrollListener(new ScrollListener(this));

		// Popup height is what remains under the status bar, the header, the square preview and a
		// 32 dp bar. E.g. height 1920, width 1080, density 3 and status bar 72 give 1920 - 72 -
		// 172 - 1080 - 96 - 1 = 499 px, and width 1079.
		optionsPopup = new StickerPanel(mcoverlayout, this, false);
		float dpi = getResources().getDisplayMetrics().density;
		// getIdentifier returns 0 when the platform has no status_bar_height dimension, in which
		// case no status bar height is subtracted.
		int sbheight = getResources().getIdentifier("status_bar_height","dimen", "android");
		optionsPopup.setSize(screenWidth-1, (screenHeight - (sbheight > 0? getResources().getDimensionPixelSize(sbheight) :0) - (int) (screenHeight * 0.09) - screenWidth - (int) (32.0f * dpi + 0.5f)-1));
		optionsPopup.fileListener = new NotzzUploadActivity$31(this);
		
		// Done has two roles: inside the cropper it saves the crop and shows it; otherwise it
		// posts.
		doneText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cropState == MODE_CROP) {
					// If the crop cannot be saved the cropper stays open and photoPath is left
					// unchanged.
					if (saveCroppedImage()) {
						cropperLayout.setVisibility(View.GONE);
						photoPath = cropPhotoPath;
						showPreviewImage(photoPath, FeedType.PHOTO);
					}
				} else {
					uploadContent();
				}
			}
		});
		
		AmplitudeUtils.writeData("User_Type","All_Fan");
		
		// The post-to chooser is wired only when the remote config enables it; otherwise
		// postToText, postToButton and postToPopup stay null.
		if(ConfigManager.config.miscConfig.postToEnable){
			FrameLayout postToFrame = (FrameLayout) findViewById(R.id.post_to_frame);
			postToText = (TextView) findViewById(R.id.post_to);
			String allFans = getString(R.string.to) + " " + getString(R.string.all_fans); 
			postToText.setText(allFans);
			
			//load the dropdown button
			postToButton = (ImageView) findViewById(R.id.post_to_button);
			postToButton.setImageResource(R.drawable.sub_post_dropdown_1);
			
			// The null checks keep one list, adapter and popup per activity even if this block
			// were to run again.
			if(postToList == null){
				postToList = new ListView(this);
			}
			
			final String[] postToOptions = {getString(R.string.all_fans), getString(R.string.superfans_only)};
			
			if(postToAdapter == null){
				postToAdapter = new ArrayAdapter<String>(this, R.layout.post_to_list_item, postToOptions);
			}
			
			postToList.setAdapter(postToAdapter);
			postToList.setBackgroundColor(Color.parseColor("#f0f0f0"));
			postToList.setDivider(null);
			postToList.setOnItemClickListener(new NotzzUploadActivity$3(this, postToOptions));
			
			if(postToPopup == null){
				// The chooser popup is 95% of the screen width, wraps its content height and is
				// focusable.
				postToPopup = new PopupWindow(postToList, (int)(SysApplication.getInstance().screenWidth*0.95), ViewGroup.LayoutParams.WRAP_CONTENT, true);
			}
			// A background drawable is set together with outside-touchable so that taps outside
			// the list dismiss the popup.
			postToPopup.setBackgroundDrawable(new BitmapDrawable());
			postToPopup.setOutsideTouchable(true);
			postToPopup.getContentView().setFocusableInTouchMode(true);
			
			
			postToPopup.setOnDismissListener(new NotzzUploadActivity$4(this));
			
			
			postToFrame.setOnClickListener(new NotzzUploadActivity$5(this));
		}
		
		// Holds analytics details about the post, filled in by uploadContent.
		trackerBean = new UploadState(this);
	}
	
	UploadState trackerBean;
	
	
	/**
	 * Acts only on a real change, so repeated calls with the same value do no layout work; hiding
	 * sets the preview height to 0 and hides the header.
	 */
	void setPreviewHidden(boolean hidden) {
		if (isPreviewHidden != hidden) {
			isPreviewHidden = hidden;
			ViewGroup.LayoutParams params = previewLayout.getLayoutParams();
			if (hidden) {
	            params.height = 0;
				headerLayout.setVisibility(View.GONE);
	        } else {
	            params.height = screenWidth;
				headerLayout.setVisibility(View.VISIBLE);
	        }

		}
	}
	boolean isPreviewHidden;
	@Override
	public void onBackPressed() {
		// Back first closes an open cropper and restores the earlier mode; only outside the
		// cropper does it leave the screen.
		if (cropState == MODE_CROP) {
			cropperLayout.setVisibility(View.GONE);
			cropState = previousMode;
		} else {
			SysApplication.getInstance().trackingCenter.trackEvent("CreationCancelTap");

			finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request codes: 104 is a camera photo written to the temp file, 105 a picked or recorded
		// video, 106 the trimmer result. Results other than RESULT_OK are ignored.
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK) {
			// The camera wrote straight into tempPhotoFile through EXTRA_OUTPUT, so the cropper
			// can open without reading the intent.
			if (requestCode == 104) {
				showCropper();
			} else if (requestCode == 105) {
				// Gallery picks and camera recordings both return the video URI as intent data.
				Uri selectedUri = intent.getData();
				if (selectedUri != null) {
					Log.d(TAG, "startTrimActivity - uri: " + selectedUri);
					// Every chosen video passes through the trimmer, whose result returns under
					// request code 106.
					Intent trimIntent = new Intent(this, TrimmerActivity.class);
					trimIntent.putExtra("EXTRA_VIDEO_PATH", life.knowledge4.videotrimmer.b.c_2.a(this, selectedUri));
					startActivityForResult(trimIntent, 106);
				} else {
					ToastHelper.makeToastFromResource(this, R.string.err_feed_upload_cannot_retrieve_selected_video, Toast.LENGTH_SHORT).show();
				}
			} else if (requestCode == 106) {
				// The trimmed file's path becomes the video to post; the untouched source path is
				// only logged.
				String edittedPath = intent.getStringExtra("TRIMMER_VIDEO_PATH");
				String prevPath = intent.getStringExtra("EXTRA_VIDEO_PATH");
				Log.d(TAG, "onActivityResult - SAVE_VIDEO_PATH: " + edittedPath);
				Log.d(TAG, "onActivityResult - EXTRA_VIDEO_PATH: " + prevPath);
				
				// Switching to video hides the photo preview and shows the remove button, which
				// removePhoto or removeVideo handles according to mediaType.
				videoPath = edittedPath;
				
				mediaType = FeedType.VIDEO;
				doneText.setText(getResources().getText(R.string.post));
				photoPreview.setVisibility(ImageView.GONE);
				
				videoPreview.setVisibility(View.VISIBLE);
				photoRemoveButton.setVisibility(ImageView.VISIBLE);
				videoPreview.setVideoURI(Uri.parse(videoPath));
				
				
			}
		}
	}

	@Override
	protected void onPause() {
		// Leaving the screen pauses the preview and hands playback back to the main player when
		// this screen had paused it.
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			audioPlayButton
			.setImageResource(R.drawable.notzz_upload_music_play);
			audioPlayer.pause();
			isAudioPlaying = false;

            if (app.pausedByVideo) {
                app.pausedByVideo = false;
                if (!app.isPlaying) {
                	PlayPanelLayout.performAction(PageType.None);
                    app.setMusicPlaying(true);
                }
            }
		}
		F2FUtil.getInstance().cancelSearch();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled before the player is released, so no tick reads a released
		// player; popups and the dialog are dismissed before the window goes away.
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		if (audioPlayer != null) {
			if (audioPlayer.isPlaying()) {
				audioPlayer.stop();
			}
			audioPlayer.release();
		}
		// Same hand-back as in onPause, for the case where the activity is destroyed while holding
		// the main player paused.
		if (app.pausedByVideo) {
            app.pausedByVideo = false;
            if (!app.isPlaying) {
            	PlayPanelLayout.performAction(PageType.None);
                app.setMusicPlaying(true);
            }
        }

		if(optionsPopup != null){
			optionsPopup.dismiss();
		}
		if(uploadDialog != null){
			uploadDialog.dismiss();
		}
		if(postToPopup != null){
			postToPopup.dismiss();
		}
		super.onDestroy();
	}


	/**
	 * Field initializers run during construction, so this list exists before onCreate fills it.
	 */
	List<String> photoPaths = new ArrayList<String>();

	/**
	 * Shared click handler for the option buttons, previews and text fields. Every tap first
	 * restores the preview and closes an open cropper, dropping the crop.
	 */
	public void onClickButton(View v) {
		// Only taps on the text fields keep the input focus.
		boolean keepFocus = true;
		// Restoring the preview here undoes the collapse done when the link field gained focus.
		setPreviewHidden(false);
		
		if (cropperLayout.getVisibility() == View.VISIBLE) {
			doneText.setText(getResources().getText(R.string.post));
			cropperLayout.setVisibility(View.GONE);
			cropState = MODE_NONE;
		}
		
		switch (v.getId()) {
		// With a track selected beyond index 0, the list scrolls to it after layout; with or
		// without that, this case falls through to the audio button case.
		case R.id.notzz_audio_preview_image:
			if(audioIndex > 0 && audioIndex < audioTracks.size()){
				hideKeyboard();
				audioListView.post(new NotzzUploadActivity$8(this));
			}
		case R.id.notzz_choose_audio_button:
			SysApplication.getInstance().trackingCenter.trackEventWithProps("CreationOptionTap", new com.talmetec.model.EventParams().putParam("option", "audio"));
			switchView2(1);
			keepFocus = false;
			break;
		// For a sticker preview the tap falls through to the sticker case, so the sticker panel
		// opens instead of the photo grid.
		case R.id.notzz_photo_preview:
			hideKeyboard();
			if(mediaType != FeedType.EMOJIS){
				switchView2(0);
				keepFocus = false;
				break;
			}
		case R.id.notzz_choose_articon_button:
			SysApplication.getInstance().trackingCenter.trackEventWithProps("CreationOptionTap", new com.talmetec.model.EventParams().putParam("option", "sticker"));
			switchView2(2);
			keepFocus = false;
			break;
		case R.id.notzz_choose_photo_button:
			SysApplication.getInstance().trackingCenter.trackEventWithProps("CreationOptionTap", new com.talmetec.model.EventParams().putParam("option", "album"));
			switchView2(0);
			keepFocus = false;
			break;
		case R.id.notzz_choose_video_button:
			SysApplication.getInstance().trackingCenter.trackEventWithProps("CreationOptionTap", new com.talmetec.model.EventParams().putParam("option", "roll"));
			pickVideo();
			keepFocus = false;
			break;
		case R.id.notzz_choose_record_video_button:
			SysApplication.getInstance().trackingCenter.trackEventWithProps("CreationOptionTap", new com.talmetec.model.EventParams().putParam("option", "camera"));
			recordVideo();
			keepFocus = false;
			break;
		// Asks before removing; the message depends on the media kind, and with no media it is
		// empty.
		case R.id.notzz_photo_remove:
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);

			String alertMessage = "";
			switch(mediaType){
			case PHOTO:
				alertMessage = getString(R.string.upload_dialog_content_remove_photo);
				break;
			case VIDEO:
				alertMessage = getString(R.string.upload_dialog_content_remove_video);
				break;
			case EMOJIS:
				alertMessage = getString(R.string.upload_dialog_content_remove_emoji);
				break;
			case NONE:
				alertMessage = "";
				break;
				
			}
			
			dialog.setMessage(alertMessage);
			// Cancel sits in the positive slot and the removing action in the neutral slot, as set
			// up by NotzzUploadActivity$7.
			dialog.setPositiveButton(R.string.upload_dialog_button_cancel, new DismissClickListener(this));
			dialog.setNeutralButton(R.string.upload_dialog_button_yes, new NotzzUploadActivity$7(this));
			dialog.create().show();

			keepFocus = false;
			break;
		case R.id.notzz_audio_remove:
			clearAudio();
			keepFocus = false;
			break;
		case R.id.upload_edittext:
			SysApplication.getInstance().trackingCenter.trackEvent("CreationInputTap");
			break;
		case R.id.deep_link_editText:
			SysApplication.getInstance().trackingCenter.trackEvent("CreationLinkTap");
			break;
			
		default:
			keepFocus = false;
			break;
		}
		// Clearing focus after option taps hides the field cursors; taps on the two fields keep
		// focus so typing continues.
		if(!keepFocus){
			deepLinkEditText.clearFocus();
			uploadEditText.clearFocus();
		}
	}
	
	/**
	 * The manager is fetched again if onCreate's lookup was null; the flag 2 is HIDE_NOT_ALWAYS.
	 */
	private void hideKeyboard() {
		if(inputMethodManager == null){
			inputMethodManager = (InputMethodManager) getSystemService("input_method");
		}
		if(inputMethodManager != null){
			inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 2);
		}
	}

	/**
	 * Opens the cropper on the temp file. The mode before cropping is remembered only on entry, so
	 * repeat calls while cropping keep the original previousMode.
	 */
	final void showCropper() {
		if (cropState != MODE_CROP) {
			previousMode = cropState;
			cropState = MODE_CROP;
		}

		float k = 1.0F;
		cropperLayout.setVisibility(View.VISIBLE);

		// Source and output URIs point at the same temp file, so saving a crop replaces the image
		// it came from.
		cropPhotoPath = tempPhotoFile.getPath();
		cropOutputUri = Uri.fromFile(new File(cropPhotoPath));
		sourceUri = Uri.fromFile(new File(cropPhotoPath));

		Bitmap localBitmap = loadBitmap(sourceUri);
		Drawable image  = new BitmapDrawable(getResources(), localBitmap);

		int localHeight = image.getIntrinsicHeight();
		int localWidth = image.getIntrinsicWidth();
		float cropWidth = CropEdge.getWidth();
		float cropHeight = CropEdge.getHeight();
		// The shorter side is scaled to one pixel past the crop box, so the box is covered at
		// minimum zoom. E.g. an 800x600 image with a 599 px box gives k = 600 / 600 = 1.0.
		if(localHeight <= localWidth){
			k = (cropHeight+1)/localHeight;
		}else if (localWidth < localHeight){
			k = (cropWidth+1)/localWidth;
		}

		cropScale = k;
		cropPhoto.setMaximumScale(cropScale * 3.0F);// 最大放大值
		cropPhoto.setMediumScale(cropScale * 2.0F);// 中等放大值
		cropPhoto.setMinimumScale(cropScale);// 最小放大值
		cropPhoto.setImageDrawable(image);
		// Starting at the minimum scale shows the image just covering the crop box.
		cropPhoto.setScale(cropScale);

	}


	/**
	 * Without camera permission it requests it with code 103, and onRequestPermissionsResult calls
	 * this method again once granted.
	 */
	final void openCamera() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 103);
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full image to the temp file rather than
			// returning a thumbnail.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
			startActivityForResult(intent, 104);			
		}
	}

	/**
	 * Needs camera permission, requested with code 102 and retried after grant. Existing media or
	 * a shown audio track must be dropped first, through a confirmation dialog.
	 */
	private void recordVideo() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 102);
		} else {
			if (mediaType != FeedType.NONE || audioPreviewLayout.getVisibility() == View.VISIBLE) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(String.format(getResources().getString(R.string.feed_photo_remove_2), getString(R.string.open_video_capture)));
				dialog.setPositiveButton(R.string.upload_dialog_button_cancel, new NotzzUploadActivity$6(this));
				// Yes clears the current media before the camera opens, so the new video is the
				// post's only media.
				dialog.setNeutralButton(R.string.upload_dialog_button_yes, new VideoCaptureClickListener(this));
				AlertDialog confirmDialog = dialog.create();
				confirmDialog.show();
			} else {
				// Recorded videos use code 105, as gallery picks do, so both go through the
				// trimmer.
				startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 105);
			}
		}
	}

	/**
	 * Needs storage read permission under code 101; the rationale dialog is shown only when the
	 * platform says the user denied it before.
	 */
	void pickVideo() {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			String rationale = getString(R.string.permission_read_storage_rationale);

			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
				final String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
				new android.support.v7.app.AlertDialog.Builder(this)
						.setTitle(getString(R.string.permission_title_rationale))
						.setMessage(rationale)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								ActivityCompat.requestPermissions(NotzzUploadActivity.this,
										new String[]{permission},
										101);
							}
						})
						.setNegativeButton(getString(R.string.upload_dialog_button_cancel), null)
						.show();

			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
						101);
			}
		} else {
			// A new video replaces any current media or audio, so the user confirms first; Yes
			// goes through VideoPickerClickListener.
			if (mediaType != FeedType.NONE || audioPreviewLayout.getVisibility() == View.VISIBLE) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(String.format(getResources().getString(R.string.feed_photo_remove_2), getString(R.string.reselect_video)));
				dialog.setPositiveButton(R.string.upload_dialog_button_cancel, new NotzzUploadActivity$9(this));
				dialog.setNeutralButton(R.string.upload_dialog_button_yes, new VideoPickerClickListener(this));
				AlertDialog confirmDialog = dialog.create();
				confirmDialog.show();
			} else {
				startVideoPicker();
			}
		}
	}
	
	/**
	 * Requests any openable video through a chooser; the result returns under 105.
	 */
	final void startVideoPicker() {
		Intent intent = new Intent();
		intent.setTypeAndNormalize("video/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		startActivityForResult(Intent.createChooser(intent, "Select Video"), 105);
	}

	/**
	 * Each granted request re-runs the action that asked for it; a denial, or an empty result from
	 * a cancelled request, does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 101:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					pickVideo();
				}
				break;
			case 102:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					recordVideo();
				}
				break;
			case 103:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					openCamera();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Positions: 0 shows the photo grid, 1 the audio list, 2 the sticker popup. Each branch
	 * selects its own button and clears the others, so only one picker is visible.
	 */
	void switchView2(int position) {
		Log.d(TAG, "switchView(" + position + ")");
		
		if (position == 0) {
			choosePhotoButton.setSelected(true);
			photoGridView.setVisibility(View.VISIBLE);
		} else {
			choosePhotoButton.setSelected(false);
			photoGridView.setVisibility(View.GONE);
		}
		if (position == 2) {
			chooseStickerButton.setSelected(true);
			if (!optionsPopup.isShowing()) {
				optionsPopup.show();
			}
			
		} else {
			chooseStickerButton.setSelected(false);
			if (optionsPopup.isShowing()) {
				optionsPopup.dismiss();
			}
		}
		  

		if (position == 1) {
			chooseAudioButton.setSelected(true); 
			audioListView.setVisibility(View.VISIBLE);
		} else {
			chooseAudioButton.setSelected(false);
			audioListView.setVisibility(View.GONE);
		}

	}

	/**
	 * Video previews start as soon as prepared, without waiting for a tap.
	 */
	@Override
	public void onPrepared(MediaPlayer videoPlayer) {
		videoPreview.start();		
	}

	/**
	 * Hides the track row and forgets the path, pausing the player and handing the main player
	 * back if the preview was playing.
	 */
	final void clearAudio() {
		audioPreviewLayout.setVisibility(View.GONE);
		audioPath = null;
		// With no player, only the view and path are cleared.
		if (audioPlayer == null) {
			return;
		}
		if (audioPlayer.isPlaying()) {
			audioPlayButton
					.setImageResource(R.drawable.notzz_upload_music_play);
			audioPlayer.pause();
			isAudioPlaying = false;

			if (app.pausedByVideo) {
				app.pausedByVideo = false;
				if (!app.isPlaying) {
					PlayPanelLayout
							.performAction(PageType.None);
					app.setMusicPlaying(true);
				}
			}

		}
	}

	/**
	 * Renders the crop view as shown, finds where the image lies in it, and cuts out the crop box,
	 * writing a JPEG over the temp file. Returns false when the output cannot be opened or no
	 * output URI is set.
	 */
	final boolean saveCroppedImage() {
		boolean isSaved = false;
		//save cropped image
		Bitmap bitmap = Bitmap.createBitmap(cropPhoto.getWidth(), cropPhoto.getHeight(), Bitmap.Config.RGB_565);
		// Drawing the view, not reading the source bitmap, captures the current zoom and pan, so
		// the crop matches what the user sees.
		Canvas canvas = new Canvas(bitmap);
	    cropPhoto.draw(canvas);

		Rect cropRect = CropOverlayHelper.getImageRect(bitmap, cropPhoto);
		// Ratios map screen pixels to rendered-bitmap pixels. E.g. a 1080 px bitmap whose image
		// rect is also 1080 px wide gives bRatio 1.0, so a box edge at x 100 over a rect starting
		// at 0 yields a crop x of 100.
		float bRatio = (float) bitmap.getWidth() / (float) cropRect.width();
		float cRatio = (float) bitmap.getHeight() / (float) cropRect.height();

		float left = CropEdge.LEFT.coordinate;
		float top = CropEdge.TOP.coordinate;
		float left2 = cropRect.left;
		float top2 = cropRect.top;
		// Box edges are made relative to the image rectangle's top left before scaling.
		float finalLeft =  left- left2;
		float finalTop =  top- top2;

		float bW = CropEdge.getWidth();
		float cH = CropEdge.getHeight();
		float finalLeft2 = finalLeft * bRatio;
		float finalTop2 = finalTop*cRatio;
		float finalWidth = bW*bRatio;
		float finalHeight = cH*cRatio;

		Log.d(TAG, "getCroppedImage - X:" + finalLeft2 + ", Y:" + finalTop2
				+ ", Width:" + finalWidth + ", Height:" + finalHeight);

		// Offsets and sizes are cast to int, dropping fractions, before cutting the final bitmap.
		Bitmap resultBitmap = Bitmap.createBitmap(bitmap, (int) finalLeft2, (int) finalTop2, (int) finalWidth, (int) finalHeight);

		if (cropOutputUri != null) {
			OutputStream outputStream = null;
			try {
				outputStream = contentResolver.openOutputStream(cropOutputUri);
				if (outputStream != null) {
					// Quality 90 JPEG; if the resolver returns no stream, nothing is written but
					// the save still reports success.
					resultBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
				}
			} catch (FileNotFoundException exception) {
				Log.e(TAG, "saveOutput().FileNotFoundException: " + exception);
				return false;
			} finally {
				//Close the stream quietly
				closeQuietly(outputStream);
			}
			// The cut bitmap is recycled after writing since it is not shown; the preview decodes
			// the saved file again.
			resultBitmap.recycle();
			isSaved = true;
		} else {
			Log.e(TAG, "saveOutput():not defined image url");
		}

		return isSaved;
	}

	/**
	 * Close failures are logged and swallowed so they never replace the main result or exception.
	 */
	private static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Throwable e) {
			Log.e(TAG, "closeSilently(): Throwable error");
		}
	}

	/**
	 * Decodes the image downsampled to about PHOTO_MAX_WIDTH and upright per its EXIF orientation;
	 * returns null when the file cannot be read.
	 */
	private Bitmap loadBitmap(Uri selectedImage) {
		Bitmap bitmap = null;
		InputStream imageStream = null;

		try {
			imageStream = contentResolver.openInputStream(selectedImage);
			//First decode with inJustDecodeBounds=true to check dimensions
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// This pass reads only the dimensions, which consumes the stream, so a second stream
			// is opened for the real decode.
			BitmapFactory.decodeStream(imageStream, null, options);
			if (imageStream != null) {
				imageStream.close();
			}

			// Downscale by a power of two when the image is larger than the limit
			int scale = 1;
			// The exponent is log base 0.5 of limit over longest side, rounded. E.g. 4000 px: 1024
			// / 4000 = 0.256, giving 1.97, rounded to 2, so scale 4 and about 1000 px; 2048 px
			// gives exponent 1 and scale 2.
			if (options.outHeight > PHOTO_MAX_WIDTH || options.outWidth > PHOTO_MAX_WIDTH) {
				scale = (int)Math.pow(2, (int) Math.round(Math.log(PHOTO_MAX_WIDTH / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
			}

			//Decode bitmap with inSampleSize set
			options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			imageStream = contentResolver.openInputStream(selectedImage);
			bitmap = BitmapFactory.decodeStream(imageStream, null, options);
			if (imageStream != null) {
				imageStream.close();
			}

			//Check the rotation of the image and display it properly
			ExifInterface exif = new ExifInterface(selectedImage.getPath());
			// ExifInterface reads by file path, which fits the file URIs showCropper passes in.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			// Each rotated copy replaces the decoded bitmap, and the original is recycled; normal
			// or flipped orientations are returned unrotated.
			Bitmap preBitmap = bitmap;
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90: {
					bitmap = rotateBitmap(preBitmap, 90);
					preBitmap.recycle();
					break;
				}
				case ExifInterface.ORIENTATION_ROTATE_180: {
					bitmap = rotateBitmap(preBitmap, 180);
					preBitmap.recycle();
					break;
				}
				case ExifInterface.ORIENTATION_ROTATE_270: {
					bitmap = rotateBitmap(preBitmap, 270);
					preBitmap.recycle();
					break;
				}
			}
			return bitmap;

		} catch (FileNotFoundException e) {
			Log.e(TAG, "getBitmap(uri).FileNotFoundException = " + e);
		} catch (IOException exception) {
			Log.e(TAG, "getBitmap(uri).IOException = " + exception);
		}
		return null;
	}

	/**
	 * Rotation about the origin is fine here because createBitmap with the matrix produces the
	 * rotated result in a new bitmap; filtering smooths it.
	 */
	private static Bitmap rotateBitmap(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	/**
	 * Style 1 is STYLE_HORIZONTAL, a bar driven by setProgress up to 100; a null number format
	 * hides the count, and back cannot cancel it.
	 */
	final ProgressDialog createUploadDialog() {

		ProgressDialog localProgressDialog = new ProgressDialog(this);
		localProgressDialog.setMessage(getResources().getString(R.string.uploading));
		localProgressDialog.setIndeterminate(false);
		localProgressDialog.setProgressNumberFormat(null);
		localProgressDialog.setCancelable(false);
		localProgressDialog.setProgressStyle(1);
		return localProgressDialog;
	}

	/**
	 * Form-encodes a header name as UTF-8, e.g. "client_version" stays as it is; if the encoding
	 * were missing the value is returned unchanged.
	 */
	private static String encodeHeaderValue(String value) {
		try {
			value = URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "getHeaderKey - UnsupportedEncodingException: " + e);
		}
		
		return value;
	}
	
	/**
	 * Last step for photo and sticker posts: the caption, link, optional audio URL, permission and
	 * tags go to FeedUploadTask, with the media URL as its single argument; the listener maps the
	 * outcome to finishUpload.
	 */
	final void submitPost(final ProgressDialog pd, final String photoLink, final String audioLink, final String permissionsId){
        FeedUploadTask.Listener listener = new FeedUploadTask.Listener() {
			@Override
			public void onResult(boolean success, String errorMessage) {
				if (success) {
					finishUpload(pd, success, "");
				} else {
					finishUpload(pd, false, errorMessage);
				}
			}
        };

		FeedUploadTask task = new FeedUploadTask(
			mediaType,
			uploadEditText.getText().toString(),
            deepLinkEditText.getText().toString(),
			audioLink,
            listener,
			permissionsId,
				tagsArray);
		task.execute(new String[]{photoLink});
	}

	/**
	 * Success fills the bar, resets feed-upload analytics, sets NotzzFragment.isReplyOpen, waits
	 * one second and closes the screen. Failure clears isUploading, closes the dialog and toasts
	 * the message on the main thread.
	 */
	void finishUpload(final ProgressDialog progressView, final boolean isSuccessful, final String errorMessage) {
				if (isSuccessful) {
					progressView.setProgress(DIALOG_PROCESS_COUNT);
					AmplitudeUtils.resetFeedUpload();
					NotzzFragment.isReplyOpen = true;

					try {
						// The one-second pause keeps the full bar visible before the screen
						// closes.
						Thread.sleep(1 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					isUploading = false;
					progressView.dismiss();
					finish();
				} else {
					isUploading = false;
					progressView.dismiss();
					// Callers may run on network threads, so the toast is posted to the main
					// looper.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							String modifiedMessage = errorMessage;
							// The raw response-code error text is swapped for a friendlier retry
							// message; other messages, including empty ones, are shown as given.
							if(getString(R.string.responsecodeerr).equals(errorMessage)) {
								modifiedMessage = getString(R.string.something_went_wrong_try_again);
							}

							ToastHelper.makeToast(NotzzUploadActivity.this, modifiedMessage, Toast.LENGTH_LONG).show();
						}
					});
				}
	}
	/**
	 * Guards uploadContent so repeated Done taps cannot start a second upload; every ending
	 * through finishUpload clears it.
	 */
	boolean isUploading;

	/**
	 * On success waits two seconds before finishing; failures finish at once with an empty
	 * message.
	 */
	void finishUploadAfterDelay(final ProgressDialog progressView,
			final boolean isSuccessful) {
		if (isSuccessful) {
			try {
				Thread.sleep(2000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		finishUpload(progressView, isSuccessful, "");
	}


	UploadHandler eventHandler=new UploadHandler(this);

	private void uploadContent() {
		Log.d(TAG, "uploadContent - isUploading:" + isUploading);
		if (!isUploading) {
			if (mediaType == FeedType.NONE) {
				ToastHelper.makeToastFromResource(activity, R.string.feed_upload_must, Toast.LENGTH_SHORT).show();
			} else {
				deepLink = deepLinkEditText.getText().toString();
				if (!TextUtils.isEmpty(deepLink)) {
					if (deepLink.startsWith("Http")) {
						deepLink = deepLink.replaceFirst("Http", "http");
					}
					if (!deepLink.startsWith("http://") && !deepLink.startsWith("https://")) {
						ToastHelper.makeToastFromResource(activity, R.string.link_format_check, Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// Set only after validation, so a rejected link leaves the user free to retry.
				isUploading = true;
				// Sticker posts are tracked as "Unspecified", since only photo and video have
				// their own labels.
				String trackedType = "Unspecified";
				if (mediaType.equals(FeedType.PHOTO)) {
					trackedType = "image";
				} else if (mediaType.equals(FeedType.VIDEO)) {
					trackedType = "video";
				}
				trackerBean.mediaType = trackedType;
				trackerBean.hasAttachment = !TextUtils.isEmpty(deepLink);
				Log.d(TAG, "trackerBean.getMediaType() = " + trackerBean.mediaType);
				Log.d(TAG, "trackerBean.isAttachment() = " + trackerBean.hasAttachment);
				// Video path: shows a cancellable dialog, asks the server for a storage slot, then
				// continues in uploadVideo from the HTTP callback.
				if (mediaType == FeedType.VIDEO) {
					try {
						uploadDialog = createUploadDialog();
						// The cancel button goes through CancelUploadClickListener, which can
						// reach the running task through uploadTask.
						uploadDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
								getString(R.string.upload_dialog_button_cancel),
								new CancelUploadClickListener(this));
						uploadDialog.show();
						String account = UserAccount.instance.getUserAccount();
						String packageName = getPackageName();
						String versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
						// Ask the server for a storage slot for the mp4 file
						Request request = new Request.Builder()
								.addHeader(encodeHeaderValue("client_version"), ParamCodec.encodeHeader(versionName))
								.addHeader(encodeHeaderValue("account"), ParamCodec.encodeHeader(account))
								.addHeader(encodeHeaderValue("packagename"),
										ParamCodec.encodeHeader(MembershipManager.getInstance().getConvertPackageName()))
								.addHeader(encodeHeaderValue("store_package_name"), ParamCodec.encodeHeader(packageName))
								.url(EnvSelector.getApiUrl() + "/feed/resource/storage?" + encodeHeaderValue("res") + "="
										+ ParamCodec.encodeHeader("{\"type\":1,\"metadata\":{\"res_format\":\"mp4\"}}"))
								.method("GET", null)
								.build();
						// enqueue runs the call off the main thread, so the callbacks below also
						// run there.
						SysApplication.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
							@Override
							public void onFailure(Request failedRequest, IOException e) {
								finishUploadAfterDelay(uploadDialog, false);
							}

							@Override
							public void onResponse(Response response) throws IOException {
								// The storage reply must be JSON with "url" and "res"; missing
								// keys become empty strings, and an empty url ends in failure
								// inside uploadVideo.
								try {
									JSONObject storage = new JSONObject(response.body().string());
									uploadVideo(uploadDialog, storage.optString("url"), storage.optString("res"), feedPermission);
								} catch (JSONException e) {
									finishUploadAfterDelay(uploadDialog, false);
								}
							}
						});
					} catch (Exception e) {
						// A setup failure such as a missing package record resets the flag so the
						// user can try again; the shown dialog is left as it is.
						isUploading = false;
						e.printStackTrace();
					}
				} else {
					// Photo and sticker paths show a non-cancellable dialog and set a small
					// progress so the bar visibly starts.
					uploadDialog = createUploadDialog();
					uploadDialog.show();
					uploadDialog.setProgress(1);
					// A sticker without audio posts at once; with audio, the track is uploaded
					// first and its URL goes into the post.
					if (mediaType == FeedType.EMOJIS && !TextUtils.isEmpty(emojiPath)) {
						if (TextUtils.isEmpty(audioPath)) {
							uploadDialog.setProgress(50);
							submitPost(uploadDialog, emojiPath, null, feedPermission);
						} else {
							// The folder is the environment name plus the package's last segment,
							// e.g. a package ending ".music" gives "env/music".
							String[] packageParts = getPackageName().split("\\.");
							String appName = packageParts[packageParts.length - 1];
							String folder = EnvSelector.getEnvName() + "/" + appName;
							s3Helper.upload("example-bucket", folder, "music", audioPath,
									new S3Uploader.UploadListener() {
										@Override
										public void onResult(boolean success, String fileUrl) {
											if (success) {
												uploadDialog.setProgress(50);
												submitPost(uploadDialog, emojiPath, fileUrl, feedPermission);
											} else {
												finishUploadAfterDelay(uploadDialog, false);
											}
										}
									});
						}
					} else if (mediaType == FeedType.PHOTO && !TextUtils.isEmpty(photoPath)) {
						// Photos use the same folder scheme under the "photo" prefix; the cropped
						// file in photoPath is what gets sent.
						String[] packageParts = getPackageName().split("\\.");
						String appName = packageParts[packageParts.length - 1];
						final String folder = EnvSelector.getEnvName() + "/" + appName;
						s3Helper.upload("example-bucket", folder, "photo", photoPath,
								new S3Uploader.UploadListener() {
									@Override
									public void onResult(boolean success, String fileName) {
										if (success) {
											// The upload listener returns the uploaded photo's
											// address, which the post links as it is.
											submitPost(uploadDialog, fileName, null, feedPermission);
										} else {
											finishUploadAfterDelay(uploadDialog, false);
										}
									}
								});
					} else {
						// A media type whose path is empty cannot be sent, so the upload ends as
						// failed.
						finishUploadAfterDelay(uploadDialog, false);
					}
				}
			}
		}
	}

	/**
	 * Final video step: posts a form with the resource id, the caption after mention composition,
	 * the link and the permission, then closes through finishUploadAfterDelay.
	 */
	void postVideoFeed(final ProgressDialog dialog, String resId, String permission) {
		try {
			String account = UserAccount.instance.getUserAccount();
			String packageName = getPackageName();
			String versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
			String article = uploadEditText.getText().toString();
			// Mentions in the caption are turned into their composed form before sending; an empty
			// caption is left out of the form.
			if (!TextUtils.isEmpty(article)) {
				article = F2FUtil.getInstance().composeComment(article).toString();
			}
			// Each field value is encoded through ParamCodec before going into the form.
			FormEncodingBuilder formBuilder = new FormEncodingBuilder().add("res", ParamCodec.encodeField(resId));
			if (!TextUtils.isEmpty(article)) {
				formBuilder.add("article", ParamCodec.encodeField(article));
			}
			if (!TextUtils.isEmpty(deepLink)) {
				formBuilder.add("deep_link", ParamCodec.encodeField(deepLink));
			}
			formBuilder.add("feed_permission", ParamCodec.encodeField(permission));
			Request request = new Request.Builder()
					.addHeader(encodeHeaderValue("client_version"), ParamCodec.encodeHeader(versionName))
					.addHeader(encodeHeaderValue("account"), ParamCodec.encodeHeader(account))
					.addHeader(encodeHeaderValue("packagename"),
							ParamCodec.encodeHeader(MembershipManager.getInstance().getConvertPackageName()))
					.addHeader(encodeHeaderValue("store_package_name"), ParamCodec.encodeHeader(packageName))
					.url(EnvSelector.getApiUrl() + "/feed/video")
					.method("POST", formBuilder.build())
					.build();
			SysApplication.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Request failedRequest, IOException e) {
					finishUpload(dialog, false, "");
				}

				@Override
				public void onResponse(Response response) throws IOException {
					// Any HTTP reply ends the upload, and only a success status counts as a posted
					// video.
					finishUploadAfterDelay(dialog, response.isSuccessful());
				}
			});
		} catch (Exception e) {
			// Failures while building the request, such as a missing package record, end the
			// upload at once with an empty message.
			finishUpload(dialog, false, "");
			e.printStackTrace();
		}
	}
}
