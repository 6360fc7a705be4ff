package mobi.quarador.music.standard;

/**
 * Scrolls to position, clamped into range. Out-of-range values go to the last row, and with no
 * items that is -1.
 */
final class StarBoardActivity$4 implements Runnable {

    @Override
    public void run() {
        int lastIndex = -1 + activity.adapter.getItemCount();
        if (position < 0 || position > lastIndex) {
            activity.recyclerView.scrollToPosition(lastIndex);
        } else {
            activity.recyclerView.scrollToPosition(position);
        }
    }

    StarBoardActivity$4(StarBoardActivity starboardactivity, int index) {
        super();
        activity = starboardactivity;
        position = index;
    }

    private final StarBoardActivity activity;
    private final int position;
}
