package mobi.quarador.music.standard;

/**
 * Clamped scroll. Positions outside 0 to last go to the last row.
 */
final class StarBoardSearchActivity$6 implements Runnable {

	@Override
	public void run() {
		int lastIndex = -1 + activity.adapter.getItemCount();
		if (position < 0 || position > lastIndex) {
			activity.recyclerView.scrollToPosition(lastIndex);
		} else {
			activity.recyclerView.scrollToPosition(position);
		}
	}

	StarBoardSearchActivity$6(StarBoardSearchActivity starboardsearchactivity, int index) {
		super();
		activity = starboardsearchactivity;
		position = index;
	}

	private final StarBoardSearchActivity activity;
	private final int position;
}
