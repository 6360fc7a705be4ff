package mobi.quarador.music.standard.mainView;

/**
 * Runnable that triggers the fragment's loadNewData when posted.
 */
public final class InitRunnable implements Runnable
{
    final ActionFragment fragment;

    public InitRunnable(ActionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.loadNewData();
    }
}
