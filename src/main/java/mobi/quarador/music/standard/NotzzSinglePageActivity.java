/*
 * Shows one feed post on its own screen, with its video or photo, an optional music clip, its
 * caption and newest comments, its top-fan board and the viewer's own star count. onCreate binds
 * the views and starts a fetch of the top fans, and onResume rebuilds the whole display from the
 * shared post bean each time the screen returns. Starring runs from onBoostClick through the boost
 * popups and boostWithHearts to addLike3, which sends the stars to the server and updates the
 * post, the fan board and the stored "Hearts" balance. Music playback is driven by an AsyncTask
 * that prepares a MediaPlayer, while video reuses a view kept by VideoPlayerManager.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import quarador.android.a090manika.R;

import mobi.quarador.music.api2.ServerApi;
import mobi.quarador.music.c.callback.DataCallback;
import mobi.quarador.music.c.callback.ProgressCallback;
import mobi.quarador.music.config.ConfigManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentBean;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.PageType;
import mobi.quarador.music.standard.mainView.PlayPanelLayout;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.util.AppConfig;
import mobi.quarador.music.standard.util.AppUtils;
import mobi.quarador.music.standard.util.BoostCallback;
import mobi.quarador.music.standard.util.BoostSource;
import mobi.quarador.music.standard.util.ConfirmCallback;
import mobi.quarador.music.standard.util.ConfirmDialogs;
import mobi.quarador.music.standard.util.FeedUtil;
import mobi.quarador.music.standard.util.IapManager;
import mobi.quarador.music.standard.util.NavigationHelper;
import mobi.quarador.music.standard.util.ResultCallback;
import mobi.quarador.music.standard.util.ServerClient;
import mobi.quarador.music.standard.util.StickerUnpacker;
import mobi.quarador.music.standard.util.SubsManager;
import mobi.quarador.music.standard.util.TextFormatter;
import mobi.quarador.music.standard.util.amplitude.events.ClickedLockedPostEvent;
import mobi.quarador.music.standard.util.amplitude.events.SuperstarBoardEvent;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;
import mobi.quarador.music.standard.util.amplitude.utilities.EscapeImageView;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;
import mobi.quarador.music.standard.util.fan2fan.F2FUtil;
import mobi.quarador.music.standard.util.listener.ValueListener;
import mobi.quarador.music.standard.util.task.RedirectCheckTask;
import mobi.quarador.music.standard.util.task.SleepCallback;
import mobi.quarador.music.standard.util.task.SleepTask;
import mobi.quarador.music.standard.video.AutoplayVideoView;
import mobi.quarador.music.standard.video.VideoPlayerManager;

/**
 * Works as its own click listener for most controls through onClick, and as the ValueListener that
 * gets the resolved deep-link URL in onResult.
 */
public class NotzzSinglePageActivity extends BaseDrawerActivity implements View.OnClickListener, ValueListener {
	protected static final String TAG = NotzzSinglePageActivity.class.getSimpleName();

	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	private com.nostra13.universalimageloader.core.DisplayImageOptions avatarOptions;

	private Button deepLinkButton;

	private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	ImageView playerImage;

	ProgressBar videoProgressBar;
	ProgressBar imageProgressBar;
	ProgressBar musicProgressBar;
	MediaPlayer mediaPlayer = null;

	EscapeImageView videoThumbnail;
	private ImageView likeShiningImage;
	AspectRatioFrameLayout videoLayout;

	private View blurView;
	private View blurVideo;
	private View blurPlayerView;
	private RelativeLayout imageLayout;
	private ImageView imageView;

	private ImageView fanIcon1;
	private ImageView subIcon1;
	private ImageView fanIcon2;
	private ImageView subIcon2;
	private ImageView fanIcon3;
	private ImageView subIcon3;

	private TextView fanStarCount1;
	private TextView fanStarCount2;
	private TextView fanStarCount3;

	private ConstraintLayout fanLayout1;
	private ConstraintLayout fanLayout2;
	private ConstraintLayout fanLayout3;

	private ImageView myIcon;
	private ImageView mySubIcon;
	TextView myStarCount;
	private ConstraintLayout myStarLayout;

	AVLoadingIndicatorView loadFansProgress;
	private ImageView seeMoreFansButton;

	private ImageView artistBadge;
	private TextView shareTime;
	private TextView caption;
	private TextView commentText1;
	private TextView commentText2;
	private TextView commentText3;
	private ImageView commentIcon1;
	private ImageView commentIcon2;
	private ImageView commentIcon3;
	private ImageView likeImage;
	TextView likeCount;
	private ImageView shareSocialImage;
	private TextView commentCount;
	private LinearLayout editCommentLayout;
	private LinearLayout likeLayout;

	private View feedLockLayout;

	NotzzBean post;
	/**
	 * Set while an addSuperStar request is running, so addLike3 ignores new boosts until
	 * onProgress or onFailure clears it.
	 */
	boolean likeInProgress;
	boolean isSuperStar;
	/**
	 * Double-tap state. The first tap sets it and starts a 250 ms SleepTask, and a second tap that
	 * still finds it set counts as a double tap.
	 */
	boolean clickBusy;
	/**
	 * Whether the first-boost celebration popup still has to be shown. It is read from preferences
	 * and turned off for good by showFirstBoostPopup.
	 */
	private boolean showFirstBoost;
	private boolean showSuperstarExplain;

	private PopupWindow superStarPopup;
	NotzzSinglePageActivity activity2;
	SharedPreferences prefs2;

	AsyncTask playTask;
	/**
	 * True while the music task is loading the clip (set in onPreExecute). It is cleared once
	 * playback starts or stops, and onResume and onPause read it to tell a load in progress apart
	 * from idle.
	 */
	boolean isPaused = false;

	/**
	 * Hex colour strings that are put inside HTML font tags for the caption and comment text.
	 */
	private String mainColor;
	private String secondaryColor;

	/**
	 * Boost kinds passed to boostWithHearts and addLike3. The literal cases 0–3 in boostWithHearts
	 * match these values, so renumbering them breaks that switch.
	 */
	private final int BOOST_TO_FIRST = 1;
	private final int BOOST_ALL_STARS = 2;
	private final int BOOST_ADD_ONE = 3;
	private final int BOOST_NONE = 0;

	/**
	 * Used on blurred (locked) media. It logs the tap, then opens the subscribe page when logged
	 * in, or the login page with nextPage set so that login continues to the subscribe page.
	 */
	private View.OnClickListener lockedClickListener = new View.OnClickListener()
	{
		@Override
		public final void onClick(final View v)
		{
			AmplitudeUtils.writeData("SOCIAL_LOGIN_PV", "Activity_Single_Post");
			AmplitudeUtils.writeData("CLICKED_LOCKED_POST", "1");
			ClickedLockedPostEvent.getBoostOthers().getRecipientId();
			final Intent intent;
			if ( SysApplication.isLogin )
			{
				AmplitudeUtils.writeData("SUBSCRIBE_PAGE_PV", "Locked_Post");
				intent = new Intent(activity, SubscribeActivity.class);
			}
			else
			{
				intent = new Intent(activity, LoginActivity.class);
				intent.putExtra("nextPage", "SubscribeActivity");
				AmplitudeUtils.trackLoginPageView("Activity_Single_Post");
			}
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notzz_gallery_single_page);

		// Both option sets skip the memory cache, cache on disk, respect EXIF rotation and decode
		// as RGB_565, which uses half the memory of ARGB_8888 per pixel.
		final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder imageOptionsBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		imageOptionsBuilder.cacheInMemory(false);
		imageOptionsBuilder.cacheOnDisk(true);
		imageOptionsBuilder.considerExifParams(true);
		imageOptions = imageOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
		final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder avatarOptionsBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		avatarOptionsBuilder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
		avatarOptionsBuilder.cacheInMemory(false);
		avatarOptionsBuilder.cacheOnDisk(true);
		avatarOptionsBuilder.considerExifParams(true);
		avatarOptions = avatarOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
		setupHeader(false, "", R.drawable.menu_back);

		activity2 = this;
		prefs2 = PreferenceManager.getDefaultSharedPreferences(app);

		// toHexString gives the colour as ARGB, and substring(2) drops the two alpha digits. For
		// example, 0xFF3366CC becomes "ff3366cc" and then "3366cc".
		mainColor = "" + Integer.toHexString(android.support.v4.content.ContextCompat.getColor(this, R.color.main_color)).substring(2);
		secondaryColor = "#" + Integer.toHexString(android.support.v4.content.ContextCompat.getColor(this, R.color.secondary_color)).substring(2);

		post = NotzzFragment.notzzBean;
		showFirstBoost = prefs2.getBoolean("", true);
		// This flag chooses the locked click listeners and the blur overlays in onResume. It is
		// worked out again there, because subscription state can change while the screen is away.
		isSuperStar = post.isBlurFeed() && SysApplication.getInstance().isSubscribed();
		// The top-fan list is fetched only once per post. On success it is cached on the bean and
		// isDownloadTopFans is set, so onResume can show it straight away without fetching again.
		// The limit falls back to 50 when the config has no value.
		if ( !post.isDownloadTopFans )
		{
			final Integer topFansLimit = ConfigManager.config.feedConfig.superstarLength;
			ServerApi.fetchSuperStar(post.notzzId, topFansLimit != null ? topFansLimit.intValue() : 50, new DataCallback()
			{
				@Override
				public void onLoaded(final LongSparseArray<List<SuperStarBean>> dataArray)
				{
					final List<SuperStarBean> superStarList = dataArray.get(post.notzzId);
					if ( superStarList != null )
					{
						post.superStarList = superStarList;
						post.isDownloadTopFans = true;

						loadFansProgress.setVisibility(View.GONE);
						showFans(post.superStarList);
					}
				}

				@Override
				public void onEmpty()
				{
				}
			});
		}

		videoLayout = (AspectRatioFrameLayout)findViewById(R.id.video_layout);
		blurVideo = findViewById(R.id.blur_video);

		// If the blur drawable cannot be set, a plain blur colour is used instead.
		try
		{
			blurVideo.setBackgroundResource(R.drawable.feed_blur_view);
		}
		catch ( final Exception e )
		{
			blurVideo.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this, R.color.color_blur_square));
		}

		videoThumbnail = (EscapeImageView)findViewById(R.id.video_thumbnail);
		likeShiningImage = (ImageView)findViewById(R.id.video_notzz_like_shining_image);
		videoProgressBar = (ProgressBar)findViewById(R.id.video_progress_bar);
		imageLayout = (RelativeLayout)findViewById(R.id.notzz_image_layout);
		imageProgressBar = (ProgressBar)findViewById(R.id.notzz_image_progress_bar);
		musicProgressBar = (ProgressBar)findViewById(R.id.notzz_music_progress_bar);
		imageView = (ImageView)this.findViewById(R.id.notzz_image);
		playerImage = (ImageView)findViewById(R.id.notzz_player_image);
		blurPlayerView = findViewById(R.id.blur_player_view);
		blurView = findViewById(R.id.blur_view);
		feedLockLayout = findViewById(R.id.feed_lock_layout);

		// Makes the photo area square, screenWidth by screenWidth, so its height is known before
		// the image loads.
		final ViewGroup.LayoutParams imageLayoutParams = imageLayout.getLayoutParams();
		imageLayoutParams.height = imageLayoutParams.width = screenWidth;
		imageLayout.setLayoutParams(imageLayoutParams);
		AppConfig.setViewSize(imageView, screenWidth, screenWidth);

		fanLayout1 = (ConstraintLayout)findViewById(R.id.fan_layout_1);
		fanLayout2 = (ConstraintLayout)findViewById(R.id.fan_layout_2);
		fanLayout3 = (ConstraintLayout)findViewById(R.id.fan_layout_3);
		fanIcon1 = (ImageView)findViewById(R.id.fan_icon_1);
		fanIcon2 = (ImageView)findViewById(R.id.fan_icon_2);
		fanIcon3 = (ImageView)findViewById(R.id.fan_icon_3);
		subIcon1 = (ImageView)findViewById(R.id.sub_icon_1);
		subIcon2 = (ImageView)findViewById(R.id.sub_icon_2);
		subIcon3 = (ImageView)findViewById(R.id.sub_icon_3);
		fanStarCount1 = (TextView)findViewById(R.id.fan_star_count_1);
		fanStarCount2 = (TextView)findViewById(R.id.fan_star_count_2);
		fanStarCount3 = (TextView)findViewById(R.id.fan_star_count_3);
		seeMoreFansButton = (ImageView)findViewById(R.id.see_more_fans_button);
		// Widens the tap area of the small see-more icon so that it is easier to hit.
		AppUtils.expandTouchArea(seeMoreFansButton, 200, 200, 200, 100);
		loadFansProgress = (AVLoadingIndicatorView)findViewById(R.id.load_fans_progress);

		myStarLayout = (ConstraintLayout)findViewById(R.id.my_star_layout);
		myIcon = (ImageView)findViewById(R.id.my_icon);
		mySubIcon = (ImageView)findViewById(R.id.my_sub_icon);
		myStarCount = (TextView)findViewById(R.id.my_star_count);
		imageLoader.displayImage(SysApplication.getInstance().getMyIcon(), myIcon, avatarOptions);

		final ImageView artistIcon = (ImageView)findViewById(R.id.notzz_artist_icon);
		imageLoader.displayImage("drawable://2130837815", artistIcon, avatarOptions);
		artistBadge = (ImageView)findViewById(R.id.artist_badge);
		shareTime = (TextView)findViewById(R.id.notzz_share_time);
		caption = (TextView)findViewById(R.id.caption);
		deepLinkButton = (Button)findViewById(R.id.deep_link);

		commentText3 = (TextView)findViewById(R.id.notzz_comment_3);
		commentText2 = (TextView)findViewById(R.id.notzz_comment_2);
		commentText1 = (TextView)findViewById(R.id.notzz_comment_1);

		commentIcon3 = (ImageView)findViewById(R.id.notzz_comment_articon_3);
		commentIcon2 = (ImageView)findViewById(R.id.notzz_comment_articon_2);
		commentIcon1 = (ImageView)findViewById(R.id.notzz_comment_articon_1);

		likeLayout = (LinearLayout)findViewById(R.id.notzz_like_layout);
		likeImage = (ImageView)findViewById(R.id.notzz_like_image);
		likeCount = (TextView)findViewById(R.id.notzz_like_count);

		editCommentLayout = (LinearLayout)findViewById(R.id.notzz_edit_comment_layout);
		commentCount = (TextView)findViewById(R.id.notzz_comment_count);

		shareSocialImage = (ImageView)findViewById(R.id.feed_share_social_image);
		AppUtils.expandTouchArea(shareSocialImage, 50, 50, 50, 50);

		findViewById(R.id.artist_layout).setOnClickListener(this);
		findViewById(R.id.notzz_comment_layout).setOnClickListener(this);

		musicProgressBar.setOnClickListener(this);

		fanLayout1.setOnClickListener(this);
		fanLayout2.setOnClickListener(this);
		fanLayout3.setOnClickListener(this);
		seeMoreFansButton.setOnClickListener(this);
		myStarLayout.setOnClickListener(this);
		likeLayout.setOnClickListener(this);
		editCommentLayout.setOnClickListener(this);
		deepLinkButton.setOnClickListener(this);

		if ( !TextUtils.isEmpty(post.feedSharing) )
		{
			shareSocialImage.setVisibility(View.VISIBLE);
			shareSocialImage.setOnClickListener(this);
		}
		else
		{
			shareSocialImage.setVisibility(View.GONE);
		}

		final Intent intent = getIntent();
		// Set from the launching intent. onWindowFocusChanged then shows the first-boost popup
		// once the window really has focus.
		showSuperstarExplain = intent != null && intent.getBooleanExtra("isPopupSuperstarExplain", false);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		isSuperStar = post.isBlurFeed() && SysApplication.getInstance().isSubscribed();

		if ( post != null )
		{
			final int maxCommentCount = 3;
			final List<CommentBean> list = post.getCommentList();
			post.sortCommentList();
			int count = 0;
			// Walks the sorted comment list until three comments with positive ids have been
			// counted, and removes any entries with ids of zero or less that it passes on the way.
			// Entries after the third kept comment are left alone.
			for ( final Iterator<CommentBean> iterator = list.iterator(); iterator.hasNext() && count < maxCommentCount; )
			{
				final CommentBean comment = iterator.next();
				if ( comment.commentId <= 0 )
				{
					iterator.remove();
				}
				else
				{
					++count;
				}
			}
		}

		// On locked posts a tap goes to the subscribe flow. On unlocked video the thumbnail gets
		// no listener, so taps reach the layout's double-tap handler.
		videoThumbnail.setOnClickListener(isSuperStar ? lockedClickListener : null);
		videoLayout.setOnClickListener(isSuperStar ? lockedClickListener : new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// A second tap within 250 ms counts as a star tap. A single tap on video opens the
				// comments once the delay ends, unless a second tap has already cleared the flag.
				if ( clickBusy )
				{
					clickBusy = false;
					onStarClick(NotzzSinglePageActivity.this, v);
				}
				else
				{
					clickBusy = true;
					new SleepTask(new SleepCallback()
					{
						@Override
						public final void onFinished()
						{
							if ( clickBusy )
							{
								clickBusy = false;
								openComments(post);
							}
						}
					}).execute(new Integer[] { 250 });
				}
			}
		});

		if ( SysApplication.getInstance().isArtistLoggedIn() )
		{
			videoThumbnail.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public final boolean onLongClick(final View v)
				{
					confirmDeleteFeed(NotzzSinglePageActivity.this, post.notzzId);
					return true;
				}
			});

			videoLayout.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public final boolean onLongClick(final View v)
				{
					confirmDeleteFeed(NotzzSinglePageActivity.this, post.notzzId);
					return true;
				}
			});
		}

		// image
		imageLayout.setOnClickListener(isSuperStar ? lockedClickListener : new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// Same double-tap scheme as the video layout, but a single tap on a photo does
				// nothing when the delay ends.
				if ( clickBusy )
				{
					clickBusy = false;
					onStarClick(NotzzSinglePageActivity.this, v);
				}
				else
				{
					clickBusy = true;
					new SleepTask(new SleepCallback()
					{
						@Override
						public final void onFinished()
						{
							if ( clickBusy )
							{
								clickBusy = false;
							}
						}
					}).execute(new Integer[] { 250 });
				}
			}
		});

		if ( SysApplication.getInstance().isArtistLoggedIn() )
		{
			imageLayout.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public final boolean onLongClick(final View v)
				{
					confirmDeleteFeed(NotzzSinglePageActivity.this, post.notzzId);
					return true;
				}
			});
		}

		// initData
		new StringBuilder("initData(): ").append(post);
		// A post with a video shows only its thumbnail and the player. Clearing photo makes the
		// image branch further down hide the photo layout.
		final String videoUrl = post.video;
		if ( TextUtils.isEmpty(videoUrl) )
		{
			videoLayout.setVisibility(View.GONE);
			blurVideo.setVisibility(View.GONE);
		}
		else
		{
			blurVideo.setVisibility(isSuperStar ? View.VISIBLE : View.GONE);

			videoLayout.setVisibility(View.VISIBLE);
			post.photo = null; // make it only show video thumbnail, not image

			final EscapeImageView vt = videoThumbnail;
			final NotzzBean p = post;

			final String url = p.photoThumbnail;

			new StringBuilder("showVideoThumbnail - thumbnailUrl: ").append(url).append("").append(p.notzzId);

			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, vt, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(final String imageUri, final View view)
				{
					// nothing
				}

				@Override
				public void onLoadingFailed(final String imageUri, final View view, final com.nostra13.universalimageloader.core.assist.FailReason failReason)
				{
					// nothing
				}

				@Override
				public void onLoadingComplete(final String imageUri, final View view, final Bitmap bmp)
				{
					// Both orientations make the thumbnail screenWidth tall. For portrait frames
					// the same layout params are also put on the sibling blur_video view, so that
					// the overlay covers the thumbnail.
					final int bWidth = bmp.getWidth();
					final int bHeight = bmp.getHeight();

					final ImageView imageView = (ImageView)view;

					final ViewGroup.LayoutParams videoThumbnailLayoutParams = imageView.getLayoutParams();
					if ( bWidth > bHeight )
					{
						videoThumbnailLayoutParams.height = SysApplication.getInstance().screenWidth;
					}
					else
					{
						videoThumbnailLayoutParams.height = SysApplication.getInstance().screenWidth;

						final ViewParent itemView = view.getParent();
						if ( itemView != null && itemView instanceof View )
						{
							final View blurView = ((View)itemView).findViewById(R.id.blur_video);

							if ( blurView != null )
							{
								blurView.setLayoutParams(videoThumbnailLayoutParams);
							}
						}
					}
					imageView.setLayoutParams(videoThumbnailLayoutParams);

					imageView.setImageBitmap(bmp);

					final VideoPlayerManager videoViewManager = VideoPlayerManager.getInstance();
					if ( videoViewManager != null )
					{
						final AutoplayVideoView videoView = videoViewManager.videoView;
						if ( videoView != null )
						{
							videoView.updateLoadingVisibility(true, imageView, videoProgressBar, videoLayout);
						}
					}
				}

				@Override
				public void onLoadingCancelled(final String imageUri, final View view)
				{
					// nothing
				}
			});

			// The video view comes from the shared manager and is keyed by post id. The manager's
			// channel is set before the view is fetched, so later subscribe calls use this post's
			// live channel.
			final VideoPlayerManager videoViewManager = VideoPlayerManager.getInstance();
			videoViewManager.channel = post.liveChannel;

			final AutoplayVideoView videoView = videoViewManager.getVideoView(post.notzzId);

			// A View can have only one parent, so the shared video view is detached from wherever
			// it was last shown before it is added here.
			final ViewGroup parentView = (ViewGroup)videoView.getParent();
			if ( parentView != null )
			{
				parentView.removeView(videoView);
			}
			videoLayout.addView(videoView);
			videoView.setVideoURI(Uri.parse(videoUrl));
			// Once the video is prepared, the thumbnail loading state is turned off and the
			// manager subscribes to the channel. When playback completes, the manager unsubscribes
			// again.
			videoView.setOnPreparedListener(new com.devbrackets.android.exomedia.a.d()
			{
				@Override
				public void a()
				{
					videoView.a(0.0F);
					videoView.updateLoadingVisibility(false, videoThumbnail, videoProgressBar, videoLayout);
					videoView.c();
					videoViewManager.subscribeChannel();
				}
			});
			videoView.setOnCompletionListener(new com.devbrackets.android.exomedia.a.b_2()
			{
				@Override
				public void a()
				{
					videoView.f();
					videoView.d();
					videoViewManager.unsubscribeChannel();
				}
			});
			videoView.setOnErrorListener(new com.devbrackets.android.exomedia.a.c_2()
			{
				@Override
				public boolean a()
				{
					return false;
				}
			});
		}

		// superstar
		artistBadge.setVisibility(post.isBlurFeed() ? View.VISIBLE : View.GONE);
		// The blur and lock layouts are shown only for locked posts. The badge depends on
		// isBlurFeed alone, whatever the subscription state.
		if ( isSuperStar )
		{
			blurView.setVisibility(View.VISIBLE);
			feedLockLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			blurView.setVisibility(View.GONE);
			feedLockLayout.setVisibility(View.GONE);
		}

		// Only http(s) photo URLs are loaded. Video posts (photo cleared above), empty photos and
		// any other scheme hide the photo area.
		final String photo = post.photo;
		if ( photo != null && photo.startsWith("http") )
		{
			imageLoader.displayImage(photo, imageView, imageOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(final String imageUri, final View view)
				{
					imageProgressBar.setVisibility(View.VISIBLE);
					setPlayerVisible(false, false);
				}

				@Override
				public void onLoadingComplete(final String photoUrl, final View view, final Bitmap loadedImage)
				{
					// The spinner stays on for posts with resType 1 and feedState 3, and is hidden
					// otherwise.
					if ( !(post.resType == 1 && post.feedState == 3) )
					{
						imageProgressBar.setVisibility(View.GONE);
					}
					// For posts with an http music URL, the play button is shown with an icon that
					// matches the current player state. While a load is in progress (isPaused),
					// the spinner is shown in its place.
					final boolean isMusic = post.music != null && post.music.startsWith("http");
					if ( isMusic )
					{
						final boolean isPlaying = mediaPlayer != null && mediaPlayer.isPlaying();
						playerImage.setBackgroundResource(isPlaying ? R.drawable.notzz_pause : R.drawable.notzz_play);
						playerImage.setOnClickListener(NotzzSinglePageActivity.this);
						musicProgressBar.setVisibility(isPaused ? View.VISIBLE : View.GONE);
						setPlayerVisible(!isPaused, isSuperStar);
					}
				}
			});
		}
		else
		{
			imageLayout.setVisibility(View.GONE);
		}

		mySubIcon.setVisibility(SysApplication.getInstance().isSubscribed() ? View.VISIBLE : View.GONE);
		// Shortens the star count with no unit suffix. For example, 999 gives "999", 2450 gives
		// "2.4", 15000 gives "15", 2300000 gives "2.3" and 12000000 gives "12". A zero tenth digit
		// is dropped, so 3050 gives "3".
		final int myStars = post.myStarCount;
		final String myStarText;
		if ( myStars < 1000 )
		{
			myStarText = String.valueOf(myStars);
		}
		else if ( myStars < 10000 )
		{
			final int major = myStars / 1000;
			final int minor = myStars % 1000 / 100;
			myStarText = minor > 0 ? major + "." + minor + "" : major + "";
		}
		else if ( myStars < 1000000 )
		{
			myStarText = myStars / 1000 + "";
		}
		else if ( myStars < 10000000 )
		{
			final int major = myStars / 1000000;
			final int minor = myStars % 1000000 / 100000;
			myStarText = minor > 0 ? major + "." + minor + "" : major + "";
		}
		else
		{
			myStarText = myStars / 1000000 + "";
		}
		myStarCount.setText(myStarText);
		// Until the fetch from onCreate has finished, the board shows the spinner and every fan
		// slot is hidden.
		if ( post.isDownloadTopFans )
		{
			loadFansProgress.setVisibility(View.GONE);
			showFans(post.superStarList);
		}
		else
		{
			loadFansProgress.setVisibility(View.VISIBLE);
			showFans((List<SuperStarBean>)null);
		}

		shareTime.setText(TextFormatter.formatTimeAgo(System.currentTimeMillis(), post.createTime));

		String userName = getString(R.string.notzz_name);
		if ( post.isBlurFeed() )
		{
			userName += " " + getString(R.string.FeedSuperArticlePrefix);
		}
		// A non-empty msg other than "[]" is rendered by F2FUtil. Otherwise the artist comment is
		// shown after the bold name, in the secondary colour.
		String comment = post.artistComment == null ? "" : post.artistComment;
		final String msg = post.msg == null ? "" : post.msg;
		if ( !TextUtils.isEmpty(msg) && !msg.equals("[]") )
		{
			final CharSequence emojiChars = F2FUtil.getInstance().renderComment(userName, msg, null);
			caption.setText(emojiChars);
		}
		else
		{
			if ( !TextUtils.isEmpty(comment) )
			{
				// Runs of three or more newlines are shrunk first, but then every newline and
				// every double space is removed. So "a\n\n\n\nb" ends up as "ab".
				while ( comment.contains("\n\n\n") )
				{
					comment = comment.replace("\n\n\n", "\n\n");
				}
				comment = comment.replace("\n", "");
				comment = comment.replace("  ", "");

				comment = TextFormatter.unescapeUnicode(comment);
				comment = " <font color='" + secondaryColor + "'>" + comment + "</font>";
			}
			caption.setText(Html.fromHtml("<b><font color='" + mainColor + "'>" + userName + "</font></b> " + comment));
		}

		final String deepLink = post.deepLink;
		// The deep-link button is shown only when FeedUtil accepts the link as an http URL, and
		// the click handler checks the same thing again.
		deepLinkButton.setVisibility(FeedUtil.isHttpUrl(deepLink) ? View.VISIBLE : View.GONE);

		final List<CommentBean> commentList = NotzzFragment.notzzBean.getCommentList();
		commentCount.setText(String.valueOf(NotzzFragment.notzzBean.commentCount));

		// The last entries in the list are shown, newest in slot 1. For example, with five
		// comments slots 1, 2 and 3 show the entries at indexes 4, 3 and 2. Unused slots are
		// hidden.
		final int commentCount = commentList != null ? commentList.size() : 0;
		if ( commentCount > 0 )
		{
			bindComment(commentText1, commentIcon1, commentList.get(commentCount - 1));
			if ( commentCount > 1 )
			{
				bindComment(commentText2, commentIcon2, commentList.get(commentCount - 2));
				if ( commentCount > 2 )
				{
					bindComment(commentText3, commentIcon3, commentList.get(commentCount - 3));
				}
				else
				{
					commentText3.setVisibility(View.GONE);
					commentIcon3.setVisibility(View.GONE);
				}
			}
			else
			{
				commentText3.setVisibility(View.GONE);
				commentText2.setVisibility(View.GONE);
				commentIcon3.setVisibility(View.GONE);
				commentIcon2.setVisibility(View.GONE);
			}
		}
		else
		{
			commentText3.setVisibility(View.GONE);
			commentText2.setVisibility(View.GONE);
			commentText1.setVisibility(View.GONE);
			commentIcon3.setVisibility(View.GONE);
			commentIcon2.setVisibility(View.GONE);
			commentIcon1.setVisibility(View.GONE);
		}

		// Any star from this user counts as liked.
		final boolean isLiked = post.myStarCount > 0;
		imageLoader.displayImage("drawable://" + (isLiked ? R.drawable.superstar : R.drawable.notzz_unlike), likeImage);
		likeCount.setText(String.valueOf(post.likeCount));
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		new StringBuilder("onActivityResult....,requestCode ==").append(requestCode).append(" ,resultCode ==").append(resultCode);

		// Subscription results are offered first. The in-app billing helper sees the result only
		// if SubsManager does not handle it.
		if ( SubsManager.handleActivityResult(requestCode, resultCode, data) )
		{
			;
		}
		else
		{
			if ( IapManager.billingHelper != null && IapManager.billingHelper.handleActivityResult(requestCode, resultCode, data) )
			{
				;
			}
		}
	}

	/**
	 * Hiding the player also hides the blur over it, but leaves the music spinner as it is.
	 * Showing the player always hides the spinner.
	 */
	public final void setPlayerVisible(final boolean playerVisible, final boolean blurVisible)
	{
		if ( playerVisible )
		{
			playerImage.setVisibility(View.VISIBLE);
			blurPlayerView.setVisibility(blurVisible ? View.VISIBLE : View.GONE);
			musicProgressBar.setVisibility(View.GONE);
		}
		else
		{
			playerImage.setVisibility(View.GONE);
			blurPlayerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		// Clearing the flag first keeps later focus changes from showing the popup again.
		if ( hasFocus && showSuperstarExplain )
		{
			showSuperstarExplain = false;
			showFirstBoostPopup();
		}
	}

	final void onBoostClick()
	{
		// A first star from this user (count 0) is sent as a free single star with needHearts
		// false. Then the one-time celebration is shown if it is still pending, otherwise the
		// boost popup or login. Users who already have stars go straight to the boost popup.
		final boolean needDefaultFeedback = post.myStarCount == 0;
		if ( needDefaultFeedback )
		{
			// First time like
			imageLoader.displayImage("drawable://2130837948", likeImage);
			addLike3(false, 1, BOOST_ADD_ONE, null);

			if ( showFirstBoost )
			{
				// Celebration
				showFirstBoostPopup();
			}
			else
			{
				// Login or popup window
				showBoostOrLogin();
			}
		}
		else
		{
			// Show popup window anyway
			showBoostOrLogin();
		}
	}

	/**
	 * Without a login the boost popup is never built. The login page gets action "finish", so it
	 * can return here afterwards.
	 */
	final void showBoostOrLogin()
	{
		if ( SysApplication.isLogin )
		{
			showBoostPopup();
		}
		else
		{
			final Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("action", "finish");
			startActivity(intent);
		}
	}

	private void showFirstBoostPopup()
	{
		// The stored flag and the field are cleared before anything is shown, so the celebration
		// appears at most once even if building the popup fails.
		prefs2.edit().putBoolean("", false).apply();
		showFirstBoost = false;

		// Show popup window
		final String artistName = getString(R.string.artistName);
		// When the artist-name resource equals the literal checked here, a general message is
		// used. Otherwise the artist name is put into the message, and the exchange-rate text is
		// added after it.
		String firstBoostMessage = ("Sample Artist".equals(artistName)) ? getString(R.string.first_boost_message_everyone) : String.format(getString(R.string.first_boost_message), artistName);
		firstBoostMessage += "" + getString(R.string.boost_exchange_rate) + "";
		final String firstBoostButton = getString(R.string.first_boost_button);

		final View view = View.inflate(this, R.layout.popup_window, null);
		final TextView messageTextView = (TextView)view.findViewById(R.id.message_text_view);
		final TextView confirmTextView = (TextView)view.findViewById(R.id.confirm_text_view);

		final PopupWindow window = new PopupWindow(this);
		window.setWidth(screenWidth);
		window.setHeight(-2);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setContentView(view);
		// An alpha of 242 out of 255 makes the popup background about 95% opaque.
		window.setBackgroundDrawable(new ColorDrawable(android.support.v4.graphics.ColorUtils.setAlphaComponent(android.support.v4.content.ContextCompat.getColor(this, R.color.color_playlist_group_background), 242)));
		window.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		window.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		messageTextView.setText(Html.fromHtml(firstBoostMessage));
		messageTextView.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.color_super_star_popup_window_message));
		confirmTextView.setText(firstBoostButton);
		confirmTextView.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.color_super_star_popup_window_confirm));
		confirmTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public final void onClick(final View view)
			{
				showBoostOrLogin();
				window.dismiss();
			}
		});
	}

	final void showBoostPopup()
	{
		// A new popup is built only if none is showing. The fan and maximum rows below are
		// refreshed every time, so a call from addLike3 updates an open popup in place.
		if ( superStarPopup == null || !superStarPopup.isShowing() )
		{
			final View view = View.inflate(this, R.layout.popup_window_super_star, null);
			final TextView messageTextView = (TextView)view.findViewById(R.id.message_text_view);
			final LinearLayout addOneLayout = (LinearLayout)view.findViewById(R.id.add_one_layout);

			// Set popup window
			final String artistName = getString(R.string.artistName);
			if ( "Sample Artist".equals(artistName) )
			{
				messageTextView.setText(getResources().getString(R.string.boost_message_everyone));
			}
			else
			{
				messageTextView.setText(String.format(getResources().getString(R.string.boost_message), artistName));
			}

			superStarPopup = new PopupWindow(this);
			superStarPopup.setWidth(screenWidth);
			superStarPopup.setHeight(-2);
			superStarPopup.setTouchable(true);
			superStarPopup.setFocusable(true);
			superStarPopup.setOutsideTouchable(true);
			superStarPopup.setContentView(view);
			superStarPopup.setBackgroundDrawable(new BitmapDrawable());
			superStarPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			superStarPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);

			addOneLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public final void onClick(final View view)
				{
					boostWithHearts(NotzzSinglePageActivity.this, 1, BOOST_ADD_ONE);
				}
			});
		}

		// Add the first fan layout
		final View contentView = superStarPopup.getContentView();
		final LinearLayout firstFanLayout = (LinearLayout)contentView.findViewById(R.id.first_fan_layout);
		final LinearLayout maximumHeartsLayout = (LinearLayout)contentView.findViewById(R.id.maximum_hearts_layout);
		final List<SuperStarBean> superStarList = post.superStarList;
		final int superStarCount = superStarList.size();
		// The "become first" row is hidden when the user already leads the board.
		if ( superStarCount > 0 && superStarList.get(0).userId == SysApplication.userId )
		{
			firstFanLayout.setVisibility(View.GONE);
		}
		else
		{
			int firstFanStarCount = 0;
			if ( superStarCount > 0 )
			{
				final SuperStarBean firstSuperStar = superStarList.get(0);
				firstFanStarCount = firstSuperStar.starCount;
			}
			// The row offers enough stars to pass the leader by one. For example, a leader with 20
			// stars and a user with 5 gives 16 stars for 160 hearts. An empty board, or a result
			// of zero or less, falls back to 1 star.
			final int addCount = (superStarCount > 0) ? firstFanStarCount - post.myStarCount + 1 : 1;
			final int count = (addCount > 0) ? addCount : 1;
			final String starsText;
			if ( count < 1000 )
			{
				starsText = "+" + count;
			}
			else
			{
				final int major = count / 1000;
				final int minor = count % 1000 / 100;
				starsText = minor > 0 ? "+" + major + "." + minor + "" : "+" + major + "";
			}
			((TextView)contentView.findViewById(R.id.first_fan_stars_text_view)).setText(starsText);
			final String heartsText = String.valueOf(count * 10);
			((TextView)contentView.findViewById(R.id.first_fan_hearts_text_view)).setText(heartsText);
			firstFanLayout.setVisibility(View.VISIBLE);
			firstFanLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public final void onClick(final View view)
				{
					boostWithHearts(NotzzSinglePageActivity.this, count, BOOST_TO_FIRST);
				}
			});
		}

		// Add the maximum hearts layout
		final String heartCounts = prefs2.getString("Hearts", "0");
		// The cast applies to the parsed double before the integer division. For example, a
		// balance of "255.0" gives 25 stars, which costs 250 hearts. A balance under 10 hides the
		// row.
		final int maxStars = (int)Double.parseDouble(heartCounts) / 10;
		if ( maxStars <= 0 )
		{
			maximumHeartsLayout.setVisibility(View.GONE);
		}
		else
		{
			final String starsText;
			if ( maxStars < 1000 )
			{
				starsText = "+" + maxStars;
			}
			else
			{
				final int major = maxStars / 1000;
				final int minor = maxStars % 1000 / 100;
				starsText = minor > 0 ? "+" + major + "." + minor + "" : "+" + major + "";
			}
			((TextView)contentView.findViewById(R.id.maximum_stars_text_view)).setText(starsText);
			final String heartsText = String.valueOf(maxStars * 10);
			((TextView)contentView.findViewById(R.id.maximum_hearts_text_view)).setText(heartsText);
			maximumHeartsLayout.setVisibility(View.VISIBLE);
			maximumHeartsLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public final void onClick(final View view)
				{
					boostWithHearts(NotzzSinglePageActivity.this, maxStars, BOOST_ALL_STARS);
				}
			});
		}
	}

	/**
	 * Each star costs 10 hearts. The stored "Hearts" balance decides between the purchase path and
	 * the boost path.
	 */
	static void boostWithHearts(final NotzzSinglePageActivity activity, final int stars, final int type)
	{
		final int hearts = stars * 10;

		// Check user's hearts
		if ( new BigDecimal(activity.prefs2.getString("Hearts", "0")).compareTo(new BigDecimal(hearts)) != 1 && new BigDecimal(activity.prefs2.getString("Hearts", "0")).compareTo(new BigDecimal(hearts)) != 0 )
		{
			// This branch runs only when the balance is less than the cost, that is, when
			// compareTo is neither 1 nor 0. After the alert it logs a failure for the boost type
			// and starts a heart purchase.
			ConfirmDialogs.showAlert(activity, activity.getString(R.string.boost_no_stars), activity.getString(R.string.boost_no_stars_button), new ConfirmCallback()
			{
				@Override
				public final void onConfirm()
				{
					// Failed
					switch ( type )
					{
					case 0:
					case 3:
						AmplitudeUtils.writeData("sso_Status", "Fail");
						break;
					case 1:
						AmplitudeUtils.writeData("ssno_Status", "Fail");
						break;
					case 2:
						AmplitudeUtils.writeData("ssal_Status", "Fail");
						break;
					default:
						break;
					}
					AmplitudeUtils.resetSuperStarEvents();

					// After a purchase completes, the same boost is tried again, so the balance is
					// checked anew.
					final BoostCallback boostCallback = new BoostCallback()
					{
						@Override
						public void onComplete()
						{
							boostWithHearts(activity, stars, type);
						}
					};

					// A ready billing instance is used directly. Otherwise IapManager.getInstance
					// is given the same source, amount and callback.
					final IapManager iapManager = IapManager.instance;
					if ( iapManager != null && iapManager.billingReady )
					{
						iapManager.boost(BoostSource.BOOST_FROM_NOTZZ_SINGLE, hearts, boostCallback);
					}
					else
					{
						IapManager.getInstance(BoostSource.BOOST_FROM_NOTZZ_SINGLE, hearts, boostCallback);
					}
				}
			});
		}
		else
		{
			// Enough hearts for the boost
			String HintMessage = null;
			String CelebrationMessage = null;
			// Add-one boosts skip the confirmation. Boost-to-first and all-stars first show a
			// confirm dialog, and only its confirm button calls addLike3.
			switch ( type )
			{
			case 0:
			case 3:
				CelebrationMessage = activity.getString(R.string.boost_completed_add_one);
				break;
			case 1:
				HintMessage = String.format(activity.getString(R.string.boost_self_to_first), hearts);
				CelebrationMessage = activity.getString(R.string.boost_completed_to_first);
				break;
			case 2:
				HintMessage = activity.getString(R.string.boost_self_all_stars);
				CelebrationMessage = activity.getString(R.string.boost_completed);
				break;
			default:
				break;
			}

			final String message = CelebrationMessage;
			if ( !TextUtils.isEmpty(HintMessage) )
			{
				ConfirmDialogs.showAlert(activity, HintMessage, activity.getString(R.string.BoostDBConfirm), new ConfirmCallback()
				{
					@Override
					public final void onConfirm()
					{
						activity.addLike3(true, stars, type, message);
					}
				});
			}
			else
			{
				activity.addLike3(true, stars, type, CelebrationMessage);
			}
		}
	}

	/**
	 * Only one request runs at a time, so repeat taps while one is in flight are dropped. The
	 * message is shown as a toast once the server reports progress.
	 */
	final void addLike3(final boolean needHearts, final int stars, final int type, final String message)
	{
		new StringBuilder("addLike(), star:").append(stars).append(", needHearts:").append(needHearts);
		if ( likeInProgress )
		{
			return;
		}
		likeInProgress = true;
		// The first argument is the opposite of needHearts, so the free first star and paid boosts
		// are sent differently.
		ServerApi.addSuperStar(!needHearts, post.notzzId, stars, 0L, new ProgressCallback()
		{
			@Override
			public void onProgress(final int progress, final int max)
			{
				// progress is added to both the user's count and the post's like count. For
				// example, 5 stars plus 3 gives 8.
				final int myStarCount = post.myStarCount + progress;
				final int likeCount = post.likeCount + progress;
				post.myStarCount = myStarCount;
				post.setLikeCount(likeCount);

				NotzzSinglePageActivity.this.myStarCount.setText(String.valueOf(myStarCount));
				NotzzSinglePageActivity.this.likeCount.setText(String.valueOf(likeCount));

				// update starCount in superStarList
				final List<SuperStarBean> superStarList = post.superStarList;
				final int superStarCount = superStarList.size();
				// Only the first three board entries are searched for the current user. A match is
				// updated, the list is sorted again and the board is redrawn.
				final int loopCount = (superStarCount > 3) ? 3 : superStarCount;
				int starIndex = 0;
				boolean replaceStarCount = false;
				for ( ; starIndex < loopCount; ++starIndex )
				{
					final SuperStarBean superStar = superStarList.get(starIndex);
					if ( superStar.userId == SysApplication.userId )
					{
						superStar.starCount = myStarCount;
						post.sortSuperStarList();
						showFans(superStarList);
						replaceStarCount = true;
						break;
					}
				}
				// If the user is not among the top three, a new entry is added when the board has
				// fewer than three entries or the new count beats the third entry. The list is
				// then sorted so that the entry lands in place.
				if ( !replaceStarCount && (superStarCount < 3 || (myStarCount > superStarList.get(2).starCount)) )
				{
					// need add to list
					final SuperStarBean superStar = new SuperStarBean(post.notzzId, SysApplication.userId, SysApplication.getInstance().getMyIcon(), myStarCount);

					superStarList.add(superStar);
					post.sortSuperStarList();
					showFans(superStarList);
				}

				if ( needHearts )
				{
					// Takes 10 hearts per star, floored at 0, and writes the balance back
					// synchronously. For example, 255.0 minus 3 stars gives 225.0.
					final double newHearts = Double.parseDouble(prefs2.getString("Hearts", "0")) - progress * 10;
					prefs2.edit().putString("Hearts", String.valueOf(newHearts < 0.0 ? 0.0 : newHearts)).commit();

					// update hearts_counter
					final TextView heartsCounter = (TextView)findViewById(R.id.hearts_counter);
					heartsCounter.setText(ServerClient.formatHearts(prefs2));

					// Opening the popup again after a paid boost refreshes its rows with the new
					// balance and board.
					if ( type > BOOST_NONE )
					{
						showBoostPopup();
					}
				}

				if ( !TextUtils.isEmpty(message) )
				{
					ToastHelper.makeToast(activity2, message, Toast.LENGTH_SHORT).show();
				}

				switch ( type )
				{
				case BOOST_NONE:
				case BOOST_ADD_ONE:
					AmplitudeUtils.writeData("sso_Status", "Success");
					if ( needHearts )
					{
						AmplitudeUtils.writeData("sso_Total_of_heart", String.valueOf(progress * 10));
					}
					else
					{
						AmplitudeUtils.writeData("sso_Total_of_heart", "0");
					}
					break;
				case BOOST_TO_FIRST:
					AmplitudeUtils.writeData("ssno_Status", "Success");
					AmplitudeUtils.writeData("ssno_Total_of_heart", String.valueOf(progress * 10));
					break;
				case BOOST_ALL_STARS:
					AmplitudeUtils.writeData("ssal_Status", "Success");
					AmplitudeUtils.writeData("ssal_Total_of_heart", String.valueOf(progress * 10));
					break;
				default:
					break;
				}

				// The in-progress flag is cleared only after all the updates and logging, so a
				// boost started from the refreshed popup cannot overlap this one.
				likeInProgress = false;
				AmplitudeUtils.resetSuperStarEvents();
			}

			@Override
			public void onFailure()
			{
				// On failure the counts are left as they were. Only the guard is reset, so the
				// user can try again.
				likeInProgress = false;
			}
		});
	}

	/**
	 * The bean is stored in the shared static before the comment screen starts. Without a login,
	 * the login page gets nextPage so that it continues to the comments.
	 */
	private void openComments(final NotzzBean notzzBean)
	{
		NotzzFragment.notzzBean = notzzBean;
		new StringBuilder("").append(notzzBean.notzzId);
		final Intent intent;
		if ( SysApplication.isLogin )
		{
			intent = new Intent(activity, CommentActivity.class);
		}
		else
		{
			intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("nextPage", "CommentActivity");
		}
		startActivity(intent);
	}

	/**
	 * Fills up to three slots from the start of the list and hides the slots that are not used.
	 * See-more is shown only when at least one fan exists.
	 */
	public final void showFans(final List<SuperStarBean> superStarList)
	{
		final int superStarCount = (superStarList == null) ? 0 : superStarList.size();
		if ( superStarCount > 0 )
		{
			bindFan(fanLayout1, fanIcon1, subIcon1, fanStarCount1, superStarList.get(0));
			seeMoreFansButton.setVisibility(View.VISIBLE);
			if ( superStarCount > 1 )
			{
				bindFan(fanLayout2, fanIcon2, subIcon2, fanStarCount2, superStarList.get(1));
				if ( superStarCount > 2 )
				{
					bindFan(fanLayout3, fanIcon3, subIcon3, fanStarCount3, superStarList.get(2));
				}
				else
				{
					fanLayout3.setVisibility(View.GONE);
				}
			}
			else
			{
				fanLayout2.setVisibility(View.GONE);
				fanLayout3.setVisibility(View.GONE);
			}
		}
		else
		{
			fanLayout1.setVisibility(View.GONE);
			fanLayout2.setVisibility(View.GONE);
			fanLayout3.setVisibility(View.GONE);
			seeMoreFansButton.setVisibility(View.GONE);
		}
	}

	private void bindFan(final ConstraintLayout layout, final ImageView iconImage, final ImageView subImage, final TextView starCountText, final SuperStarBean superStar)
	{
		final String userIcon = superStar.userIcon;
		final long userId = superStar.userId;
		// For the current user (a positive id that matches the logged-in id), the app's own avatar
		// is shown instead of the stored one.
		final String iconUrl = ((userId > 0) && (userId == SysApplication.userId)) ? SysApplication.getInstance().getMyIcon() : userIcon;
		imageLoader.displayImage(iconUrl, iconImage, avatarOptions);
		final int starCount = superStar.starCount;
		starCountText.setText(TextFormatter.formatCount(starCount));
		// The subscriber mark is shown if the user is known to be subscribed or if the icon URL
		// passes isSuperFanIcon.
		final boolean hasSubIcon = SysApplication.getInstance().isSubscribedUser(userId) || TextFormatter.isSuperFanIcon(userIcon);
		subImage.setVisibility(hasSubIcon ? View.VISIBLE : View.GONE);
		layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(final View view)
	{
		// When this check is true, every registered control sends the user to the subscribe page
		// instead of doing its own action.
		final boolean isSuperStar = post.isBlurFeed() && SysApplication.getInstance().isSubscribed();
		if ( isSuperStar )
		{
			NavigationHelper.openSubscribe(this);
		}
		else
		{
			switch ( view.getId() )
			{
			case R.id.fan_layout_1:
				// Each fan slot reads its own index. The slot is only visible after showFans has
				// bound a list that long.
				NotzzFragment.openNotzzBean(this, post, ScreenType.NOTZZ_SINGLE, post.superStarList.get(0).userId);
				break;
			case R.id.fan_layout_2:
				NotzzFragment.openNotzzBean(this, post, ScreenType.NOTZZ_SINGLE, post.superStarList.get(1).userId);
				break;
			case R.id.fan_layout_3:
				NotzzFragment.openNotzzBean(this, post, ScreenType.NOTZZ_SINGLE, post.superStarList.get(2).userId);
				break;
			// The post id is passed in both cases, so that after login the board can still find
			// its post.
			case R.id.see_more_fans_button:
			{
				AmplitudeUtils.writeData("SUPERSTAR_FANBOARD", "1");
				SuperstarBoardEvent.getBoostOthers().getRecipientId();

				final Intent intent;
				if ( SysApplication.isLogin )
				{
					intent = new Intent(this, SuperStarBoardActivity.class);
				}
				else
				{
					intent = new Intent(this, LoginActivity.class);
					intent.putExtra("nextPage", "SuperStarBoardActivity");
				}
				intent.putExtra("notzzId", post.notzzId);
				startActivity(intent);
				break;
			}
			case R.id.my_star_layout:
				onBoostClick();
				AmplitudeUtils.writeData("sso_Boots_Up_1", "sso_Boots_Up_1");
				break;
			case R.id.artist_layout:
			case R.id.notzz_comment_layout:
			{
				SysApplication.getInstance().trackSong("", "", "" + NotzzFragment.notzzBean.notzzId);
				AmplitudeUtils.calcData("ViewAllComments");
				openComments(NotzzFragment.notzzBean);
				break;
			}
			case R.id.deep_link:
				if ( FeedUtil.isHttpUrl(post.deepLink) )
				{
					final RedirectCheckTask httpTask = new RedirectCheckTask(this);

					// A leading "Http" is lower-cased before the redirect check, and the result
					// arrives in onResult.
					String orig = post.deepLink;
					if ( !TextUtils.isEmpty(orig) && orig.startsWith("Http") )
					{
						orig = orig.replaceFirst("Http", "http");
					}
					httpTask.execute(new String[] { orig });
				}
				break;
			case R.id.notzz_like_layout:
				onBoostClick();
				AmplitudeUtils.writeData("sso_Comment_Star", "sso_Comment_Star");
				break;
			case R.id.notzz_edit_comment_layout:
			{
				SysApplication.getInstance().trackSong("", "", "" + NotzzFragment.notzzBean.notzzId);
				AmplitudeUtils.calcData("CommentButton");
				openComments(NotzzFragment.notzzBean);
				break;
			}
			case R.id.feed_share_social_image:
			{
				if ( post.feedSharing != null && !TextUtils.isEmpty(post.feedSharing) )
				{
					FeedUtil.shareText(this, post.feedSharing);
				}
				break;
			}
			// Tapping the spinner cancels a load or stops playback, and puts the play button back.
			case R.id.notzz_music_progress_bar:
			{
				view.setVisibility(View.GONE);

				playerImage.setBackgroundResource(R.drawable.notzz_play);
				playerImage.setVisibility(View.VISIBLE);
				stopPlayback();

				if ( playTask != null )
				{
					playTask.cancel(true);
				}
				break;
			}
			case R.id.notzz_player_image:
			{
				// The icon is switched to show the action the next tap will take, before playback
				// changes.
				final boolean isPlaying = mediaPlayer != null && mediaPlayer.isPlaying();
				playerImage.setBackgroundResource(isPlaying ? R.drawable.notzz_play : R.drawable.notzz_pause);
				if ( playTask != null )
				{
					playTask.cancel(true);
				}

				if ( isPlaying ) // Pause playback
				{
					isPaused = false;
					stopPlayback();
				}
				else // Start playback
				{
					playerImage.setVisibility(View.GONE);
					musicProgressBar.setVisibility(View.VISIBLE);

					// If the app's own player is running, it is paused and marked as paused by
					// this clip, so it can be resumed when the clip ends or stops.
					if ( app.isPlaying )
					{
						PlayPanelLayout.performAction(PageType.None);
						app.setMusicPlaying(false);
						app.pausedByVideo = true;
					}

					// The clip is prepared on a background thread. onPreExecute and onPostExecute
					// swap the spinner and the play button on the UI thread.
					playTask = new AsyncTask()
					{
						@Override
						protected Object doInBackground(final Object[] arg0)
						{
							return prepareMedia();
						}

						@Override
						protected void onPostExecute(final Object result)
						{
							final boolean success = (Boolean)result;
							if ( success )
							{
								isPaused = false;
								if ( app.isPlaying )
								{
									PlayPanelLayout.performAction(PageType.None);
									app.setMusicPlaying(false);
									app.pausedByVideo = true;
								}
								// If the player has already been released, this start is skipped,
								// and an app player that was paused for the clip is resumed.
								if ( mediaPlayer != null )
								{
									mediaPlayer.start();
									view.setBackgroundResource(R.drawable.notzz_pause);
								}
								else if ( app.pausedByVideo )
								{
									app.pausedByVideo = false;
									if ( !app.isPlaying )
									{
										PlayPanelLayout.performAction(PageType.None);
										app.setMusicPlaying(true);
									}
								}

								musicProgressBar.setVisibility(View.GONE);
								view.setVisibility(View.VISIBLE);
							}

							super.onPostExecute(result);
						}

						@Override
						protected void onPreExecute()
						{
							// Marks a load in progress, which onPause and onResume check.
							isPaused = true;
							musicProgressBar.setVisibility(View.VISIBLE);
							view.setVisibility(View.GONE);

							super.onPreExecute();
						}

						@Override
						protected void onCancelled()
						{
							// When the task is cancelled, onPostExecute is skipped and the play
							// button comes back.
							super.onCancelled();
							musicProgressBar.setVisibility(View.GONE);
							view.setBackgroundResource(R.drawable.notzz_play);
							view.setVisibility(View.VISIBLE);
						}

						private Boolean prepareMedia()
						{
							// The player is reused after reset() when one exists. prepare()
							// blocks, which is why it runs here in the background.
							final String dataResource = post.music;
							if ( mediaPlayer == null )
							{
								mediaPlayer = new MediaPlayer();
								mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							}
							else
							{
								mediaPlayer.reset();
							}
							try
							{
								mediaPlayer.setDataSource(dataResource);
								mediaPlayer.prepare();
								mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
								{
									@Override
									public void onCompletion(final MediaPlayer mp)
									{
										if ( view != null )
										{
											view.setBackgroundResource(R.drawable.notzz_play);
										}
										if ( app.pausedByVideo )
										{
											app.pausedByVideo = false;
											if ( !app.isPlaying )
											{
												// Resume player only if previous playing has been paused or stopped
												PlayPanelLayout.performAction(PageType.None);
												app.setMusicPlaying(true);
											}
										}
										// When the clip ends, the player is released, the app
										// player is resumed if the clip had paused it, and the
										// task is cancelled.
										mediaPlayer.release();
										mediaPlayer = null;
										playTask.cancel(true);
									}
								});
								mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
								{
									@Override
									public boolean onError(final MediaPlayer mp, final int what, final int extra)
									{
										return false;
									}
								});
							}
							catch ( final Exception e )
							{
								Log.e(TAG, "Exception: " + e);
								// A load that failed ends as cancelled, which puts the play button back
								// instead of starting an unprepared player.
								cancel(false);
							}
							return true;
						}
					}.execute();
				}
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	public final void onResult(final String updatedUrl)
	{
		// Gets the URL after redirect checking. App deep links are opened in MainActivity with the
		// decoded URL. Other links are passed to ACTION_VIEW as received, not decoded.
		if ( !TextUtils.isEmpty(updatedUrl) )
		{
			try
			{
				final String decodedUrl = URLDecoder.decode(updatedUrl, "UTF-8");

				Intent intent;
				if ( SysApplication.isDeepLink(decodedUrl) )
				{
					intent = new Intent(this, MainActivity.class);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(decodedUrl));
				}
				else
				{
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updatedUrl));
				}
				startActivity(intent);
			}
			catch ( final UnsupportedEncodingException ex )
			{
				Log.e(TAG, "UnsupportedEncodingException - ex: " + ex);
			}
		}
	}

	/**
	 * Looks for the shining image inside the tapped view and falls back to the activity's own one.
	 * When the post has music, the play button is hidden while the image shines.
	 */
	private void updateLikeShining(final View view, final boolean show, final boolean hasMusic)
	{
		if ( hasMusic )
		{
			view.findViewById(R.id.notzz_player_image).setVisibility(show ? View.GONE : View.VISIBLE);
		}
		View likeShinningImageView = view.findViewById(R.id.notzz_like_shining_image);
		if ( likeShinningImageView == null )
		{
			likeShinningImageView = likeShiningImage;
		}
		if ( likeShinningImageView != null )
		{
			likeShinningImageView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Stops a clip that is playing or still loading, and drops the live channel subscription
		// while the screen is away.
		if ( mediaPlayer != null )
		{
			if ( isPaused || mediaPlayer.isPlaying() )
			{
				stopPlayback();
			}
		}

		final VideoPlayerManager videoViewManager = VideoPlayerManager.getInstance();
		if ( videoViewManager != null )
		{
			videoViewManager.unsubscribeChannel();
		}
	}

	private void bindComment(final TextView textView, final ImageView iconView, final CommentBean item)
	{
		// The displayed name is the artist's name for artist comments. For the user's own comments
		// it is their current nickname, falling back to the stored one, and for everyone else it
		// is the stored nickname.
		final String comment = item.message;
		final long userId = item.userId;
		final String nickName = item.nickName;
		String name = null;
		if ( item.isArtist() )
		{
			name = getString(R.string.notzz_name);
		}
		else if ( userId > 0 && userId == SysApplication.userId )
		{
			name = SysApplication.getInstance().getMyNickName();
			if ( TextUtils.isEmpty(name) )
			{
				name = nickName;
			}
		}
		else
		{
			name = nickName;
		}

		final String username = "<b><font color='" + mainColor + "'>" + name + "</font></b>";
		String thumbnail = item.image;
		// Comments without an http image, a drawable image or an image matching the sticker folder
		// pattern are shown as text. Those with one are shown as an image plus the bold name.
		if ( TextUtils.isEmpty(thumbnail) || !(thumbnail.startsWith("http") || thumbnail.startsWith("drawable") || thumbnail.matches(StickerUnpacker.defaultFolder())) )
		{
			iconView.setVisibility(View.GONE);

			// The thumbnail field is rendered as rich text when it is non-empty and not "[]".
			// Otherwise the message is unescaped, squeezed and shown in the secondary colour.
			String comment2 = item.thumbnail == null ? "" : item.thumbnail;
			if ( !TextUtils.isEmpty(comment2) && !comment2.equals("[]") )
			{
				final CharSequence emojiChars = F2FUtil.getInstance().renderComment(name, comment2, null);
				textView.setText(emojiChars);
			}
			else
			{
				// remove multiple new lines
				comment2 = TextFormatter.unescapeUnicode(comment);
				while ( comment2.contains("\n\n\n") )
				{
					comment2 = comment2.replace("\n\n\n", "\n\n");
				}
				comment2 = comment2.replace("\n", "");
				comment2 = comment2.replace("  ", "");

				textView.setText(Html.fromHtml(username + " <font color='" + secondaryColor + "'>" + comment2 + "</font>"));
			}
		}
		else
		{
			iconView.setVisibility(View.VISIBLE);

			// Sticker paths are decoded with TextFormatter before loading. URLs and drawable
			// references are passed on unchanged.
			if ( !(thumbnail.startsWith("http") || thumbnail.startsWith("drawable")) )
			{
				thumbnail = TextFormatter.decodeText(thumbnail);
			}
			imageLoader.displayImage(thumbnail, iconView, imageOptions);
			textView.setText(Html.fromHtml(username));
		}
		textView.setVisibility(View.VISIBLE);
	}

	private void stopPlayback()
	{
		// Cancels any pending load, resets the play button, and releases the player. If the clip
		// had paused the app player, that player is resumed, but only when it is not already
		// playing.
		if ( playTask != null )
		{
			playTask.cancel(true);
		}

		isPaused = false;

		final View playerView = findViewById(R.id.notzz_player_image);
		playerView.setBackgroundResource(R.drawable.notzz_play);

		if ( mediaPlayer != null )
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;

			if ( app.pausedByVideo )
			{
				app.pausedByVideo = false;

				if ( !app.isPlaying )
				{
					// Resume player only if previous playing has been paused or stopped
					PlayPanelLayout.performAction(PageType.None);
					app.setMusicPlaying(true);
				}
			}
		}
	}

	@Override
	final void setupHeader(final boolean enableActionBar, final String logoText, final int aBackOrClose)
	{
		// The arguments are ignored. The header is always set up with no action bar, an empty logo
		// and the back icon, followed by the app background and the page title.
		super.setupHeader(false, "", R.drawable.menu_back);

		final LinearLayout mainLayout = (LinearLayout)findViewById(R.id.main_cover_layout);
		SysApplication.getInstance().setBackgroundBitmap(mainLayout);

		final TextView headerTextView = (TextView)findViewById(R.id.backpress_pagename);
		final CharSequence notzzName = getResources().getText(R.string.menu_notzz);
		headerTextView.setText(notzzName);
	}

	@Override
	protected void onDestroy()
	{
		// The boost popup is dismissed before the activity is destroyed, so its window does not
		// outlive the activity.
		if ( superStarPopup != null )
		{
			superStarPopup.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * The deletion starts only after the user confirms the alert.
	 */
	static void confirmDeleteFeed(final NotzzSinglePageActivity activity, final long feedId)
	{
		ConfirmDialogs.showAlert(activity, activity.getString(R.string.feed_delete_confirm), activity.getString(R.string.feed_delete_button), new ConfirmCallback()
		{
			@Override
			public final void onConfirm()
			{
				deleteFeed(activity, feedId);
			}
		});
	}

	static void deleteFeed(final NotzzSinglePageActivity activity, final long feedId)
	{
		// Ids of zero or less do nothing. Otherwise a dialog that cannot be cancelled blocks the
		// screen, and the activity finishes once the background task returns.
		if ( feedId > 0 )
		{
			final ProgressDialog progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(activity.getString(R.string.feed_delete_confirm));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
			new AsyncTask()
			{
				@Override
				protected Object doInBackground(final Object[] arg0)
				{
					return deleteOnServer((String[])arg0);
				}

				@Override
				protected void onPostExecute(Object result)
				{
					// Flags the static reply state and closes the screen whatever result the
					// server gave.
					super.onPostExecute((Boolean)result);
					NotzzFragment.isReplyOpen = true;
					progressDialog.cancel();
					activity.finish();
				}

				private Boolean deleteOnServer(final String[] args)
				{
					final String feedId = args[0];
					final Map<String, String> params = new HashMap<String, String>();
					params.put("notzzid", feedId);
					final boolean[] success = new boolean[1];
					final ResultCallback callback = new ResultCallback()
					{
						@Override
						public void onResult(final String data)
						{
							if ( !TextUtils.isEmpty(data) )
							{
								try
								{
									final JSONObject responseObject = new JSONObject(data);
									// Only a non-null true "response" counts as success. Empty
									// data or data that cannot be parsed leaves it false.
									success[0] = !responseObject.isNull("response") && responseObject.getBoolean("response");
								}
								catch ( final JSONException e )
								{
									e.printStackTrace();
									success[0] = false;
								}
							}
							else
							{
								success[0] = false;
							}
						}
					};
					final AppConfig appSettings = activity.appSettings;
					ServerClient.deleteNotification(params, callback);

					// The result is read after a fixed 3000 ms sleep, so it holds whatever the
					// callback has set by then, and false if nothing has been set.
					try
					{
						Thread.sleep(3000);
					}
					catch ( final InterruptedException e )
					{
						e.printStackTrace();
					}

					return success[0];
				}
			}.execute(new String[] { String.valueOf(feedId) });
		}
	}

	static void onStarClick(final NotzzSinglePageActivity activity, final View view)
	{
		// Shows the shining image for 1000 ms while the boost flow starts at once.
		final boolean hasMusic = activity.post.music != null && activity.post.music.startsWith("http");
		activity.updateLikeShining(view, true, hasMusic);
		new SleepTask(new SleepCallback()
		{
			@Override
			public void onFinished()
			{
				activity.updateLikeShining(view, false, hasMusic);
			}
		}).execute(new Integer[] { 1000 });
		activity.onBoostClick();
		AmplitudeUtils.writeData("sso_Feed_Post_Star", "sso_Feed_Post_Star");
	}
}
