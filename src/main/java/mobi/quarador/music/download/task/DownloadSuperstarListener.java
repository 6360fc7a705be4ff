/*
 * Receives a loaded SuperStarBean; failures are not reported to it.
 */
package mobi.quarador.music.download.task;

import mobi.quarador.music.standard.domain.SuperStarBean;

public interface DownloadSuperstarListener {

    public abstract void onSuccess(SuperStarBean superstarbean);
}
