/*
 * Receives the loaded NotzzBean, or an error signal with no details.
 */
package mobi.quarador.music.download.task;

import mobi.quarador.music.standard.domain.NotzzBean;

public interface DownloadNotzzListener {

    public abstract void onError();

    public abstract void onSuccess(NotzzBean notzz);
}
