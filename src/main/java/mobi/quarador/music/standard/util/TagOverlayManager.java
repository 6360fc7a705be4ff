/*
 * Places animated tag images over a parent view and opens a web page when one is tapped. The tag
 * list is filled once in a static block, and only when the app's short package name matches a
 * fixed value. addTags picks the tags whose group equals the given song path. For each business
 * entry with a matching image id, it adds an ImageView to the parent's main_view_layout, positions
 * it from the tag's ratios on every layout pass, and wires a click handler. Each MusicTag
 * remembers its last view, so calling addTags again replaces that view instead of duplicating it.
 */
package mobi.quarador.music.standard.util;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenretec.sdk.dev.Tracker;

import quarador.android.a090manika.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.WebStoreViewActivity;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * Helper class to overlay tag on apps.
 */
public final class TagOverlayManager {

    /**
     * Shared by all callers and filled only by the private constructor, which the static block
     * calls.
     */
    private static ArrayList<MusicTag> tagItems = new ArrayList<MusicTag>();

    static {
        // Seven constants are registered here, and MUSIC_005, MUSIC_009 and MUSIC_0010 are never
        // added; under any other package name the list stays empty, so addTags returns without
        // adding anything.
        if ("a033karmin".equals(SysApplication.shortPackageName)) {
            new TagOverlayManager(MusicTag.MUSIC_001);
            new TagOverlayManager(MusicTag.MUSIC_002);
            new TagOverlayManager(MusicTag.MUSIC_003);
            new TagOverlayManager(MusicTag.MUSIC_004);
            new TagOverlayManager(MusicTag.MUSIC_006);
            new TagOverlayManager(MusicTag.MUSIC_007);
            new TagOverlayManager(MusicTag.MUSIC_008);
        }
    }

    /**
     * Each instance exists only to append its tag to the static list.
     */
    private TagOverlayManager(MusicTag item) {
        tagItems.add(item);
    }

	public static void prepareTags() {
	}

	private static final SensorEventListener shakeListener = new SensorEventListener(){

		private static final int SHAKE_THRESHOLD = 8;
		private static final int SHAKE_INTERVAL = 100;
		private long lastTime = System.currentTimeMillis();
		private float lastX;
		private float lastY;
		private float lastZ;
		private int shakeFlags[] = new int[] {0, 0};

		public void onSensorChanged(SensorEvent event) {
			if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				float x = event.values[0];
				float y = event.values[1];
				float z = event.values[2];
				long currentTime = System.currentTimeMillis();
				if (currentTime - lastTime <= SHAKE_INTERVAL) return;

				lastTime = currentTime;
				if (roundToFourDecimals(x) > SHAKE_THRESHOLD){
					shakeFlags[0] = 1;
				}
				else if (roundToFourDecimals(x) < -SHAKE_THRESHOLD){
					shakeFlags[1] = 1;
				}
				else if (!(roundToFourDecimals(y) < SHAKE_THRESHOLD)
						&& !(roundToFourDecimals(y) < -SHAKE_THRESHOLD)){
					shakeFlags[0] = 0;
					shakeFlags[1] = 0;
				}

				float deltaX = Math.abs(x + y + z - lastX - lastY - lastZ);
				
				lastX = x;
				lastY = y;
				lastZ = z;
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		private float roundToFourDecimals(float value) {
			float p = (float)Math.pow(10,4);
			value = value * p;
			float tmp = Math.round(value);
			return (float)tmp/p;
		}
	};

	private static View lastView;
	private static String lastName;

    public static void addTags(View parent, String songPath, List<Map<String, Object>> businessList, int xPos, int yPos) {

        HashMap<String, ArrayList<MusicTag>> tags = new HashMap<String, ArrayList<MusicTag>>();
        // Collects the registered tags whose group equals songPath; when there are none, tags
        // becomes null and the method returns before touching the view.
        ArrayList<MusicTag> tagList = new ArrayList<MusicTag>();
        for (MusicTag item : tagItems) {
            if (item.group.equals(songPath)) tagList.add(item);
        }
        if (tagList.size() > 0) tags.put(songPath, tagList);
        else tags = null;


        int size = businessList.size();
        // An empty business list also ends the call early; businessList must not be null, since
        // its size is read first.
        if (tags == null || size <= 0) return;

        ArrayList<MusicTag> tagItems = tags.get(songPath);
        if (tagItems != null) {
            for (final MusicTag tag : tagItems) {
                for (int i = 0; i < size; i++){

                    // Each entry needs an app_image_id value. It is compared with the tag's
                    // imageId, so MUSIC_001 pairs with an entry whose id reads "1".
                    String id = businessList.get(i).get("app_image_id").toString();
                    if (tag.imageId.equals(id)) {
                        // parent must be a ViewGroup that contains a RelativeLayout with id
                        // main_view_layout.
                        final ViewGroup svView = (ViewGroup)parent;
                        final Map<String, Object> svItem = businessList.get(i);
                        final ImageView ivApp = new ImageView(svView.getContext());
                        // The entry's tag_list is captured for the click handler, which reads the
                        // link of its first element.
                        final List<Map<String, Object>> svTags = (List<Map<String, Object>>)svItem.get("tag_list");

                        ivApp.getLayoutParams();


                        ViewTreeObserver observer = svView.getViewTreeObserver();
                        if (observer.isAlive()) {
                            // The listener is added and never removed, so it reapplies the
                            // translation on every global layout of the parent: with xPos 1000 and
                            // yPos 800, MUSIC_002 lands at 480 by 360 pixels.
                            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                private final ImageView view = ivApp;
                                private final int curXPos = xPos;
                                private final MusicTag curTag = tag;
                                private final int curYPos = yPos;
                                @Override
                                public void onGlobalLayout() {
                                    float appImgX = curXPos * curTag.xRatio;
                                    float appImgY = curYPos * curTag.yRatio;
                                    view.setTranslationX(appImgX);
                                    view.setTranslationY(appImgY);
                                }
                            });
                        }
                        final RelativeLayout layout = (RelativeLayout)svView.findViewById(R.id.main_view_layout);
                        // Removing the view stored on the enum constant keeps one image per tag
                        // when addTags runs again for the same song.
                        if (tag.view != null) layout.removeView(tag.view);

                        layout.addView(ivApp);
                        tag.view = ivApp;

                        //The following is the code for animating the store tags.
                        ivApp.setBackgroundResource(R.drawable.to_store_tag);
                        // The background must be an AnimationDrawable for this cast; setOneShot
                        // makes the frame sequence stop after one cycle instead of looping.
                        AnimationDrawable animDrawable = (AnimationDrawable) ivApp.getBackground();
                        animDrawable.start();
                        animDrawable.setOneShot(true);


                        ivApp.setOnClickListener(new View.OnClickListener() {
                            private final ViewGroup itemView = svView;
                            private final List<Map<String, Object>> tagList = svTags;
                            private final MusicTag item = tag;
                            public void onClick(View v) {
                                Tracker.markExtraEvent();
                                Intent intent = new Intent(itemView.getContext(), WebStoreViewActivity.class);
                                String tagUrl = "";
                                // A non-empty link on the first tag_list element wins; an empty
                                // list or blank link falls back to the url stored on the MusicTag.
                                if (tagList.size() > 0) {
                                    tagUrl = tagList.get(0).get("link").toString();
                                }
                                if (!TextUtils.isEmpty(tagUrl)) {
                                    intent.putExtra("url", tagUrl);
                                } else {
                                    intent.putExtra("url", item.url);
                                    new StringBuilder().append("url 2 = ").append(item.url);
                                }
                                itemView.getContext().startActivity(intent);
                            }
                        });
                    }
                }
            }
        }

        lastName = songPath;
        lastView = parent;
    }

    public static void clearTags() {
    }

    public static void releaseTags() {

    }
}
