package mobi.quarador.music.standard.mainView;

/**
 * Scrolls the notzz list to a position clamped to the adapter's range.
 */
public final class NotzzScrollRunnable implements Runnable {
	/**
	 * The fragment.
	 */
	final NotzzFragment fragment;
	/**
	 * The position.
	 */
	final int position;

	/**
	 * Instantiates a new scroll runnable.
	 *
	 * @param notzzFragment the notzz fragment
	 */
	public NotzzScrollRunnable(final NotzzFragment notzzFragment) {
		fragment = notzzFragment;
		// Position is always 0, so run always scrolls to the top unless the list is empty.
		position = 0;
	}

	@Override
	public void run() {
		new StringBuilder( "notzzListAdapter scrollToPosition: " ).append( position );
		// count is the last valid index; with an empty adapter it is -1, and the clamp then passes
		// -1.
		final int count = NotzzFragment.notzzAdapter.getItemCount() - 1;
		NotzzFragment.notzzRecyclerView.scrollToPosition( position >= 0 && position <= count ? position : count );
	}
}
