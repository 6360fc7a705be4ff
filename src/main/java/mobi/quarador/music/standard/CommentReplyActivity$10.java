package mobi.quarador.music.standard;

final class CommentReplyActivity$10 implements Runnable {
	final CommentReplyActivity activity;
	final int position;

	CommentReplyActivity$10(CommentReplyActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void run() {
		// Positions out of range clamp to the last item. Position 7 with 5 items moves to 4. An
		// empty list passes -1.
		int last = activity.adapter.getItemCount() - 1;
		if (position >= 0 && position <= last) {
			activity.recyclerView.moveToPosition(position);
		} else {
			activity.recyclerView.moveToPosition(last);
		}
	}
}
