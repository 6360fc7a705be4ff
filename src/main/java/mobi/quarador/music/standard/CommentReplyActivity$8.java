package mobi.quarador.music.standard;

/**
 * Posted by back: collapses the expanded reply once the list has scrolled to it.
 */
final class CommentReplyActivity$8 implements Runnable {
	final CommentReplyActivity activity;

	CommentReplyActivity$8(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.adapter != null) {
			activity.adapter.collapseExpanded();
		}
	}
}
