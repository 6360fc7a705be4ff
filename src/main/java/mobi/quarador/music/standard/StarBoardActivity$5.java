package mobi.quarador.music.standard;

/**
 * Runs 200 ms after the back press scroll, so the highlight is cleared after the jump.
 */
final class StarBoardActivity$5 implements Runnable {

    @Override
    public void run() {
        activity.adapter.clearSelection();
    }

    StarBoardActivity$5(StarBoardActivity starboardactivity) {
        super();
        activity = starboardactivity;
    }

    private final StarBoardActivity activity;
}
