/*
 * Binds the views of a camera fragment's layout to fields of the fragment and routes taps on four
 * of them to its click methods. The constructor looks up each view by id under the given root,
 * casts it, and stores it on the target. Each clickable view gets a debouncing listener that
 * forwards to the matching target method. A private copy of each clickable view is kept so that
 * unbind can detach the listeners after the target fields are cleared. unbind works once per
 * instance, and a second call throws.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.flurgle.camerakit.CameraView;

import quarador.android.a090manika.R;

import mobi.quarador.music.standard.util.extendobject.CustomProgress;

public class FanFeedCameraFragment_ViewBinding<T extends FanFeedCameraFragment>
		implements Unbinder {
	/**
	 * Set by the constructor and cleared by unbind; unbind uses null here to detect a second call.
	 */
	protected T target;

	/**
	 * Kept beside target.rlGallery because unbind nulls that target field before it removes this
	 * view's listener; the same holds for the three fields below.
	 */
	private View galleryView;

	private View flashView;

	private View cameraSwitchView;

	private View settingsView;

	/**
	 * target is final because each anonymous listener captures it. Every lookup is required, so a
	 * missing id or a view of the wrong type throws, with the quoted field and method names in the
	 * message, and the layout must hold all ten ids.
	 */
	public FanFeedCameraFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.camera = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.camera,
				"field 'camera'", CameraView.class);
		target.ivGallery = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivGallery,
				"field 'ivGallery'", ImageView.class);
		// The view is found untyped first and then cast, so the same object can be stored as a
		// RelativeLayout and also given a listener.
		view = butterknife.internal.Utils.findRequiredView(source, R.id.rlGallery, "field 'rlGallery' and method 'clickGallery'");
        target.rlGallery = butterknife.internal.Utils.castView(view, R.id.rlGallery,
                "field 'rlGallery'", RelativeLayout.class);
		galleryView = view;
		// The debouncing listener ignores rapid repeat taps, so a quick double tap does not run
		// clickGallery twice in a row.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.clickGallery(clicked);
			}
		});
		view = butterknife.internal.Utils.findRequiredView(source, R.id.btnFlash,
				"field 'btnFlash' and method 'clickFlash'");
        target.btnFlash = butterknife.internal.Utils.castView(view, R.id.btnFlash,
                "field 'btnFlash'", Button.class);
		flashView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.clickFlash(clicked);
			}
		});
		view = butterknife.internal.Utils.findRequiredView(
				source,
				R.id.btnCameraSwitch,
				"field 'btnCameraSwitch' and method 'clickCameraSwitch'");
		target.btnCameraSwitch = butterknife.internal.Utils.castView(
                view, R.id.btnCameraSwitch, "field 'btnCameraSwitch'",
                Button.class);
		cameraSwitchView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.clickCameraSwitch(clicked);
			}
		});
		target.customProgress = butterknife.internal.Utils.findRequiredViewAsType(source,
                R.id.customProgress, "field 'customProgress'",
                CustomProgress.class);
		target.tvDes = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'",
				TextView.class);
		view = butterknife.internal.Utils.findRequiredView(source, R.id.tvSettings, "field 'tvSettings' and method 'clickSettings'");
		target.tvSettings = butterknife.internal.Utils.castView(view, R.id.tvSettings, "field 'tvSettings'", TextView.class);
		settingsView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.clickSettings(clicked);
			}
		});
		// No type is given here, so rlControl receives the view as a plain View whatever its
		// class.
		target.rlControl = butterknife.internal.Utils.findRequiredView(source, R.id.rlControl, "field 'rlControl'");
		target.rlCamera = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rlCamera,
				"field 'rlCamera'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) {
			// Without this guard, a second call would fail with a NullPointerException on the null
			// target instead of a clear message.
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.camera = null;
		target.ivGallery = null;
		target.rlGallery = null;
		target.btnFlash = null;
		target.btnCameraSwitch = null;
		target.customProgress = null;
		target.tvDes = null;
		target.tvSettings = null;
		target.rlControl = null;
		target.rlCamera = null;

		// Each listener holds the target, so detaching it stops a view that outlives the fragment
		// from keeping the fragment reachable.
		galleryView.setOnClickListener(null);
		galleryView = null;
		flashView.setOnClickListener(null);
		flashView = null;
		cameraSwitchView.setOnClickListener(null);
		cameraSwitchView = null;
		settingsView.setOnClickListener(null);
		settingsView = null;

		// Cleared last so that a later unbind hits the guard above.
		this.target = null;
	}
}
