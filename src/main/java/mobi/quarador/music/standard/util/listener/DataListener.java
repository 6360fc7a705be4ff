/*
 * Callback that delivers a loaded song list or reports that none was found.
 */
package mobi.quarador.music.standard.util.listener;

import java.util.List;

import mobi.quarador.music.standard.domain.SongInfo;

public interface DataListener {
	void onItemsLoaded(List<SongInfo> list);

	void onEmpty();
}
