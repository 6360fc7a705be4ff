/*
 * Defers one call on the held fragment so a page refresh can be scheduled and run later as a
 * Runnable.
 */
package mobi.quarador.music.standard.mainView;

/**
 * Runnable that calls refreshActionPage with false.
 */
final class SilentLoadRunnable implements Runnable
{
    final ActionFragment fragment;

    SilentLoadRunnable(ActionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.refreshActionPage(false);
    }
}
