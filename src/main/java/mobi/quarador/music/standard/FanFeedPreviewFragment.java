/*
 * Shows a preview of what will be attached to a fan feed post: either a photo that the user pans
 * and zooms inside a square cropper sized to the screen width, or a video played through the
 * shared VideoPlayerManager, plus a text box with a line limit. onCreateView reads the path and
 * the photo flag from the arguments and takes one of these two branches. For a photo, the source
 * is copied to a temp file and decoded on a background thread, and imageHandler hands the result
 * to the PhotoView on the main thread. saveOutput2 later crops, scales and writes back to that
 * temp file, which getResultPath then reports. Video fullscreen, completion and play-button state
 * change through EventBus events received between onStart and onStop.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.devbrackets.android.exomedia.a.b_2;
import com.devbrackets.android.exomedia.a.c_2;
import com.devbrackets.android.exomedia.a.d;
import com.google.android.exoplayer.AspectRatioFrameLayout;

import quarador.android.a090manika.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.cropper.cropoverlay.edge.CropEdge;
import mobi.quarador.music.standard.cropper.cropoverlay.util.CropOverlayHelper;
import mobi.quarador.music.standard.cropper.photoview.ImageBoundsProvider;
import mobi.quarador.music.standard.cropper.photoview.PhotoView;
import mobi.quarador.music.standard.event.BoolIntHolder;
import mobi.quarador.music.standard.event.IntBoolHolder;
import mobi.quarador.music.standard.util.FileUtils;
import mobi.quarador.music.standard.util.LineCounter;
import mobi.quarador.music.standard.video.AutoplayVideoView;
import mobi.quarador.music.standard.video.VideoPlayerManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 팬피드글에 붙이려는 영상 및 화면리용선택결과, 화면표시용조각.
 */
public class FanFeedPreviewFragment extends Fragment {

	/**
	 * PhotoView that holds the decoded photo; imageHandler sets its scale limits from the crop
	 * edge size, and saveOutput2 renders it to a bitmap.
	 */
	@BindView(R.id.notzz_crop_photo)
	PhotoView cropPhoto;
	
	@BindView(R.id.notzz_cropper_layout)
	RelativeLayout cropperView;		//cropper内에 있는 간여화면
	
	/**문자입력용*/
	@BindView(R.id.etInput)
	EditText etInput;
	
	/**
	 * isVideo is set only in the non-photo branch of onCreateView, so the two flags are never both
	 * true.
	 */
	private boolean isPhoto;
	private boolean isVideo;

	/**화면표시용*/
	@BindView(R.id.rlVideoView)
	RelativeLayout rlVideoView;

	/**video객체*/
	AutoplayVideoView videoView;
	/** The {@link VideoPlayerManager}. */
	VideoPlayerManager videoManager;
	/**영상재생용Layout*/
	private AspectRatioFrameLayout videoLayout;
	/**전체화면상태*/
	private boolean isFullScreen;
	/**전체화면 전 크기*/
	private FrameLayout.LayoutParams savedLayoutParams;
	
	final String tag = this.getClass().getSimpleName();

	@BindView(R.id.ivVideoPlay)
	ImageView ivVideoPlay;

	/**
	 * Counts rebuilds of the video view triggered by errors; reset to zero in onCreateView.
	 */
	int retryCount;
	/**재생이 끝났는가?*/
	boolean playbackCompleted;

	/**
	 * Keeps videoView from being added to videoLayout a second time when setupVideoView runs again
	 * after an error.
	 */
	private boolean viewAdded;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop means the @Subscribe handlers below run
		// only while the fragment is started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fanfeed_preview, container, false);
		
		ButterKnife.bind(this, v);
		// ADJUST_PAN pans the window instead of resizing it, so the soft keyboard does not shrink
		// the preview layout.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		videoLayout = (AspectRatioFrameLayout) v.findViewById(R.id.video_layout);
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Without arguments, path keeps its "" initializer and isPhoto stays false, so the
			// video branch runs.
			path = arguments.getString("BUNDLE_PATH");
			isPhoto = arguments.getBoolean("BUNDLE_IS_PHOTO");
		}

		if(isPhoto) {
			initCropPhotoFunction(path);
		}else{
			isVideo = true;
			rlVideoView.setVisibility(View.VISIBLE);
			cropperView.setVisibility(View.GONE);
			videoLayout.setVisibility(View.VISIBLE);
			ivVideoPlay.setVisibility(View.VISIBLE);
			isFullScreen = false;
			retryCount = 0;
			// A 0x0 start means height 0 reads as "no size saved yet" when leaving fullscreen.
			savedLayoutParams = new FrameLayout.LayoutParams(0, 0);

			if (isVideo) {
				setupVideoView();

				VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
				if (videoPlayerManager != null) {
					// Configures the shared manager for this screen: fit to screen, attach
					// controls but keep them hidden, and give it this activity.
					videoPlayerManager.fitScreen = true;
					videoPlayerManager.attachControls(true);
					videoPlayerManager.setControlsVisible(false);
					videoPlayerManager.activity = getActivity();
					videoPlayerManager.runTimeout();
				}
			}
		}
		// 글表示panel.
		etInput.setTypeface(SysApplication.typeface);
		etInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// When the text holds more than seven line separators, an inserted text that is
				// exactly the system line separator is removed. Any other insertion instead cuts
				// everything from the position LineCounter reports to the end. Each delete edits
				// the Editable and re-enters this callback, which does nothing further once the
				// count is back to seven or fewer.
				int lineNum = LineCounter.countLineSeparators(s);
				if(lineNum > 7){
					int pos = LineCounter.indexOfEighthLine(s.toString());
					if(pos != -1) {
						CharSequence deleteSeq = s.subSequence(start, start + count);
						String lineSeparator = System.getProperty("line.separator");
						if (deleteSeq.toString().equals(lineSeparator)) {
							etInput.getText().delete(start, start + count);
						} else {
							etInput.getText().delete(pos, s.length());
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		return v;
	}
	
	private File tmpFile;
	/**
	 * Same path as tmpFile, so the cropped JPEG overwrites the copied photo rather than the file
	 * at path.
	 */
	private String outputPath;		//사용자가 기대하고있는 자래보관경로
	private Uri outputUri;

	/**원본화면장소서브당*/
	Uri sourceUri;

	/** Application context kept for decoding off the main thread. */
	private Context appContext;

	/** local file 에 대한 url */
	private String path = "";
	/**
	 * Stays null until saveOutput2 succeeds; getResultPath then falls back to path.
	 */
	private String resultPath = null;


	/**
	 * Written by the decode thread in initCropPhotoFunction and read by imageHandler after that
	 * thread posts its message.
	 */
	Drawable photoDrawable;
	
	float scale = 1.0f;
	
	/**
	 * Runs on the looper of the thread that built the fragment. It picks the scale that makes the
	 * image's shorter side one pixel larger than the matching crop edge. Example: a 800x600 image
	 * with a crop edge height of 359 gives scale = 360/600 = 0.6, so the minimum is 0.6, the
	 * medium 1.2 and the maximum 1.8.
	 */
	Handler imageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int height =  photoDrawable.getIntrinsicHeight();
			int width  =  photoDrawable.getIntrinsicWidth();

			float cropEdgeWidth = CropEdge.getWidth();
			float cropEdgeHeight = CropEdge.getHeight();



			// The two branches cover every width/height pair, so scale is always reassigned here.
			if(height <= width){
				scale = (cropEdgeHeight+1) / height;
			}else if(width < height) {
				scale = (cropEdgeWidth+1) / width;
			}

			cropPhoto.setMaximumScale(scale*3);
			cropPhoto.setMediumScale(scale*2);
			cropPhoto.setMinimumScale(scale);

			cropPhoto.setImageDrawable(photoDrawable);

			cropPhoto.setScale(scale);
		}
	};

	/**
	 * 입력한 CropPhotoFunction 을 초기화한다.
	 */
	private void initCropPhotoFunction(String path) {

		DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
		// Width-by-width layout params make the cropper square at the full screen width.
		cropperView.setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.widthPixels,
				displayMetrics.widthPixels));
		rlVideoView.setVisibility(View.GONE);
		cropperView.setVisibility(View.VISIBLE);

		// Reports the rectangle spanned by the four CropEdge coordinates to the PhotoView.
		cropPhoto.setImageBoundsProvider(new ImageBoundsProvider() {
			@Override
			public Rect getImageBounds() {
				return new Rect((int) CropEdge.LEFT.coordinate, (int) CropEdge.TOP.coordinate,
						(int) CropEdge.RIGHT.coordinate, (int) CropEdge.BOTTOM.coordinate);
			}
		});


		// The photo is copied into app storage so cropping never writes to the file at path. A
		// failed copy is only logged, and decoding still proceeds on tmpFile.
		tmpFile = FileUtils.getStorageFile(getActivity(), ".interchan/tmp_kestrelUploadPhoto.jpg");

		try {
			FileUtils.copyFile(new File(path), tmpFile);
		} catch (IOException e) {
			Log.e(tag , "copyFileUsingFileStreams.IOException = "+e);
		}


		this.outputPath = tmpFile.getPath();
		outputUri = Uri.fromFile(new File(outputPath));

		// sourceUri and outputUri both point at the temp copy, so decoding reads it and saving
		// overwrites it.
		this.sourceUri = Uri.fromFile(new File(outputPath));		//결리리용, 서렴파일장소설정하다.

		StringBuilder sb = new StringBuilder();
		sb.append("initCropPhotoFunction, path = ").append(path);

		// The application context and resources are captured on the main thread, so loadBitmap on
		// the worker thread does not need getActivity.
		appContext = getActivity().getApplicationContext();
		final Resources resources = getResources();

		// Decodes on a worker thread, then sends an empty message whose only role is to wake
		// imageHandler on the handler's thread.
		Thread imageBuildThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmapSource = loadBitmap(sourceUri);
				//Drawable conversion
				photoDrawable = new BitmapDrawable(resources, bitmapSource);

				Message m = new Message();

				imageHandler.sendMessage(m);
			}
		});

		imageBuildThread.start();
	}

	/**
	 * Creates and saves the output from the cropper.
	 */
	public final boolean saveOutput2() {
		StringBuilder sb = new StringBuilder();
		sb.append("saveOutput(), isPhoto = ").append(isPhoto);

		boolean saveResult = false;
		if (isPhoto) {

			// Draws the PhotoView as it appears on screen into an RGB_565 bitmap of the view's
			// size, then maps the crop edges into that bitmap.
			Bitmap bitmapSource = Bitmap.createBitmap(cropPhoto.getWidth(), cropPhoto.getHeight(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmapSource);
			cropPhoto.draw(canvas);

			Rect actualImageRect = CropOverlayHelper.getImageRect(bitmapSource, cropPhoto);

			// Converts screen units to bitmap units. Example: a 1080-px bitmap and a 1080-px image
			// rect give scaleX 1, so X is just CropEdge.LEFT minus rect.left.
			float scaleX = (float) bitmapSource.getWidth() / actualImageRect.width();
			float scaleY = (float) bitmapSource.getHeight() / actualImageRect.height();

			float X = (CropEdge.LEFT.coordinate - actualImageRect.left) * scaleX;
			float Y = (CropEdge.TOP.coordinate - actualImageRect.top) * scaleY;

			float width = CropEdge.getWidth()* scaleX;
			float height = CropEdge.getHeight() * scaleY;

			sb.append("getCroppedImage - X:").append(X).append(", Y:").append(Y)
					.append(", Width:").append(width).append(", Height:").append(height);

			// X and Y are truncated to int, and the width and height are clamped to the bitmap's
			// own size.
			Bitmap croppedBitmap = Bitmap.createBitmap(bitmapSource, (int) X, (int) Y,
					(int) Math.min(bitmapSource.getWidth(), width),
					(int) Math.min(bitmapSource.getHeight(), height));

			if (outputUri != null) {
				OutputStream outputStream = null;
				try {
					outputStream = getActivity().getContentResolver().openOutputStream(outputUri);
					// The crop is stretched to 800x800 whatever its aspect ratio, then written as
					// JPEG at quality 90.
					croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, 800, 800, false);
					// SCALED 800x800
					if (outputStream != null) {
						croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
					}
				} catch (FileNotFoundException ex) {
					Log.e(tag , "saveOutput().FileNotFoundException: "+ex);
					// Returns false here; the finally block still closes the stream.
					return saveResult;
				} finally {
					com.nostra13.universalimageloader.utils.IoUtils.closeSilently(outputStream);
				}

				// resultPath is set only after the write completes without a
				// FileNotFoundException.
				croppedBitmap.recycle();
				resultPath = outputPath;
				saveResult = true;
			} else {
				Log.e(tag, "saveOutput():not defined image url");
			}

		}
		return saveResult;
	}

	/**
	 * Bitmap 얻는다.
	 */
	final Bitmap loadBitmap(Uri uri) {
		try {
			// Falls back to the activity when initCropPhotoFunction has not yet stored appContext.
			Context context = appContext != null ? appContext : getActivity();
			InputStream input = context.getContentResolver().openInputStream(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions, so a fresh stream is opened for the real
			// decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(input, null, options);
			if (input != null) {
				input.close();
			}

			//크기변환
			int scale = 1;
			if (options.outHeight > 1024 || options.outWidth > 1024) {
				// Computes 2^round(log2(maxSide/1024)). Example: 4000 px gives log2(3.906) ≈ 1.97,
				// which rounds to 2, so sample size 4 decodes to about 1000 px. 1500 px gives
				// 0.55, which rounds to 1, so sample size 2 gives 750 px.
				scale = (int) Math.pow(2, (int) Math.round(Math.log(1024 / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
			}

			// Decode bitmap with inSampleSize set
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			input = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(input, null, o2);
			if (input != null) {
				input.close();
			}

			//Rotation
			ExifInterface exifReader = new ExifInterface(uri.getPath());
			int orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			Bitmap rotatedBitmap = null;
			// Rotated results replace the decoded bitmap, which is recycled. Orientation values
			// other than normal or the three rotations return the bitmap unrotated.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotatedBitmap = rotateBitmap(bitmap, 90);
					bitmap.recycle();
					return rotatedBitmap;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotatedBitmap = rotateBitmap(bitmap, 180);
					bitmap.recycle();
					return rotatedBitmap;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotatedBitmap = rotateBitmap(bitmap, 270);
					bitmap.recycle();
					return rotatedBitmap;
				case ExifInterface.ORIENTATION_NORMAL:
					return bitmap;
			}

			return bitmap;
		} catch (FileNotFoundException ex) {
			Log.e(tag , "getBitmap(uri).FileNotFoundException = "+ex);
		} catch (IOException ex) {
			Log.e(tag , "getBitmap(uri).IOException = "+ex);
		}
		// Reached only after an I/O failure; callers then receive null.
		return null;
	}

	/**
	 * 그림을 돌린다.
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Filtered rotation about the origin; for 90 and 270 degrees the result's width and height
		// are swapped.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	
	/** 동영상 view를 만들고 재생 listener들을 설정한다. */
	final void setupVideoView() {
		// Each call makes the shared manager create a fresh video view, rewound to 0, and
		// re-registers all three listeners on it.
		videoManager = VideoPlayerManager.getInstance();

		videoManager.videoView = videoManager.createVideoView();
		videoManager.videoView.seekTo(0);
		videoView = videoManager.videoView;

		videoView.setOnPreparedListener(new d() {
			@Override public void a() {
				// Unmutes only when the global notification switch is on and playback has not
				// already finished once.
				if (SysApplication.switchAllNotification && !playbackCompleted) {
					videoManager.setMuted(false);
				}
			}
		});
		videoView.setOnCompletionListener(new b_2() {
			@Override public void a() {
				// This fragment's own IntBoolHolder subscriber handles 101 as a return to portrait
				// with the pre-fullscreen size.
				EventBus.getDefault().post(new IntBoolHolder(101, false));		//화면다시작게하고, reset 하기

				//UI처리
				playbackCompleted = true;
				VideoPlayerManager.getInstance().fullscreen = false;		//동영상재생 닫기하면  false로 셋팅한다.
			}
		});
		videoView.setOnErrorListener(new c_2() {
			@Override public boolean a() {
				// The post-increment retries while the count is 0, 1 or 2, so there are at most
				// three rebuilds; returning false is passed back to the caller.
				if (retryCount++ < 3) {
					setupVideoView();
				}
				return false;
			}
		});

		StringBuilder sb = new StringBuilder();
		sb.append("getVideoView(), path = ").append(path);

		videoView.setVideoURI(Uri.parse(path));

		if (VideoPlayerManager.getInstance().isPortrait()) {
			videoView.setScaleType(com.devbrackets.android.exomedia.core.video.a.b_2.CENTER_CROP);
		}

		final FrameLayout container = videoLayout;

		ViewGroup currentParent = (ViewGroup) videoView.getParent();
		// The view is added only when it is not already in videoLayout and has not been added
		// before.
		if (currentParent != null && currentParent == container) {
			// Do nothing
		} else if (!viewAdded) {
			viewAdded = true;
			container.addView(videoView);
		}
	}


	/**
	 * Pauses the video. The BoolIntHolder handler sends its message right after a restart, so the
	 * pause runs once that handler returns, leaving playback at the start.
	 */
	private Handler videoHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			videoView.pause();
		}
	};

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(IntBoolHolder event) {
		StringBuilder sb = new StringBuilder();
		sb.append("[Receive] PlayerOrientationEvent, event.action = ").append(event.intValue);

		// Code 100 toggles fullscreen according to boolValue, 101 forces portrait and 102 forces
		// landscape.
		switch (event.intValue) {
			case 100:	// 전체화면 전환

				boolean _isFullScreen = event.boolValue;

				if (isVideo) {
						isFullScreen = _isFullScreen;
						VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
						ViewGroup.LayoutParams videoParams = videoLayout.getLayoutParams();
						if (isFullScreen) {
							etInput.setVisibility(View.GONE);
							videoPlayerManager.updateFullscreenIcon(true);
							// The current size is saved before switching to MATCH_PARENT, so
							// leaving fullscreen can restore it.
							savedLayoutParams.width = videoParams.width;
							savedLayoutParams.height = videoParams.height;
							videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
							videoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
							getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
						} else {
							etInput.setVisibility(View.VISIBLE);
							videoPlayerManager.updateFullscreenIcon(false);
							// A height of 0 means no size was saved, so the current params are
							// left as they are.
							if (savedLayoutParams.height != 0) {
								videoParams.width = savedLayoutParams.width;
								videoParams.height = savedLayoutParams.height;
							}
							if (getActivity() != null && getActivity().getWindow() != null) {
								getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
							}
						}
						videoLayout.setLayoutParams(videoParams);
						VideoPlayerManager.getInstance().embeddedView.requestLayout();
					}

				break;
			case 101:	// 세로방향
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				etInput.setVisibility(View.VISIBLE);
				VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
				ViewGroup.LayoutParams videoParams = videoLayout.getLayoutParams();

				videoPlayerManager.updateFullscreenIcon(false);
				if (savedLayoutParams.height != 0) {
					videoParams.width = savedLayoutParams.width;
					videoParams.height = savedLayoutParams.height;
				}
				if (getActivity() != null && getActivity().getWindow() != null) {
					getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}

				break;
			case 102:	// 가로방향
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				etInput.setVisibility(View.GONE);
				VideoPlayerManager videoPlayerManager2 = VideoPlayerManager.getInstance();
				ViewGroup.LayoutParams videoParams2 = videoLayout.getLayoutParams();

				videoPlayerManager2.updateFullscreenIcon(true);
				// Saves the current size before filling the screen, as case 100 does.
				savedLayoutParams.width = videoParams2.width;
				savedLayoutParams.height = videoParams2.height;
				videoParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
				videoParams2.height = ViewGroup.LayoutParams.MATCH_PARENT;
				getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(BoolIntHolder event) {
		// Acts only after playback has completed once. intValue 1 with false restarts the video
		// from 0 and then pauses it through videoHandler. intValue 4 with false shows the play
		// icon and hides the controls.
		if (playbackCompleted) {
			ivVideoPlay.setVisibility(View.GONE);
			if (!event.boolValue && event.intValue == 1) {
				videoView.pause();
				videoView.seekTo(0);
				videoView.start();

				Message msg = videoHandler.obtainMessage();
				videoHandler.sendMessage(msg);
			} else if (!event.boolValue && event.intValue == 4) {
				ivVideoPlay.setVisibility(View.VISIBLE);

				VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
				if (videoPlayerManager != null){
					videoPlayerManager.setControlsVisible(false);
				}
			}
		}
	}

	@OnClick(R.id.ivVideoPlay)
	public void clickVideoPlay() {
		// Starts only when the video is not already playing. INVISIBLE keeps the icon's layout
		// space while it is hidden.
		if (!videoView.isPlaying()) {
			videoView.start();
			ivVideoPlay.setVisibility(View.INVISIBLE);

			VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
			if (videoPlayerManager != null) {
				videoPlayerManager.setControlsVisible(true);
			}
		}
	}

	/**
	 * 잘라낸 결과 파일이 있으면 그 경로를, 없으면 원본 경로를 돌려준다.
	 */
	public final String getResultPath() {
		
		return resultPath != null ? resultPath : path;
	}
}
