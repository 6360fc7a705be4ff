/*
 * Abstract callback that hands a loaded list of MediaInfo objects to onLoaded.
 */
package mobi.quarador.music.standard.util.callback;

import java.util.ArrayList;

import mobi.quarador.music.standard.util.media.MediaInfo;

public abstract class ListCallback {
    public abstract void onLoaded(ArrayList<MediaInfo> mediaInfos);
}
