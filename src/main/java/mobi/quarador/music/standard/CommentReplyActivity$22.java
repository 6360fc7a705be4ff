/*
 * Starts the purchase screen for a result, handing over the boost text and star count as extras.
 */
package mobi.quarador.music.standard;

import android.content.Intent;
import mobi.quarador.music.standard.util.ConfirmCallback;

/**
 * Not enough hearts for the boost: confirming opens the hearts store with the boost that was asked
 * for.
 */
final class CommentReplyActivity$22 implements ConfirmCallback {
	final CommentReplyActivity activity;
	final int count;
	final String text;

	CommentReplyActivity$22(CommentReplyActivity activity, int count, String text) {
		this.activity = activity;
		this.count = count;
		this.text = text;
	}

	@Override
	public final void onConfirm() {
		Intent intent = new Intent(activity, PurchaseActivityNew.class);
		// The keys STAR_TEXT and STAR_LEVEL must match what PurchaseActivityNew reads.
		intent.putExtra("STAR_TEXT", text);
		intent.putExtra("STAR_LEVEL", count);
		// The request code ScreenType.STORE.code lets the activity recognise the store's answer
		// when it returns.
		activity.startActivityForResult(intent, ScreenType.STORE.code);
	}
}
