/*
 * Shows one of four footer looks for a list that loads more: nothing, a loading spinner and label,
 * an end marker, or a network-error view, chosen by a FooterState. The constructor inflates the
 * base layout. Each sub-view sits in a ViewStub and is inflated the first time its state is
 * entered, then reused by toggling its visibility. setState goes through applyState, which ignores
 * a repeated state.
 */
package mobi.quarador.music.standard.mainView.footer;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quarador.android.a090manika.R;

/**
 * 通用底部加载更多布局 
 */
public final class FooterView extends RelativeLayout {

	/**
	 * Looked up inside the inflated loading view, so both stay null until Loading is first
	 * applied.
	 */
	private ProgressBar progressBar;
	private TextView loadingText;

	/**
	 * Each holds the view its ViewStub produced, or null while the stub is uninflated. A stub
	 * inflates only once and then leaves the hierarchy, so these references are the only way back
	 * to the views.
	 */
	private View endView;
	private View loadingView;
	private View networkErrorView;

	protected FooterState state = FooterState.Normal;
	
	public final FooterState getState() {
		return state;
	}

	public final void setState(FooterState state) {
		applyState(state);
	}

	public FooterView(Context context) {
		super(context);
		// Simply inflate the layout file and attach it to this layout
		inflate(context, R.layout.see_more_footer, this);

		// setOnClickListener marks the view clickable even with a null listener, so taps on the
		// footer are consumed with no action.
		setOnClickListener(null);

		// state already starts as Normal, so this call takes the early return and inflates no
		// stub.
		applyState(FooterState.Normal);
	}

	private void applyState(final FooterState newState) {
		// Re-applying the current state changes nothing, so views are touched only on a real
		// transition.
		if (state == newState) {
			return;
		}

		state = newState;
		switch(newState) {

			case Normal:
				setOnClickListener(null);
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
				if (endView != null) {
					endView.setVisibility(View.GONE);
				}
				if (networkErrorView != null) {
					networkErrorView.setVisibility(View.GONE);
				}
				break;

			case Loading:
				setOnClickListener(null);
				if (endView != null) {
					endView.setVisibility(View.GONE);
				}
				if (networkErrorView != null) {
					networkErrorView.setVisibility(View.GONE);
				}

				if (loadingView == null) {
					// ViewStub hasn't been inflated, so inflate it now
					final ViewStub loadingViewStub = (ViewStub) findViewById(R.id.loading_viewstub);
					loadingView = loadingViewStub.inflate();

					progressBar = (ProgressBar) loadingView.findViewById(R.id.loading_progress);
					loadingText = (TextView) loadingView.findViewById(R.id.loading_text);
				} else {
					loadingView.setVisibility(View.VISIBLE);
				}
				loadingView.setVisibility(View.VISIBLE);
				// Non-null here, because the branch above fills them whenever loadingView is first
				// created.
				progressBar.setVisibility(View.VISIBLE);
				loadingText.setText(R.string.list_footer_loading);
				break;
				
			case TheEnd:
				setOnClickListener(null);
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
				if (networkErrorView != null) {
					networkErrorView.setVisibility(View.GONE);
				}

				if (endView == null) {
					// ViewStub hasn't been inflated, so inflate it now
					final ViewStub loadingViewStub = (ViewStub) findViewById(R.id.end_viewstub);
					endView = loadingViewStub.inflate();
				} else {
					endView.setVisibility(View.VISIBLE);
				}
				endView.setVisibility(View.VISIBLE);
				break;
				
			// This branch leaves the current click listener in place, unlike the other three
			// states.
			case NetWorkError:
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
				if (endView != null) {
					endView.setVisibility(View.GONE);
				}

				if (networkErrorView == null) {
					// ViewStub hasn't been inflated, so inflate it now
					final ViewStub loadingViewStub = (ViewStub) findViewById(R.id.network_error_viewstub);
					networkErrorView = loadingViewStub.inflate();
				} else {
					networkErrorView.setVisibility(View.VISIBLE);
				}
				networkErrorView.setVisibility(View.VISIBLE);
				break;

			default:
				break;
		}
	}
}
