package mobi.quarador.music.standard;

/**
 * Clears the selection 200 ms after the back press scroll.
 */
final class StarBoardSearchActivity$1 implements Runnable {

    @Override
    public void run() {
        activity.adapter.clearSelection();
    }

    StarBoardSearchActivity$1(StarBoardSearchActivity starboardsearchactivity) {
        super();
        activity = starboardsearchactivity;
    }

    private final StarBoardSearchActivity activity;
}
