/*
 * Declares one no-argument callback, onPageRefresh, for implementing classes.
 */
package mobi.quarador.music.standard.mainView;

public interface PageRefreshCallback {
	public void onPageRefresh();
}
