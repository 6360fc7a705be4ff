/*
 * Builds a page from a shuffled list of bundled song entries: it decodes the first entry's raw
 * image at screen width, overlays tags from stored picture paths, and fills the text with lyrics.
 * If the current song has a photo URL, that photo is loaded through Universal Image Loader instead
 * and the text is blanked; onResume repeats this check. The activity, bottom sheet and both
 * template lists are static, so all instances share them, and the template lists are loaded once.
 * DemoTouchListener reads scrollView and preferences from here to hide the demo arrow.
 */
package mobi.quarador.music.standard.mainView;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.flipboard.bottomsheet.BottomSheetLayout;

import quarador.android.a090manika.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.aggregate.playlist.PlaylistManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.footer.MainTabs;
import mobi.quarador.music.standard.sticker.ShareTemplate;
import mobi.quarador.music.standard.c.StickerItem;
import mobi.quarador.music.standard.sticker.StickerRepository;
import mobi.quarador.music.standard.util.ActionConstants;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.ScrollViewExt;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.SongResourceLoader;
import mobi.quarador.music.standard.util.TagOverlayManager;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class ImageFragment extends Fragment {

	private static final String TAG = ImageFragment.class.getSimpleName();
	/**
	 * Passed as the "name" argument in newInstance.
	 */
	private static final String imageName = ActionConstants.Image.label;
	
	private ServerClient sharedData;
	public int screenWidth;
	private int screenHeight;
	public TextView lyricsText;
	/**
	 * Reset to 0 in each onCreateView; selects the list entry and builds view tags such as
	 * "svRecord0".
	 */
	int currentIndex;
	/**
	 * Shuffled in onCreate; each entry carries a "name" and an "index", and the index is used as a
	 * raw resource id.
	 */
	private List<Map<String, Object>> imageList;
	private String imageDirectory;
	
	private SharedPreferences sharingPreferences;
	public SharedPreferences preferences;

	
	/**
	 * Static and reassigned in every onCreate, so it holds the activity of the most recently
	 * created instance.
	 */
	public static FragmentActivity activity;
	
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	
	/**
	 * Filled from the "picture_paths" key of the JSON preference "resource_string" and passed to
	 * TagOverlayManager.
	 */
	private List<Map<String, Object>> picturePaths = new ArrayList<>();
	/**
	 * Static and loaded once, in the first onCreateView that takes the no-photo path.
	 */
	private static List<StickerItem> remoteTemplates;
	private static List<ShareTemplate> shareTemplates;
	public Map<String, Integer> positionsByName = new HashMap<>();
	public Map<String, Integer> offsetsByName = new HashMap<>();
	
	/**
	 * Set on pause, cleared once the next resume has handled it
	 */
	private boolean paused;
	
	/**
	 * Static; each onCreateView replaces it with its own view's bottom sheet.
	 */
	public static BottomSheetLayout bottomSheetLayout;
	
	/**
	 * DemoTouchListener reads its scroll position.
	 */
	public ScrollViewExt scrollView;
	
	public static synchronized ImageFragment newInstance() {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putInt("position", 3);
        args.putString("tabNormal", "notzz_tab_player_0");
        args.putString("tabFocus", "notzz_tab_player_1");
        args.putString("name", imageName);
        fragment.setArguments(args);
        
        return fragment;
    }
	
	public ImageFragment() {
		
		super();
		
		// ImageLoader is a process-wide singleton and must be configured before displayImage is
		// called.
		this.imageLoader = ImageLoader.getInstance();
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		activity = getActivity();
		SysApplication application = SysApplication.getInstance();
		AppConfig config = application.appConfig;

		this.sharedData = config.serverClient;
		this.preferences = config.preferences;
		sharingPreferences = activity.getSharedPreferences("ImageTextSharingPref", Context.MODE_PRIVATE);
		
		new SongResourceLoader();
		List<Map<String, Object>> list = SongResourceLoader.getMusicIndexes();
		
		// The list is shuffled in place on every create, so the first entry, which onCreateView
		// shows, changes at random.
		Collections.shuffle(list);

		this.imageList = list;
		
		this.screenWidth = application.screenWidth;
		this.screenHeight = application.screenHeight;

		this.imageDirectory = SysApplication.getInstance().getStoragePath() + File.separator + ".fenretec" + File.separator + "ImageTextSharingPref";
		
		String resourceString = PreferenceManager.getDefaultSharedPreferences(activity).getString("resource_string", "");
		// Only a non-empty preference is parsed; "picture_paths" replaces earlier entries, and a
		// parse error is logged while the list is left as it was.
		if (!TextUtils.isEmpty(resourceString)) {
			JSONParser parser = new JSONParser();
			try {
				Map<?, ?> results = (Map<?, ?>) parser.parse(resourceString);
				if (results.get("picture_paths") != null) {
					picturePaths.clear();
					picturePaths.addAll((List<Map<String, Object>>) results.get("picture_paths"));
				}
			} catch (ParseException e) {
				Log.e(TAG, "ParseException ==" + e);
			}
		}
		
        // No memory cache, disk caching on, EXIF orientation applied, and RGB_565 at 2 bytes per
        // pixel instead of 4.
        DisplayImageOptions.Builder c = new DisplayImageOptions.Builder();
        c.cacheInMemory(false);
        c.cacheOnDisk(true);
        c.considerExifParams(true);
        displayOptions = c.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.image_layout_main, container, false);
		paused = false;
		bottomSheetLayout = (BottomSheetLayout) view.findViewById(R.id.bottomsheet);
		currentIndex = 0;

		int imageCount = imageList.size();
		File imageFile;

		String fileBaseName = getActivity().getPackageName();
		String imageFileName = "";
		
		// The name is the last package segment plus the entry name; for example, package
		// "com.example.player" and entry "song" give "player_song". With no entries it stays
		// empty.
		if (imageCount > 0) {
			int index = fileBaseName.lastIndexOf(".");
			String name = imageList.get(currentIndex).get("name").toString();
			imageFileName = fileBaseName.substring(index + 1) + "_" + name;
		}

		imageFile = new File(getActivity().getFilesDir(), imageFileName + ".jpg");

		ImageView demoDown = (ImageView)view.findViewById(R.id.image_demo_down);
		ViewGroup.LayoutParams params = demoDown.getLayoutParams();
		// The arrow is a square with side screenWidth / 7.2; for example, 1080 px gives 150 px.
		params.height = (int) (screenWidth / 7.2);
		params.width = (int) (screenWidth / 7.2);
		demoDown.setLayoutParams(params);
		
		// Hidden when there are no entries or when DemoTouchListener has already stored the flag.
		if (imageCount == 0 || preferences.getBoolean("image_demo_down_gone", false)) {
			demoDown.setVisibility(View.GONE);
		}
		
		scrollView = (ScrollViewExt) view.findViewById(R.id.scrollview);
		scrollView.setTag("svRecord" + currentIndex);
		scrollView.setScrollOffset(0);
		
		scrollView.setOnTouchListener(new DemoTouchListener(this, demoDown));

		mainImage = (ImageView) view.findViewById(R.id.main_image);
		lyricsText = (TextView) view.findViewById(R.id.main_text);
		
		String photoUrl = PlaylistManager.getExistingInstance().getCurrentSongPhoto();
		// With a photo URL, the bundled image, tags, templates and lyrics are all skipped.
		if (!TextUtils.isEmpty(photoUrl)) {
	        imageLoader.displayImage(photoUrl, mainImage, displayOptions);
	        lyricsText.setText("");
		} else {
		
			lyricsText.setTag("tvRecord" + currentIndex);
	        // Side padding is screenWidth / 18 each; for example, 1080 px gives 60 px.
	        lyricsText.setPadding(screenWidth / 18, 0, screenWidth / 18, 0);
	        
			mainImage.setTag("ivRecord" + currentIndex);
			view.setTag("layout" + currentIndex);

			Bitmap bitmap = null;
			if (imageCount > 0) {
				Context context = getActivity().getApplicationContext();
				int imagePoint = (Integer) imageList.get(currentIndex).get("index");
	
				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 halves the decoded size compared with ARGB_8888.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
				bitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(imagePoint), null, options);
			}
	
			String imageTitle = imageCount > 0 ? imageList.get(currentIndex).get("name").toString() : "";
			
			// With an empty list the bitmap stays null; the drawable is still set, and sizing and
			// tags are skipped below.
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			mainImage.setImageDrawable(drawable);
			
			int pictureWidth;
			int pictureHeight;
			if (bitmap != null) {
				pictureWidth = screenWidth;
				// Height keeps the bitmap's aspect ratio at full screen width; for example, an
				// 800×600 bitmap on a 1080 px screen gives 600 / 800 × 1080 = 810.
				pictureHeight = (int) ((double) bitmap.getHeight() / (double) bitmap.getWidth() * (double) pictureWidth);
				ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mainImage.getLayoutParams();
				marginLayoutParams.height = pictureHeight;
				marginLayoutParams.width = pictureWidth;
				mainImage.setLayoutParams(marginLayoutParams);
				
				TagOverlayManager.addTags(view, imageTitle, picturePaths, pictureWidth, pictureHeight);
			}
	
			if (shareTemplates == null) {
				shareTemplates = StickerRepository.loadShareTemplates(getActivity());
			}
			if (remoteTemplates == null) {
				remoteTemplates = mobi.quarador.music.standard.c.StickerRepository.getShareApps(getActivity());
			}
	
			try {
				// Order of preference: the server lyric as HTML, then the string resource stored
				// under "lyrics" when above 0, then the lyric URL rendered as HTML, else empty
				// text.
				String serverLyric = PlaylistManager.getExistingInstance().getCurrentServerLyric();
				if (!TextUtils.isEmpty(serverLyric)) {
					lyricsText.setText(Html.fromHtml(serverLyric));
				} else {
					int lyricsResourceId = preferences.getInt("lyrics", 0);
					if (lyricsResourceId > 0) {
						lyricsText.setText(Html.fromHtml(getString(lyricsResourceId)));
					} else {
						String url = PlaylistManager.getExistingInstance().getCurrentLyricUrl();
						lyricsText.setText(url != null? Html.fromHtml(url) : "");
					}
				}
			} catch (Resources.NotFoundException e) {
				Log.e(TAG, "ImageFragment - onCreateView - NotFoundException: " + e);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("lyrics", 0);
				editor.commit();
			} catch (Exception e) {
				Log.e(TAG, "ImageFragment - onCreateView - Exception: " + e);
			}
		}
        
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page view event is sent only on a resume after a pause, and only when the pager
		// shows this fragment's "position", 3.
		if (paused) {
			paused = false;
			if (activity instanceof MainActivity) {
				MainTabs pageManager = ((MainActivity)activity).pageManager;
				if (pageManager != null) {
					int currentPageIndex = pageManager.getCurrentPosition();
					int position = getArguments().getInt("position");
					if (currentPageIndex == position) {
						// Send page view event
						SysApplication.getInstance().trackingCenter.trackEvent("PlayerPV");
					}
				}
			}
		}
		// Checked on every resume, so a photo that appears while the fragment was paused is shown.
		String photoUrl = PlaylistManager.getExistingInstance().getCurrentSongPhoto();
		if (!TextUtils.isEmpty(photoUrl)) {
	        imageLoader.displayImage(photoUrl, mainImage, displayOptions);
	        lyricsText.setText("");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}
	
	/**
	 * Set in onCreateView and used again in onResume for the photo.
	 */
	public ImageView  mainImage;
}
