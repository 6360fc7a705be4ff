/*
 * Runnable that, when run, switches the owner's pager to the page index fixed at construction.
 */
package mobi.quarador.music.standard.mainView.footer;

final class SelectPageRunnable implements Runnable {
    final MainTabs owner;
    final int position;

    SelectPageRunnable(MainTabs mainTabs, int pagePosition) {
        owner = mainTabs;
        position = pagePosition;
    }

    @Override
    public final void run() {
        owner.pager.setCurrentItem(position);
    }
}
