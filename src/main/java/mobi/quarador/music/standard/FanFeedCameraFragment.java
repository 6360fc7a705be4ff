/*
 * Shows a capture screen that takes a photo on tap or a time-limited video on long press, or lets
 * the user pick an image or video, and passes the result to FanFeedUploadActivity. onResume
 * chooses camera, gallery-only or settings-prompt mode from the granted permissions and a stored
 * first-run flag, and currentMode then decides what a tap on rlCamera does. A long press sets
 * recording and starts a ProgressTicker thread whose 10 ms ticks reach RecordProgressHandler,
 * which fills customProgress and at maxProgress makes the same camera.c.e() call that lifting the
 * finger makes. The capturing and recording flags, shared by the nested listener classes, keep a
 * photo and a recording from starting over each other.
 */
package mobi.quarador.music.standard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookSdk;
import com.flurgle.camerakit.CameraListener;
import com.flurgle.camerakit.CameraView;

import quarador.android.a090manika.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import mobi.quarador.music.aggregate.SongListListener;
import mobi.quarador.music.aggregate.PermissionHelper;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.util.ConfirmDialogs;
import mobi.quarador.music.standard.util.ExpandedTouchDelegate;
import mobi.quarador.music.standard.util.TwoButtonCallback;
import mobi.quarador.music.standard.util.extendobject.CustomProgress;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

public class FanFeedCameraFragment extends Fragment implements SongListListener {
	/**
	 * Simple class name, used as the Log.e tag when loadScaledBitmap fails.
	 */
	final String tag = FanFeedCameraFragment.this.getClass().getSimpleName();
	@BindView(R.id.camera)
	CameraView camera;
	@BindView(R.id.ivGallery)
	ImageView ivGallery;
	@BindView(R.id.btnCameraSwitch)
	Button btnCameraSwitch;
	@BindView(R.id.btnFlash)
	Button btnFlash;
	@BindView(R.id.rlCamera)
	RelativeLayout rlCamera;
	@BindView(R.id.customProgress)
	CustomProgress customProgress;
	@BindView(R.id.rlGallery)
	RelativeLayout rlGallery;
	@BindView(R.id.tvSettings)
	TextView tvSettings;
	@BindView(R.id.tvDes)
	TextView tvDes;
	@BindView(R.id.rlControl)
	View rlControl;
	ExpandedTouchDelegate touchAreaHelper;
	TouchDelegate flashTouchDelegate;
	/**
	 * Latest ProgressTicker thread, kept so onPause and the next long press can interrupt it.
	 */
	Thread recordThread = null;
	/**
	 * Cycles 0, 1, 2 in clickFlash; showCameraMode reloads it from CameraView.a and sets the
	 * matching icon.
	 */
	private int flashMode;
	private boolean frontFacing;
	private boolean cameraStarted;
	/**
	 * Set by onSongsAdded for code 103 and by onSongsRemoved for any known code; onDestroy then
	 * stores firstTimeAskPermission as false, so later launches take onResume's non-requesting
	 * branch.
	 */
	private boolean askedPermission = false;
	/**
	 * Set by onActivityResult after a gallery pick, so the resume that follows returning from the
	 * picker skips mode selection and leaves the views as they are.
	 */
	boolean skipResume;
	/**
	 * Set by onSongsRemoved so the next resume does not ask again straight after the mode was
	 * already chosen there; it is consumed once.
	 */
	private boolean skipPermissionRequest;
	// one progress step per 10 ms of recording
	final int maxProgress = ConfigManager.config.fanfeedConfig.videoRecordSec * 100;
	/**
	 * Gates CaptureClickListener and RecordLongClickListener: only camera mode takes photos or
	 * records.
	 */
	ImageSourceOption currentMode = ImageSourceOption.none;

	/**
	 * capturing lasts from a tap until onPictureTaken; recording lasts from a long press until
	 * release, cancel or the last progress tick.
	 */
	boolean	capturing, recording;

	/**
	 * Receives the tick counts that ProgressTicker sends from its own thread.
	 */
	Handler progressHandler = new RecordProgressHandler(this);

	@Override
	public void onResume() {
		super.onResume();
		// Consume the one-shot skip, so only the single resume after a gallery pick is skipped.
		if (skipResume) {
			skipResume = false;
		} else {
			// First-run flow: ask for storage (101), camera (102), then audio (103), one per
			// resume; the permission dialog pauses the screen, so the resume after each answer
			// asks for the next missing one.
			if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("firstTimeAskPermission", true)) {
				if (skipPermissionRequest) {
					skipPermissionRequest = false;
				} else {
					// Storage is asked first because refreshGalleryThumbnail reads the media store
					// in both camera and gallery mode.
					if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(getActivity(),
								new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
					} else if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(getActivity(),
								new String[]{Manifest.permission.CAMERA}, 102);
					} else if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(getActivity(),
								new String[]{Manifest.permission.RECORD_AUDIO},103);
					} else {
						showCameraMode();
					}
				}
			} else {
				// Later runs never ask: no storage gives the settings prompt, camera plus audio
				// gives camera mode, and any other case gives gallery-only mode.
				if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					showSettingsMode();
				} else if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
					showCameraMode();
				} else {
					showGalleryMode();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the flag makes showCameraMode call camera.start() again on the next resume.
		if (cameraStarted) {
			cameraStarted = false;
			camera.c.b();
		}
		// Stops the progress ticker so no further ticks reach the handler while paused.
		if (recordThread != null) {
			recordThread.interrupt();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only after the user has actually been asked does the first-run request flow stop for
		// later launches.
		if (askedPermission) {
			PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("firstTimeAskPermission", false).commit();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fanfeed_camera, container, false);
		ButterKnife.bind(this, view);
		// A tap takes a photo, a long press starts recording, and the touch listener watches
		// release and cancel to end it.
		rlCamera.setOnClickListener(new CaptureClickListener(this));
		rlCamera.setOnLongClickListener(new RecordLongClickListener(this));
		rlCamera.setOnTouchListener(new RecordTouchListener(this));
		// Default camera listener for videos; a tap replaces it with a PictureTakenListener.
		camera.setCameraListener(new VideoTakenListener(this));
		touchAreaHelper = new ExpandedTouchDelegate(rlControl);
		// Posted so the expanded hit areas are computed after rlControl has been laid out.
		rlControl.post(new ExpandTouchAreasTask(this));
		return view;
	}

	@OnClick
	public void clickGallery(View view) {
		// Before API 19 a chooser over ACTION_GET_CONTENT is used; later the document picker takes
		// both MIME types through EXTRA_MIME_TYPES, because setType holds only one.
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/* video/*");
			startActivityForResult(Intent.createChooser(intent, "select_picture"), 105);
		} else {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
			startActivityForResult(intent, 105);
		}
	}

	@OnClick
	public void clickFlash(View view) {
		// Any value outside 0–2 leaves flash and icon unchanged.
		switch (flashMode) {
			case 0:
				flashMode = 1;
				btnFlash.setBackgroundResource(R.drawable.fanfeed_camera_flash);
				camera.setFlash(1);
				break;
			case 1:
				flashMode = 2;
				btnFlash.setBackgroundResource(R.drawable.fanfeed_camera_flash_auto);
				camera.setFlash(2);
				break;
			case 2:
				flashMode = 0;
				btnFlash.setBackgroundResource(R.drawable.fanfeed_camera_flash_off);
				camera.setFlash(0);
				break;
		}
	}

	@OnClick
	public void clickCameraSwitch(View view) {
		frontFacing = !frontFacing;
		CameraView camera = this.camera;
		// Passes setFacing whichever of 0 and 1 camera.a does not hold; the CameraView.b result is
		// not used here.
		switch (camera.a) {
			case 0:
				camera.setFacing(1);
				break;
			case 1:
				camera.setFacing(0);
				break;
		}
		CameraView.b(getActivity());
		// The flash button shows only while frontFacing is false.
		updateFlashVisibility(frontFacing ? false : true);
	}

	/**
	 * Also adds or removes the flash button's expanded touch area, so a hidden button gets no taps
	 * through it; flashTouchDelegate stays null until ExpandTouchAreasTask has run.
	 */
	private void updateFlashVisibility(boolean visible) {
		if (visible) {
			btnFlash.setVisibility(View.VISIBLE);
			if (touchAreaHelper != null) {
				touchAreaHelper.addDelegate(flashTouchDelegate);
			}
		} else {
			btnFlash.setVisibility(View.GONE);
			if (touchAreaHelper != null) {
				if (flashTouchDelegate != null) {
					touchAreaHelper.delegates.remove(flashTouchDelegate);
				}
			}
		}
	}

	@OnClick
	public void clickSettings(View view) {
		openAppSettings();
	}

	/**
	 * Opens this app's system details screen, where the user can grant the denied permissions;
	 * used by the settings text and the camera-off dialog.
	 */
	final void openAppSettings() {
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", getActivity().getPackageName(), null));
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	private void showCameraMode() {
		currentMode = ImageSourceOption.camera;
		tvDes.setVisibility(View.GONE);
		tvSettings.setVisibility(View.GONE);
		rlCamera.setVisibility(View.VISIBLE);
		customProgress.setVisibility(View.VISIBLE);
		rlGallery.setVisibility(View.VISIBLE);
		btnCameraSwitch.setVisibility(View.VISIBLE);
		// Guarded so repeated resumes do not start the camera twice; onPause clears the flag.
		if (!cameraStarted) {
			cameraStarted = true;
			camera.start();
		}
		if (camera != null) {
			flashMode = CameraView.a(getActivity());
			frontFacing = CameraView.b(getActivity()) == 1;
		}
		switch (flashMode) {
			case 0:
				btnFlash.setBackgroundResource(R.drawable.fanfeed_camera_flash_off);
				break;
			case 1:
				btnFlash.setBackgroundResource(R.drawable.fanfeed_camera_flash);
				break;
			case 2:
				btnFlash.setBackgroundResource(R.drawable.fanfeed_camera_flash_auto);
				break;
		}
		updateFlashVisibility(frontFacing ? false : true);
		boolean requesting = false;
		// The teaching toast shows on the first three camera-mode entries: stored counts 0, 1 and
		// 2 show it and are raised to 1, 2 and 3, after which it stops.
		int requestCount = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("cameraToastCount", 0);
		if (requestCount < 3) {
			requesting = true;
			PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("cameraToastCount", ++requestCount).commit();
		}
		if (requesting) {
			ToastHelper.makeToastFromResource(getActivity(), R.string.CToolCameraButtonTeachingToast, Toast.LENGTH_SHORT).show();
		}
		refreshGalleryThumbnail();
	}

	private void showGalleryMode() {
		currentMode = ImageSourceOption.gallery;
		tvDes.setVisibility(View.GONE);
		tvSettings.setVisibility(View.GONE);
		rlCamera.setVisibility(View.VISIBLE);
		customProgress.setVisibility(View.VISIBLE);
		rlGallery.setVisibility(View.VISIBLE);
		btnFlash.setVisibility(View.GONE);
		btnCameraSwitch.setVisibility(View.GONE);
		refreshGalleryThumbnail();
	}

	private void showSettingsMode() {
		currentMode = ImageSourceOption.settings;
		tvDes.setVisibility(View.VISIBLE);
		tvSettings.setVisibility(View.VISIBLE);
		rlCamera.setVisibility(View.GONE);
		customProgress.setVisibility(View.GONE);
		rlGallery.setVisibility(View.GONE);
		btnFlash.setVisibility(View.GONE);
		btnCameraSwitch.setVisibility(View.GONE);
	}

	private void refreshGalleryThumbnail() {
		String[] projection = new String[]{
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATE_TAKEN,
				MediaStore.Images.Media.MIME_TYPE,
		};
		// Sorted newest first by DATE_TAKEN, so the first row is the latest photo; column 1 in the
		// projection is DATA, the file path.
		final Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
				MediaStore.Images.Media.DATE_TAKEN + " DESC");
		// With no images, or a path whose file is missing, the thumbnail keeps its previous image.
		if (cursor.moveToFirst()) {
			String imageLocation = cursor.getString(1);
			File imageFile = new File(imageLocation);
			if (imageFile.exists()) {
				new StringBuilder("gallery thumbnail = ").append(imageFile.getAbsolutePath());
				Bitmap bm = loadScaledBitmap(Uri.fromFile(new File(imageLocation)));
				ivGallery.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ivGallery.setImageBitmap(bm);
			}
		}
	}

	public static final int MAX_IMAGE_DIMENSION = 1024;

	/**
	 * Decodes in two passes and rotates by the EXIF orientation; returns null if the file cannot
	 * be opened or read.
	 */
	private Bitmap loadScaledBitmap(Uri selectedImage) {
		Bitmap bitmap = null;
		try {
			InputStream f = getActivity().getContentResolver().openInputStream(selectedImage);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the image size; the stream it consumes is closed and
			// reopened for the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(f, null, options);
			if (f != null) {
				f.close();
			}
			int scale = 1;
			if (options.outHeight > MAX_IMAGE_DIMENSION || options.outWidth > MAX_IMAGE_DIMENSION) {
				// Scale is the power of two nearest to longest/1024: for a 4000 px side, 1024/4000
				// = 0.256, log(0.256)/log(0.5) ≈ 1.97, rounded to 2, so scale 4 decodes about 1000
				// px. Images of 1024 px or less keep scale 1.
				scale = (int) Math.pow(2, (int) Math.round(Math.log(MAX_IMAGE_DIMENSION / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			f = getActivity().getContentResolver().openInputStream(selectedImage);
			bitmap = BitmapFactory.decodeStream(f, null, options);
			if (f != null) {
				f.close();
			}

			// Reads EXIF from the Uri's path, which names the file for the file Uri that
			// refreshGalleryThumbnail passes.
			ExifInterface exif = new ExifInterface(selectedImage.getPath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			Bitmap rotatedBitmap = null;
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotatedBitmap = rotateBitmap(bitmap, 90);
					bitmap.recycle();
					bitmap = rotatedBitmap;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotatedBitmap = rotateBitmap(bitmap, 180);
					bitmap.recycle();
					bitmap = rotatedBitmap;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotatedBitmap = rotateBitmap(bitmap, 270);
					bitmap.recycle();
					bitmap = rotatedBitmap;
					break;
			}
		} catch (FileNotFoundException e) {
			Log.e(tag, "getBitmap(uri).FileNotFoundException = " + e);
			return null;
		} catch (IOException e) {
			Log.e(tag, "getBitmap(uri).IOException = " + e);
			return null;
		}
		return bitmap;
	}

	/**
	 * Rotates the whole bitmap about its origin with filtering; the caller recycles the source
	 * afterwards.
	 */
	private static Bitmap rotateBitmap(final Bitmap bitmap, final float getOrientation) {
		Matrix matrix = new Matrix();
		matrix.postRotate(getOrientation);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
				matrix, true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// 105 is the request code from clickGallery; a cancelled pick does nothing.
			if (requestCode == 105) {
				skipResume = true;
				final Uri uri = data.getData();
				String filePath = uri.getEncodedPath();
				new StringBuilder().append("selectedMediaUri = ").append(uri.toString()).toString();
				String mimeType = getActivity().getContentResolver().getType(uri);
				// Type is decided by "image" or "video" in the Uri text or by the MIME prefix,
				// images first; anything else is ignored apart from skipResume.
				if (uri.toString().contains("image") || (mimeType != null && mimeType.startsWith("image/"))) {
					String cacheImagePath = life.knowledge4.videotrimmer.b.c_2.a(FacebookSdk.getApplicationContext(), data.getData());
					((FanFeedUploadActivity) getActivity()).showPreview(cacheImagePath, true);
				} else if (uri.toString().contains("video") || (mimeType != null && mimeType.startsWith("video/"))) {
					FanFeedUploadActivity activity = (FanFeedUploadActivity) getActivity();
					Intent trimIntent = new Intent(activity, TrimmerActivity.class);
					trimIntent.putExtra("EXTRA_VIDEO_PATH", life.knowledge4.videotrimmer.b.c_2.a(activity, uri));
					// Started from the activity, so the trimmer's 1002 result goes to
					// FanFeedUploadActivity, not to this fragment.
					activity.startActivityForResult(trimIntent, 1002);
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// PermissionHelper routes the result back through onSongsAdded or onSongsRemoved with the
		// same request code.
		PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public final void onSongsAdded(int code, List<String> requestedPermissions) {
		switch (code) {
			case 101:
				break;
			case 102:
				break;
			case 103:
				askedPermission = true;
				break;
		}
	}

	@Override
	public final void onSongsRemoved(int code, List<String> requestedPermissions) {
		// Code 101 (storage) leads to the settings prompt; 102 and 103 leave gallery-only mode,
		// matching onResume's choice on later runs.
		skipPermissionRequest = true;
		switch (code) {
			case 101:
				askedPermission = true;
				showSettingsMode();
				break;
			case 102:
				askedPermission = true;
				showGalleryMode();
				break;
			case 103:
				askedPermission = true;
				showGalleryMode();
				break;
		}
	}

	/**
	 * Tap on rlCamera: in camera mode it takes a photo, otherwise it offers to open app settings.
	 */
	static final class CaptureClickListener implements View.OnClickListener {
		final FanFeedCameraFragment fragment;

		CaptureClickListener(FanFeedCameraFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public final void onClick(View v) {
			if (fragment.currentMode == ImageSourceOption.camera) {
				fragment.rlCamera.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.alpha_effect));
				// Each tap in camera mode installs a new PictureTakenListener in place of the
				// current listener.
				fragment.camera.setCameraListener(new PictureTakenListener(this));
				// Ignores the tap while a photo is being taken or a video is recording.
				if (!fragment.capturing && !fragment.recording) {
					fragment.capturing = true;
					fragment.camera.c.c();
					return;
				}
				return;
			}
			ConfirmDialogs.showConfirmWithTitle(fragment.getActivity(), "", fragment.getResources().getString(R.string.CToolPermissionCameraOrMicrophoneNotEnabled), fragment.getResources().getString(R.string.cancel), fragment.getResources().getString(R.string.CToolPermissionSettings), new OpenSettingsCallback(this));
		}

		static final class PictureTakenListener extends CameraListener {
			final CaptureClickListener clickListener;

			PictureTakenListener(CaptureClickListener clickListener) {
				super();
				this.clickListener = clickListener;
			}

			@Override
			public final void onPictureTaken(byte[] jpeg) {
				super.onPictureTaken(jpeg);
				// Clears capturing so the next tap can take a photo, then hands the JPEG bytes to
				// SavePhotoTask.
				clickListener.fragment.capturing = false;
				String logTag = clickListener.fragment.tag;
				new StringBuilder("onPictureTaken, jpeg = ").append(jpeg);
				new SavePhotoTask(clickListener.fragment).execute(jpeg);
			}
		}

		/**
		 * Right button opens app settings; left only closes the dialog.
		 */
		static final class OpenSettingsCallback implements TwoButtonCallback {
			final CaptureClickListener clickListener;

			OpenSettingsCallback(CaptureClickListener clickListener) {
				this.clickListener = clickListener;
			}

			@Override
			public final void onLeft() {
			}

			@Override
			public final void onRight() {
				this.clickListener.fragment.openAppSettings();
			}
		}
	}

	static final class RecordLongClickListener implements View.OnLongClickListener {
		final FanFeedCameraFragment fragment;

		RecordLongClickListener(FanFeedCameraFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public final boolean onLongClick(View v) {
			String logTag = fragment.tag;
			// Starts only in camera mode and when neither a photo nor a recording is in progress.
			if (fragment.currentMode == ImageSourceOption.camera && !fragment.capturing && !fragment.recording) {
				fragment.recording = true;
				String startTag = fragment.tag;
				fragment.camera.c.d();
				fragment.customProgress.setmTotalProgress(fragment.maxProgress);
				// The ticker of a recording stopped early would otherwise end this one with its last tick.
				if (fragment.recordThread != null) {
					fragment.recordThread.interrupt();
				}
				fragment.recordThread = new Thread(new ProgressTicker(this));
				fragment.recordThread.start();
			}
			// Returning true consumes the long press, so the tap handler does not also fire on
			// release.
			return true;
		}

		/**
		 * Ticks once per 10 ms, up to maxProgress, sending each count to the progress handler; an
		 * interrupt from onPause or from the next recording's start ends it early.
		 */
		static final class ProgressTicker implements Runnable {
			final RecordLongClickListener longClickListener;

			ProgressTicker(RecordLongClickListener longClickListener) {
				this.longClickListener = longClickListener;
			}

			@Override
			public final void run() {
				try {
					int i = 1;
					// Sends counts 1 to maxProgress, one per 10 ms; an interrupt during sleep ends
					// the loop.
					while (i <= longClickListener.fragment.maxProgress) {
						Thread.sleep(10);
						Message msg = longClickListener.fragment.progressHandler.obtainMessage();
						msg.arg1 = i;
						longClickListener.fragment.progressHandler.sendMessage(msg);
						i++;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	static final class RecordTouchListener implements View.OnTouchListener {
		final FanFeedCameraFragment fragment;

		RecordTouchListener(FanFeedCameraFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public final boolean onTouch(View v, MotionEvent event) {
			// Action 0 is ACTION_DOWN, 1 ACTION_UP and 3 ACTION_CANCEL; release and cancel make
			// the same call when recording.
			switch (event.getAction()) {
				case 0:
					String downTag = fragment.tag;
					break;
				case 1:
					String upTag = fragment.tag;
					// recording is cleared before camera.c.e(), so the progress handler will not
					// make that call again on a later tick; the 300 ms sleep blocks the thread
					// delivering touch events.
					if (fragment.recording) {
						fragment.recording = false;
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						String stopTag = fragment.tag;
						fragment.camera.c.e();
						break;
					}
					break;
				case 3:
					String cancelTag = fragment.tag;
					if (fragment.recording) {
						fragment.recording = false;
						try {
							Thread.sleep(300);
						} catch (InterruptedException e2) {
							e2.printStackTrace();
						}
						fragment.camera.c.e();
						break;
					}
					break;
			}
			// Returning false lets the view's own click and long-press detection still see the
			// events.
			return false;
		}
	}

	static final class VideoTakenListener extends CameraListener {
		final FanFeedCameraFragment fragment;

		VideoTakenListener(FanFeedCameraFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public final void onVideoTaken(File video) {
			super.onVideoTaken(video);
			String logTag = fragment.tag;
			new StringBuilder("video.path = ").append(video.getAbsolutePath());
			((FanFeedUploadActivity) fragment.getActivity()).showPreview(video.getAbsolutePath(), false);
		}

		@Override
		public final void a() {
			super.a();
		}

		@Override
		public final void b() {
			super.b();
		}
	}

	/**
	 * Widens the tap areas of the flash, gallery, switch and capture controls inside rlControl,
	 * and keeps the flash one so updateFlashVisibility can remove and re-add it.
	 */
	static final class ExpandTouchAreasTask implements Runnable {
		final FanFeedCameraFragment fragment;

		ExpandTouchAreasTask(FanFeedCameraFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public final void run() {
			fragment.flashTouchDelegate = fragment.touchAreaHelper.addExpandedArea(fragment.btnFlash, 100);
			fragment.touchAreaHelper.addExpandedArea(fragment.rlGallery, 50);
			fragment.touchAreaHelper.addExpandedArea(fragment.btnCameraSwitch, 100);
			fragment.touchAreaHelper.addExpandedArea(fragment.rlCamera, 100);
			fragment.rlControl.setTouchDelegate(fragment.touchAreaHelper);
		}
	}

	static final class RecordProgressHandler extends Handler {
		final FanFeedCameraFragment fragment;

		RecordProgressHandler(FanFeedCameraFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			fragment.customProgress.setProgress(msg.arg1);
			// At the last tick, e.g. arg1 1500 for 15 s, a still-running recording is ended the
			// same way a release ends it.
			if (fragment.recording && fragment.maxProgress == msg.arg1) {
				fragment.recording = false;
				fragment.camera.c.e();
			}
		}
	}
}
