/*
 * Names the four display modes of a list footer.
 */
package mobi.quarador.music.standard.mainView.footer;

public enum FooterState {
	Normal,
	TheEnd,
	Loading,
	NetWorkError;    // 网络出错
}
