package mobi.quarador.music.standard;

import android.view.View;

/**
 * Header back button; saves selections like the back key.
 */
final class PlaylistSearchResultActivity$1 implements android.view.View.OnClickListener {
	final PlaylistSearchResultActivity activity;
	PlaylistSearchResultActivity$1(final PlaylistSearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.addSelectedSongs();
	}
}
