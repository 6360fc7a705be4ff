package mobi.quarador.music.standard;

import android.view.View;

/**
 * Done button; saves selections and closes.
 */
final class PlaylistSearchResultActivity$2 implements android.view.View.OnClickListener {
	final PlaylistSearchResultActivity activity;

	PlaylistSearchResultActivity$2(PlaylistSearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.addSelectedSongs();
	}
}
