/*
 * Enumeration of three page kinds, one of which, None, marks no page.
 */
package mobi.quarador.music.standard.mainView;

public enum PageType {
    None, MainPage, NotzzPage
}
