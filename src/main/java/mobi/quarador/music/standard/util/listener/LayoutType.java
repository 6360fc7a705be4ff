/*
 * Layout manager kind, detected once by EndlessScrollListener and then cached.
 */
package mobi.quarador.music.standard.util.listener;

public enum LayoutType {
	LINEAR,
	GRID,
	STAGGERED_GRID
}
